/*
 * Insert, existence check and delete contract for saved statuses.
 */
package app.statussaver.data;

import android.net.Uri;

public interface StatusDao {
    long insertStatus(SavedStatus status);

    boolean existsByUriOrName(Uri uri, String name);

    void deleteBySaveName(String name);
}
