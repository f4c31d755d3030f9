/*
 * Contract for a Play services sign-in client: set an auth callback, resolve an account through an
 * accessor, connect, and clear the account.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;

import app.callback.SignInCallback;

public interface SignInClient extends Api.Client {
    public void setAuthCallback(SignInCallback callback);

    public void resolveAccount(IAccountAccessor account, boolean value);

    public void connect();

    public void clearAccount();

}
