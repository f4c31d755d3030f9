package app.statussaver.data;

import com.jalrivo.statussaver.model.Status;

import wb.j_2;

public abstract class StatusFileNames {
    private static String resolveSaveName(Status status, String saveName, long timeMillis, int i) {
        // A null name, or one matched by e_2.s, falls back to the type's default name built from
        // timeMillis and i.
        if (saveName == null || kotlin.text.e_2.s(saveName)) {
            return status.getType().getDefaultSaveName(timeMillis, i);
        }
        if (!kotlin.text.e_2.q(saveName, status.getType().getFormat(), false, 2, null)) {
            saveName = saveName + status.getType().getFormat();
        }
        // Strip leading dots so the saved file is not hidden.
        while (true) {
            j_2.c(saveName);
            if (kotlin.text.e_2.C(saveName, ".", false, 2, null)) {
                // One leading character goes per pass, so "..a.jpg" becomes "a.jpg" after two
                // passes.
                saveName = kotlin.text.e_2.I0(saveName, 1);
            } else {
                return saveName;
            }
        }
    }

    public static final SavedStatus createSavedStatus(Status status, String saveName, long timeMillis, int i) {
        j_2.f(status, "<this>");
        // The trailing 1 selects the id default, so every record built here gets a new id on
        // insert.
        return new SavedStatus(0, status.getType(), status.getName(), status.getFileUri(), status.getDateModified(), status.getSize(), status.getClientPackage(), resolveSaveName(status, saveName, timeMillis, i), 1, null);
    }

    public static SavedStatus createSavedStatus$default(Status status, String saveName, long timeMillis, int i, int defaultsMask, Object marker) {
        // Mask bit 2 sets timeMillis to the current time and bit 4 sets i to 0; saveName has no
        // default.
        if ((defaultsMask & 2) != 0) {
            timeMillis = System.currentTimeMillis();
        }
        if ((defaultsMask & 4) != 0) {
            i = 0;
        }
        return createSavedStatus(status, saveName, timeMillis, i);
    }
}
