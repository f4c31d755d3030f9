package com.jalrivo.statussaver.model

import android.net.Uri

/**
 * One status file, either in a client's status folder or in the app's saved folder. Equality is by
 * content, which selection and the adapter's stable ids rely on.
 */
data class Status(
    val fileUri: Uri,
    val name: String?,
    val type: StatusType,
    val dateModified: Long,
    val size: Long,
    val clientPackage: String?,
    val isSaved: Boolean
)
