/*
 * Shared animation timing curves and numeric blending helpers; each interpolator constant is one
 * shared instance, and lerp is the formula that mapRange builds on and that lerpInt rounds to an
 * int.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class Interpolators {

    public static final TimeInterpolator LINEAR = new LinearInterpolator();

    public static final TimeInterpolator FAST_OUT_SLOW_IN = new FastOutSlowInInterpolator();

    public static final TimeInterpolator FAST_OUT_LINEAR_IN = new FastOutLinearInInterpolator();

    public static final TimeInterpolator LINEAR_OUT_SLOW_IN = new LinearOutSlowInInterpolator();

    public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();

    /**
     * Amount is not clamped, so lerp(10, 20, 1.5) extrapolates to 25.
     */
    public static float lerp(float start, float stop, float amount) {
        return start + amount * (stop - start);
    }

    /**
     * Clamps value to [toMin, toMax] and maps it linearly onto [fromMin, fromMax]; e.g. (0, 100,
     * 10, 20, 15) gives 50, and a value of 25 gives 100.
     */
    public static float mapRange(float fromMin, float fromMax, float toMin, float toMax, float value) {
        if (value <= toMin) {
            return fromMin;
        }
        if (value >= toMax) {
            return fromMax;
        }
        return lerp(fromMin, fromMax, (value - toMin) / (toMax - toMin));
    }

    /**
     * Only the offset is rounded: lerpInt(0, 10, 0.25) rounds 2.5 up to 3.
     */
    public static int lerpInt(int start, int stop, float amount) {
        return start + Math.round(amount * (stop - start));
    }
}
