/*
 * Reads night mode and theme colors from a context; themeMode picks the night style only when the
 * system is in night mode and the stored night-theme preference is on.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;

import com.google.android.material.color.MaterialColors;
import com.jalrivo.statussaver.R;

public abstract class ThemeUtils {

   public static final boolean isNightMode(final Context context) {
      // Only the night bits of uiMode are compared, so other mode flags don't affect the result.
      return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
         ==
         Configuration.UI_MODE_NIGHT_YES;
   }

   public static final int themeMode(final Context context) {
      return (isNightMode(context) && ActionPreferences.isNightThemeEnabled(ActionPreferences.getPreferences(context)))
         ?
            R.style.night
               :
            R.style.standard;
   }

   public static final int getThemeIntAttr(final Context context) {
      return MaterialColors.getColor(context, R.attr.colorPrimary, 0);
   }

   public static final int getThemeIntAttrOr(final Context context, final int defValue) {
      // Reads colorSurface, not colorPrimary, and falls back to defValue when the attribute does
      // not resolve.
      return MaterialColors.getColor(context, R.attr.colorSurface, defValue);
   }

   public static int getThemeIntAttrOr(Context context, int defValue, int mask, Object thisObj) {
      // Mask bit 1 forces a default of 0; thisObj is ignored.
      if ((mask & 1) != 0) {
         defValue = 0;
      }
      return getThemeIntAttrOr(context, defValue);
   }

}
