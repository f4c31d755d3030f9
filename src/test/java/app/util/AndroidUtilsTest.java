/*
 * Checks small helpers under Robolectric: range mapping and integer lerp, colour helpers that keep
 * alpha, BundleWrapper writing into the bundle it returned, and SuppressAwareThrowable adding
 * suppressed exceptions. Koin is stopped after each test.
 */
package app.util;

import static org.junit.Assert.*;

import android.graphics.Color;

import app.animation.Interpolators;
import app.bundle.BundleWrapper;
import app.suppress.SuppressAwareThrowable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {
    @After
    public void tearDown() {
        org.koin.core.context.GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void interpolatorsLerpMapAndRound() {
        assertEquals(0f, Interpolators.mapRange(0f, 100f, 10f, 20f, 5f), 0f);
        // The value is mapped from the 10 to 20 input range onto 0 to 100. 15 is halfway and gives
        // 50, while 5, below the range, gives 0.
        assertEquals(50f, Interpolators.mapRange(0f, 100f, 10f, 20f, 15f), 0f);
        // A zero-width input range yields the output start instead of dividing by zero.
        assertEquals(0f, Interpolators.mapRange(0f, 100f, 10f, 10f, 10f), 0f);
        // 10 + (20 - 10) * 0.25 is 12.5, which becomes 13, so halves round up.
        assertEquals(13, Interpolators.lerpInt(10, 20, 0.25f));
    }

    @Test
    public void colorUtilsKeepAlphaAndScale() {
        assertFalse(ColorUtils.isDark(Color.WHITE));
        assertTrue(ColorUtils.isDark(Color.BLACK));
        int color = 0x80336699;
        assertEquals(color, ColorUtils.scaleBrightness(color, 1f));
        // 0x80336699 has an alpha of 0x80, and halving the brightness leaves that top byte
        // unchanged, as shifting it down 24 bits shows.
        assertEquals(0x80, ColorUtils.scaleBrightness(color, 0.5f) >>> 24);
        // Halving alpha turns 0x80 into 0x40 and leaves the colour bytes as they were.
        assertEquals(0x40336699, ColorUtils.scaleAlpha(color, 0.5f));
        assertEquals(ColorUtils.withSaturation(color, 0.4f), ColorUtils.withSaturation(color, 0.9f, 1, null));
    }

    @Test
    public void bundleWrapperWritesIntoLiveBundle() {
        var wrapper = new BundleWrapper();
        var bundle = wrapper.getBundle();
        wrapper.putString("key", "value");
        assertEquals("value", bundle.getString("key"));
        assertThrows(NullPointerException.class, () -> wrapper.putString("key", null));
    }

    @Test
    public void suppressAwareThrowableAddsSuppressed() {
        Throwable cause = new Exception();
        Throwable extra = new Exception();
        new SuppressAwareThrowable() { }.addSuppressed(cause, extra);
        assertArrayEquals(new Throwable[]{extra}, cause.getSuppressed());
    }
}
