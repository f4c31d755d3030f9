package app.util;

import android.content.res.ColorStateList;
import android.graphics.Color;

import kotlin.math.MathKt;

public abstract class ColorUtils {

   /**
    * Brightens a color.
    */
   public static final int brighten(final int color) {
      return scaleBrightness(color, 1.1F);
   }

   public static final boolean isDark(final int color) {
      final double r = Color.red(color);
      final double g = Color.green(color);
      final double b = Color.blue(color);

      final double luminance = (0.299 * r + 0.587 * g + 0.114 * b) / 255;
      // True when the weighted luminance is 0.6 or below, e.g. black gives 0 and true, white
      // gives 1.0 and false.
      return 1 - luminance >= 0.4;
   }

   /**
    * Scales the brightness of a color by a specified factor.
    *
    * @param color  the original color to scale
    * @param factor the factor by which to scale the brightness (greater than 1 to brighten, less than 1 to darken)
    * @return the color with adjusted brightness
    */
   public static final int scaleBrightness(final int color, final float factor) {
      // A factor of exactly 1 returns the input unchanged, skipping the HSV round trip.
      if (factor == 1.0F) return color;
      final int alpha = Color.alpha(color);
      final float[] hsv = new float[3];
      Color.colorToHSV(color, hsv);
      hsv[2] *= factor;
      // HSVToColor yields an opaque color, so the original alpha is put back in the top byte.
      return (alpha << 24) | (Color.HSVToColor(hsv) & 0x00FFFFFF);
   }

   public static final int scaleAlpha(final int color, final float alpha) {
      // The alpha argument multiplies the existing alpha, e.g. 128 times 0.5 gives 64.
      final int alpha_value = ((color >> 24) & 0xFF);

      return Color.argb(
         MathKt.roundToInt(alpha_value * alpha),
         (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF
      );
   }

   /**
    * Converts the color integer to a [ColorStateList].
    *
    * @return a color state list with the color as its value
    */
   public static final ColorStateList toColorStateList(final int color) {
      final ColorStateList colorStateList = ColorStateList.valueOf(color);
      return colorStateList;
   }

   public static final int withSaturation(final int color, final float s) {
      final float[] hsv = new float[3];
      Color.colorToHSV(color, hsv);
      // Blends saturation toward 0.2: with saturation 0.8 and s 0.5, 0.4 + 0.1 = 0.5. The result
      // is always opaque.
      hsv[1] = ((hsv[1] / 1) * s) + (1F - s) * 0.2F;
      return Color.HSVToColor(hsv);
   }

   public static int withSaturation(final int color, final float s, final int mask, final Object thisObj) {
      // Bit 0 of mask replaces s with 0.4; thisObj is ignored.
      return withSaturation(color, (mask & 1) != 0 ? 0.4F : s);
   }

}
