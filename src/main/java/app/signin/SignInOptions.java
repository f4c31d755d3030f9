/*
 * Immutable Play services sign-in options, used as an Api option value. Every instance carries the
 * same default field values whatever arguments the constructor gets, and DEFAULT_SIGN_IN is one
 * such shared instance. Equality and hashing read only the four boolean fields, and those are
 * false in every instance, so any two instances compare equal and hash alike.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

import java.util.Objects;

public final class SignInOptions implements Api.ApiOptions {
    /**
     * Built from all-false and null arguments. The constructor has package-private access, so only
     * code in this package can create further instances.
     */
    public static final SignInOptions DEFAULT_SIGN_IN = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
    private final boolean allowSignIn;
    private final boolean requestIdToken;
    private final String serverClientId;
    private final boolean forceCodeForRefresh;
    private final boolean requestServerAuthCode;
    private final String accountName;
    private final String hostedDomain;
    private final Long expirationTime;
    private final Long refreshWindow;

    // The arguments are ignored; every instance holds the default values.
    SignInOptions(boolean allowSignIn, boolean requestIdToken, String serverClientId, boolean forceCodeForRefresh, String accountName, String hostedDomain, boolean requestServerAuthCode, Long expirationTime, Long refreshWindow, SignInExtras extras) {
        this.allowSignIn = false;
        this.requestIdToken = false;
        this.serverClientId = null;
        this.forceCodeForRefresh = false;
        this.requestServerAuthCode = false;
        this.accountName = null;
        this.hostedDomain = null;
        this.expirationTime = null;
        this.refreshWindow = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SignInOptions)) {
            return false;
        } else {
            SignInOptions other = (SignInOptions) obj;
            // Only the four booleans are compared; the Objects.equals(null, null) terms leave the
            // String and Long fields out of equality.
            return (this.allowSignIn == other.allowSignIn && this.requestIdToken == other.requestIdToken && this.forceCodeForRefresh == other.forceCodeForRefresh && this.requestServerAuthCode == other.requestServerAuthCode && Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null));
        }
    }

    @Override
    public final int hashCode() {
        // The null slots stand in the positions of the String and Long fields in declaration
        // order. This keeps hashCode consistent with equals, which ignores those fields too.
        return Objects.hash(this.allowSignIn, this.requestIdToken, null, this.forceCodeForRefresh, this.requestServerAuthCode, null, null, null, null);
    }

}
