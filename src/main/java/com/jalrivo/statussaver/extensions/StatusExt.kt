/*
 * Helpers for statuses: filtering files by name and extension, showing modification times for the
 * device locale, building save names from a fixed date pattern, and making a view intent.
 */
package com.jalrivo.statussaver.extensions

import android.content.Context
import android.content.Intent
import com.jalrivo.statussaver.model.Status
import com.jalrivo.statussaver.model.StatusType
import com.jalrivo.statussaver.R.string as StringIds
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Locale.ENGLISH keeps month names in file names the same on every device.
 */
val fileDateFormat: DateFormat by lazy { SimpleDateFormat("MMM_d_yyyy_HH.mm.ss", Locale.ENGLISH) }

// Hidden files (leading dot) are skipped
fun StatusType.isFileOfType(fileName: String): Boolean =
    !fileName.startsWith(".") && fileName.endsWith(format)

/**
 * Uses the first configured locale, with a medium date and a short time.
 */
fun Status.formatModifiedDate(context: Context): String =
    DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM,
        DateFormat.SHORT,
        context.resources.configuration.locales[0]
    )
        .format(Date(dateModified))

/**
 * An index of 0 adds no suffix and an index of 2 adds "-2". A null type leaves off the extension.
 */
fun buildFileName(type: StatusType?, modified: Long, index: Int): String =
    "Status_%s".format(fileDateFormat.format(Date(modified)))
        .let {
            if (index > 0) {
                "$it-$index"
            } else {
                it
            }
        }
        .let {
            if (type == null) {
                it
            } else {
                "$it${type.format}"
            }
        }

fun Status.getSavedLabel(context: Context): String = context.getString(
    if (isSaved) {
        StringIds.savedLabel
    } else {
        StringIds.notSavedLabel
    }
)

fun Status.isVideo() = type == StatusType.VIDEO

/**
 * The read flag lets the receiving app open the status URI.
 */
fun Status.createViewIntent(): Intent =
    Intent(Intent.ACTION_VIEW)
        .setDataAndType(fileUri, type.mimeType)
        .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
