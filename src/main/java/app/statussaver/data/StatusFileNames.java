/*
 * Builds a SavedStatus from a Status and chooses its file name. The id is left at its default of 0
 * so the database assigns one, and the save name comes from resolveSaveName.
 * createSavedStatus$default supplies the current time and index 0 for omitted arguments before
 * delegating.
 */
package app.statussaver.data;

import com.jalrivo.statussaver.extensions.StatusExtKt;
import com.jalrivo.statussaver.model.Status;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class StatusFileNames {
    private static String resolveSaveName(Status status, String saveName, long timeMillis, int i) {
        // A null or blank name falls back to the type's default name built from
        // timeMillis and i.
        if (saveName == null || StringsKt.isBlank(saveName)) {
            return StatusExtKt.buildFileName(status.getType(), timeMillis, i);
        }
        // The suffix check is case-sensitive: with a format of ".jpg", "photo" becomes "photo.jpg"
        // and "photo.JPG" becomes "photo.JPG.jpg".
        if (!StringsKt.endsWith(saveName, status.getType().getFormat(), false)) {
            saveName = saveName + status.getType().getFormat();
        }
        // Strip leading dots so the saved file is not hidden.
        while (true) {
            Intrinsics.checkNotNull(saveName);
            if (StringsKt.startsWith(saveName, ".", false)) {
                // Drops one dot per pass, so "..a.jpg" becomes "a.jpg" after two passes.
                saveName = StringsKt.drop(saveName, 1);
            } else {
                return saveName;
            }
        }
    }

    public static final SavedStatus createSavedStatus(Status status, String saveName, long timeMillis, int i) {
        Intrinsics.checkNotNullParameter(status, "<this>");
        return new SavedStatus(0, status.getType(), status.getName(), status.getFileUri(), status.getDateModified(), status.getSize(), status.getClientPackage(), resolveSaveName(status, saveName, timeMillis, i), 1, null);
    }

    public static SavedStatus createSavedStatus$default(Status status, String saveName, long timeMillis, int i, int defaultsMask, Object marker) {
        // Bit 2 marks timeMillis as omitted and bit 4 marks i; saveName is always passed through.
        if ((defaultsMask & 2) != 0) {
            timeMillis = System.currentTimeMillis();
        }
        if ((defaultsMask & 4) != 0) {
            i = 0;
        }
        return createSavedStatus(status, saveName, timeMillis, i);
    }
}
