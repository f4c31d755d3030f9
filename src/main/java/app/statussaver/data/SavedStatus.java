/*
 * Immutable record of a saved status, matching the saved_statuses columns: id, type, original
 * name, source Uri, modification time, size, client package and save name. The primary constructor
 * enforces the non-null rules; the second constructor fills in a default id.
 */
package app.statussaver.data;

import android.net.Uri;

import com.jalrivo.statussaver.model.StatusType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SavedStatus {
    private final String clientPackage;
    private final long dateModified;

    /**
     * 0 means not yet stored: the insert binds it through nullif(?, 0), so SQLite assigns the real
     * id.
     */
    private final long id;
    private final String name;

    private final String saveName;
    private final long size;
    private final StatusType type;
    private final Uri uri;

    /**
     * type, origin and saveName must not be null. name and clientPackage may be null, and they are
     * stored in nullable columns.
     */
    public SavedStatus(long id, StatusType type, String name, Uri origin, long dateModified, long size, String clientPackage, String saveName) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(saveName, "saveName");
        this.id = id;
        this.type = type;
        this.name = name;
        this.uri = origin;
        this.dateModified = dateModified;
        this.size = size;
        this.clientPackage = clientPackage;
        this.saveName = saveName;
    }

    public final long getId() {
        return this.id;
    }

    public final StatusType getType() {
        return this.type;
    }

    public final String getName() {
        return this.name;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final long getDateModified() {
        return this.dateModified;
    }

    public final long getSize() {
        return this.size;
    }

    public final String getClientPackage() {
        return this.clientPackage;
    }

    public final String getSaveName() {
        return this.saveName;
    }

    /**
     * Default-argument bridge: when bit 1 of whichParams is set, id is replaced with 0L, so
     * whichParams 1 ignores the passed id while 0 keeps it.
     */
    public SavedStatus(long id, StatusType type, String name, Uri origin, long dateModified, long size, String clientPackage, String saveName, int whichParams, DefaultConstructorMarker defaultConstructorMarker) {
        this((whichParams & 1) != 0 ? 0L : id, type, name, origin, dateModified, size, clientPackage, saveName);
    }
}
