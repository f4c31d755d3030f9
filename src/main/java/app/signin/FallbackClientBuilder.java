package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import com.google.android.gms.common.internal.ClientSettings;

final class FallbackClientBuilder extends Api.AbstractClientBuilder {
    // Never builds a client; always fails.
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
        if (options != null) {
            throw new ClassCastException();
        }
        // Throwing null raises a NullPointerException, unless the check above throws
        // first.
        throw null;
    }

}
