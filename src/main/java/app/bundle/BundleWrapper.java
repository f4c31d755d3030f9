package app.bundle;

import android.os.Bundle;

import wb.j_2;

public final class BundleWrapper {
    private final Bundle bundle = new Bundle();

    /**
     * Returns the live Bundle, so putString calls on this wrapper change it afterwards.
     */
    public final Bundle getBundle() {
        return bundle;
    }

    public final void putString(String key, String value) {
        j_2.f(key, "key");
        j_2.f(value, "value");
        bundle.putString(key, value);
    }
}
