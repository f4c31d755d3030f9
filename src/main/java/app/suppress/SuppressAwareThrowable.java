/*
 * Chooses how to attach a suppressed exception. On API level 19 or higher, or when the level
 * cannot be read, it calls Throwable.addSuppressed directly; below 19 it falls back to the
 * PlatformImplementations behaviour.
 */
package app.suppress;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public abstract class SuppressAwareThrowable extends PlatformImplementations {
    private final boolean isSdkAtLeast(int apiLevel) {
        Integer num = SdkVersionHolder.sdkInt;
        // A null level counts as new enough, so where the Android Build class is absent the direct
        // call is used.
        return num == null || num.intValue() >= apiLevel;
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    // Holds Build.VERSION.SDK_INT read by reflection; null when it is unavailable or not positive.
    private static final class SdkVersionHolder {
        public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();

        public static final Integer sdkInt;

        static {
            Integer num;
            try {
                Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                num = obj instanceof Integer ? (Integer) obj : null;
            } catch (Throwable unused) {
                num = null;
            }
            sdkInt = (num == null || num.intValue() <= 0) ? null : num;
        }

        private SdkVersionHolder() {
        }
    }
}
