/*
 * Finds which WaClient values are installed, and handles the folder-picker round trip that grants
 * read access to a client's status folder. buildPermissionIntent makes the
 * ACTION_OPEN_DOCUMENT_TREE intent to launch. The resulting ActivityResult goes to
 * handlePermissionResult, which keeps a persistable read grant only when the picked tree is
 * exactly the client's.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.activity.result.ActivityResult;

import com.jalrivo.statussaver.model.WaClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed messaging clients and the folder picker that grants access to their status folders.
 */
public abstract class WaClientRegistry {

    /** The installed clients, in declaration order. */
    public static List<WaClient> getClients(Context context) {
        List<WaClient> clients = new ArrayList<>();
        for (WaClient client : WaClient.values()) {
            // Checked on every call, so a client installed or removed since the last call is seen
            // at once.
            if (client.isInstalled(context)) {
                clients.add(client);
            }
        }
        return clients;
    }

    /** The first installed client, or null. */
    public static WaClient getClient(Context context) {
        List<WaClient> clients = getClients(context);
        return clients.isEmpty() ? null : clients.get(0);
    }

    public static WaClient findClient(Context context, String packageName) {
        for (WaClient client : WaClient.values()) {
            if (client.getPackageName().equals(packageName)) {
                // Stops at the first matching package; a match that isn't installed gives null,
                // the same as no match.
                return client.isInstalled(context) ? client : null;
            }
        }
        return null;
    }

    /** The folder picker, opening at the client's status folder. */
    public static Intent buildPermissionIntent(Context context, WaClient client) {
        Uri treeUri = client.getTreeUri();
        // EXTRA_INITIAL_URI takes a document URI, so the tree URI is turned into the document for
        // its own root, and the picker opens inside the status folder.
        Uri initialUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
        return new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                .putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    }

    /** Keeps the picked folder's read grant when it is the client's status folder. */
    public static boolean handlePermissionResult(WaClient client, Context context, ActivityResult result) {
        Intent data = result.getData();
        // Uri equality is exact: picking the folder above or below the status folder, or
        // cancelling, returns false and keeps no grant.
        if (result.getResultCode() != Activity.RESULT_OK || data == null || !client.getTreeUri().equals(data.getData())) {
            return false;
        }
        // The persisted read grant stays valid across app restarts; only the read flag is taken.
        context.getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return true;
    }
}
