package app.statussaver.data;

import android.net.Uri;

import com.jalrivo.statussaver.model.StatusType;

import wb.j_2;

public final class StatusConverter {
    public final String statusTypeToString(StatusType statusType) {
        j_2.f(statusType, "statusType");
        // Stores the enum constant name, so renaming a StatusType constant changes the stored
        // text.
        String name = statusType.name();
        return name;
    }

    public final String uriToString(Uri uri) {
        j_2.f(uri, "uri");
        String uri2 = uri.toString();
        j_2.e(uri2, "toString(...)");
        return uri2;
    }
}
