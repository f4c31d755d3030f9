/*
 * Turns a StatusType into its enum constant name and a Uri into its string form, the text stored
 * in the status_type and original_uri columns; both throw on null input.
 */
package app.statussaver.data;

import android.net.Uri;

import com.jalrivo.statussaver.model.StatusType;

import kotlin.jvm.internal.Intrinsics;

public final class StatusConverter {
    public final String statusTypeToString(StatusType statusType) {
        Intrinsics.checkNotNullParameter(statusType, "statusType");
        String name = statusType.name();
        return name;
    }

    public final String uriToString(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        String uri2 = uri.toString();
        Intrinsics.checkNotNullExpressionValue(uri2, "toString(...)");
        return uri2;
    }
}
