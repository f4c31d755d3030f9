/*
 * Reads client statuses through StatusManager, copies chosen ones into the app's Saved folder and
 * records each copy in StatusDao. The DAO row marks a client status as saved in statuses() and
 * blocks a second copy in save(). delete() removes the file and the row together. Saved statuses
 * are read straight from the folder, so files put there any other way are listed too.
 */
package com.jalrivo.statussaver.repository

import android.content.Context
import android.net.Uri
import app.statussaver.data.StatusDao
import app.statussaver.data.StatusFileNames
import app.util.FileUtils
import com.jalrivo.statussaver.extensions.isFileOfType
import com.jalrivo.statussaver.model.ShareData
import com.jalrivo.statussaver.model.Status
import com.jalrivo.statussaver.model.StatusType
import manager.StatusManager
import java.io.File

class StatusRepositoryImpl(
    private val context: Context,
    private val statusDao: StatusDao,
    private val statusManager: StatusManager
) : StatusRepository {

    /** The app's own folder of saved files; file_paths.xml lets the FileProvider share it. */
    private val savedFolder: File
        get() = File(context.getExternalFilesDir(null) ?: context.filesDir, "Saved")

    override fun statuses(type: StatusType): List<Status> =
        statusManager.getStatuses(type).map {
            it.copy(isSaved = statusDao.existsByUriOrName(it.fileUri, it.name.orEmpty()))
        }

    /**
     * listFiles gives null when the folder does not exist yet, so before the first save the list
     * is empty; isFileOfType keeps only files of the requested type.
     */
    override fun savedStatuses(type: StatusType): List<Status> =
        savedFolder.listFiles().orEmpty()
            .filter { type.isFileOfType(it.name) }
            .sortedByDescending { it.lastModified() }
            .map { Status(Uri.fromFile(it), it.name, type, it.lastModified(), it.length(), null, true) }

    override fun save(statuses: List<Status>): Int {
        val timeMillis = System.currentTimeMillis()
        // The index keeps the names of one batch apart, as they share the time.
        return statuses.withIndex().count { (index, status) -> save(status, timeMillis, index) }
    }

    private fun save(status: Status, timeMillis: Long, index: Int): Boolean {
        val savedStatus = StatusFileNames.createSavedStatus(status, null, timeMillis, index)
        if (statusDao.existsByUriOrName(status.fileUri, savedStatus.saveName)) {
            return false
        }
        // mkdirs creates the folder on the first save and does nothing once it exists.
        val file = File(savedFolder.apply { mkdirs() }, savedStatus.saveName)
        // A null stream counts the status as not saved and writes no row.
        val input = context.contentResolver.openInputStream(status.fileUri) ?: return false
        input.use { file.outputStream().use { output -> it.copyTo(output) } }
        // The row is inserted only after the copy completes, so a copy that throws leaves no
        // record.
        statusDao.insertStatus(savedStatus)
        return true
    }

    override fun delete(statuses: List<Status>): Int = statuses.count { status ->
        // Saved files are the statuses without a client; a client's statuses are not deleted.
        status.clientPackage == null && File(status.fileUri.path!!).let { file ->
            file.delete().also { deleted -> if (deleted) statusDao.deleteBySaveName(file.name) }
        }
    }

    /**
     * Saved files get their URI from FileUtils.getUri instead of a file URI. Both lists become
     * sets, so duplicates drop out: two videos give one MIME type.
     */
    override fun share(statuses: List<Status>): ShareData = ShareData(
        statuses.map {
            if (it.clientPackage == null) FileUtils.getUri(File(it.fileUri.path!!)) else it.fileUri
        }.toSet(),
        statuses.map { it.type.mimeType }.toSet()
    )
}
