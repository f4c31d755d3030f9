/*
 * File helpers for paths, content URIs through the app's FileProvider authority, a 24-hour age
 * check on modification times, and readable sizes.
 */
package app.util;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.jalrivo.statussaver.App;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public abstract class FileUtils {

   public static final String getSafePath(final File file) {
      try {
         return file.getCanonicalPath();
      } catch (Throwable e) {
         return file.getAbsolutePath();
      }
   }

   public static final Uri getUri(final File file) {
      final Uri uri = FileProvider.getUriForFile(App.Companion.getInstance().getApplicationContext(), App.Companion.getFileProviderAuthority(), file);
      return uri;
   }

   public static final boolean isOlderThanOneDay(final long milli) {
      final long currentTime = System.currentTimeMillis();
      final long oneDayAgo = TimeUnit.HOURS.toMillis(24L);

      // A timestamp exactly 24 hours old already counts as old.
      return (currentTime - milli) >= oneDayAgo;
   }

   public static final boolean isFileOld(final File file) {
      return isOlderThanOneDay(file.lastModified());
   }

   public static final String formatFileSize(final long size) {
      if (size <= 0) return "0 bytes";

      final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
      // The integer part of the base-1024 logarithm picks the unit; e.g. 1536 gives 1 and prints
      // 1.5 KB, while zero or negative sizes return early because the logarithm is undefined
      // there.
      final int digitGroups = (int) (Math.log10((double)size) / Math.log10(1024));

      return String.format(
         "%s %s", new DecimalFormat("#,##0.#").format(
            size / Math.pow(1024, digitGroups)
         ), units[digitGroups]
      );
   }

}
