/*
 * Fades views in and out over 200 ms through each view's ViewPropertyAnimator, cancelling any
 * running fade first so the newest call wins.
 */
package app.util;

import android.view.View;

/**
 * Shows and hides views with a short alpha animation.
 */
public abstract class ViewAlphaUtils {
    private static final long DURATION = 200L;

    public static void fadeIn(View view) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        // A fadeOut cut short by the cancel above never hides the view, because a cancelled
        // animation skips its end action, and this fade sets none.
        view.animate().alpha(1f).setDuration(DURATION).withEndAction(null);
    }

    public static void fadeOut(View view) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> view.setVisibility(View.GONE));
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
