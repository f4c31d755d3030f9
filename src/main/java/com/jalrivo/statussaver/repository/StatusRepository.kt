/*
 * Declares the status file operations: reading client and saved statuses per type, saving copies,
 * deleting saved files and building share data.
 */
package com.jalrivo.statussaver.repository

import com.jalrivo.statussaver.model.ShareData
import com.jalrivo.statussaver.model.Status
import com.jalrivo.statussaver.model.StatusType

interface StatusRepository {
    /** The statuses of every client with access, of one type, newest first. */
    fun statuses(type: StatusType): List<Status>

    /** The saved statuses of one type, newest first. */
    fun savedStatuses(type: StatusType): List<Status>

    /** Copies the statuses into the saved folder; returns how many were saved (duplicates are skipped). */
    fun save(statuses: List<Status>): Int

    /** Deletes saved statuses, file and row; returns how many were deleted. */
    fun delete(statuses: List<Status>): Int

    /**
     * Returns the URIs and MIME types for sharing the given statuses.
     */
    fun share(statuses: List<Status>): ShareData
}
