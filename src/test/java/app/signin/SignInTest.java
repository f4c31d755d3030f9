/*
 * Runs under Robolectric to test SignInOptions equality and the two client builders.
 * SignInClientBuilder must build a SignInClientImpl from SignInOptions and throw
 * ClassCastException for any other options. FallbackClientBuilder throws on null options and on
 * SignInOptions alike. Koin is stopped after each test so the next test starts with a fresh
 * container.
 */
package app.signin;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The callbacks do nothing, because the test checks only what buildClient returns or throws.
     */
    private final GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override public void onConnected(Bundle hint) { }
        @Override public void onConnectionSuspended(int cause) { }
    };
    private final GoogleApiClient.OnConnectionFailedListener failed = result -> { };

    @After
    public void tearDown() {
        org.koin.core.context.GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void optionsAreAllEqualAndBuildersBuildSignInClientOrThrow() {
        SignInOptions custom = new SignInOptions(true, true, "id", true, "a", "d", true, 1L, 2L, new SignInExtras());
        // These options equal DEFAULT_SIGN_IN and share its hash code even though every field is
        // set, so equality here does not depend on these field values.
        assertEquals(SignInOptions.DEFAULT_SIGN_IN, custom);
        assertEquals(SignInOptions.DEFAULT_SIGN_IN.hashCode(), custom.hashCode());
        var context = RuntimeEnvironment.getApplication();
        ClientSettings settings = ClientSettings.createDefault(context);
        var builder = new SignInClientBuilder();
        var looper = Looper.getMainLooper();
        assertTrue(builder.buildClient(context, looper, settings, SignInOptions.DEFAULT_SIGN_IN, callbacks, failed) instanceof SignInClientImpl);
        assertThrows(ClassCastException.class, () -> builder.buildClient(context, looper, settings, Api.ApiOptions.NO_OPTIONS, callbacks, failed));
        var fallback = new FallbackClientBuilder();
        assertThrows(NullPointerException.class, () -> fallback.buildClient(context, looper, settings, null, callbacks, failed));
        assertThrows(ClassCastException.class, () -> fallback.buildClient(context, looper, settings, SignInOptions.DEFAULT_SIGN_IN, callbacks, failed));
    }
}
