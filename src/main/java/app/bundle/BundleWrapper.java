/*
 * Wraps one Android Bundle created with the object; putString throws on a null key or value before
 * storing, and getBundle returns that same instance.
 */
package app.bundle;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class BundleWrapper {
    private final Bundle bundle = new Bundle();

    public final Bundle getBundle() {
        return bundle;
    }

    public final void putString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        bundle.putString(key, value);
    }
}
