package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.signin.internal.SignInClientImpl;

import common.ClientSettings;

final class FallbackClientBuilder extends Api.AbstractClientBuilder {
    // Never builds a client; always fails.
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
        android.support.v4.media.session.b_2.a(options);
        int unused = SignInClientImpl.M;
        // Throwing null raises a NullPointerException, unless one of the two calls above throws
        // first.
        throw null;
    }

}
