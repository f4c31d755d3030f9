/*
 * Turns the clients from WaClientRegistry into Status entries and records blacklisted senders in
 * ActionPreferences. getStatuses sends each client to getDocumentStatuses or getLegacyStatuses.
 * Both filter file names with isFileOfType and build each Status with the client's package name.
 * Every call reads the registry and storage again, so nothing is cached between calls.
 */
package manager

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import app.util.ActionPreferences
import app.util.WaClientRegistry
import com.jalrivo.statussaver.extensions.isFileOfType
import com.jalrivo.statussaver.model.Status
import com.jalrivo.statussaver.model.StatusType
import com.jalrivo.statussaver.model.WaClient
import java.io.File

class StatusManager(private val context: Context) {
    fun getClients(): List<WaClient> = WaClientRegistry.getClients(context)

    fun blacklistSender(name: String) {
        ActionPreferences.setBlacklisted(ActionPreferences.getPreferences(context), name, true)
    }

    /**
     * The statuses of [type] in the folders of every client with access, newest first: through the
     * client's granted tree from Android 10 on, its folder on external storage before. None is
     * marked saved here.
     */
    fun getStatuses(type: StatusType): List<Status> =
        getClients().flatMap { client ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A client without a granted tree yields an empty list instead of a failed query,
                // so one missing grant does not hide the other clients' statuses.
                if (client.hasPermissions(context)) getDocumentStatuses(client, type) else emptyList()
            } else {
                getLegacyStatuses(client, type)
            }
        }.sortedByDescending { it.dateModified }

    private fun getDocumentStatuses(client: WaClient, type: StatusType): List<Status> {
        val treeUri = client.treeUri
        // The children URI lists only the direct entries of the tree's root document, so files in
        // subfolders are not returned.
        val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri))
        val projection = arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE)
        val statuses = mutableListOf<Status>()
        // The cursor indexes below follow this projection: 0 is the id, 1 the display name, 2 last
        // modified and 3 the size. A null cursor leaves the list empty, and use closes the cursor
        // even if a row throws.
        context.contentResolver.query(childrenUri, projection, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(1)
                if (type.isFileOfType(name)) {
                    val uri = DocumentsContract.buildDocumentUriUsingTree(treeUri, cursor.getString(0))
                    statuses.add(Status(uri, name, type, cursor.getLong(2), cursor.getLong(3), client.packageName, false))
                }
            }
        }
        return statuses
    }

    /**
     * listFiles returns null when the folder is missing or unreadable, and orEmpty turns that into
     * an empty result for this client.
     */
    @Suppress("DEPRECATION")
    private fun getLegacyStatuses(client: WaClient, type: StatusType): List<Status> =
        File(Environment.getExternalStorageDirectory(), client.SAFDirectoryPath).listFiles().orEmpty()
            .filter { type.isFileOfType(it.name) }
            .map { Status(Uri.fromFile(it), it.name, type, it.lastModified(), it.length(), client.packageName, false) }
}
