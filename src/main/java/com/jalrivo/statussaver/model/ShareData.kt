package com.jalrivo.statussaver.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.ShareCompat
import com.jalrivo.statussaver.R.string as StringIds

/**
 * Represents data to be shared with other apps.
 * It can hold multiple URIs and their corresponding MIME types.
 *
 * @property data A set of URIs to share.
 * @property mimeTypes A set of MIME types for the data.
 */
data class ShareData(
    val data: Set<Uri> = emptySet(),
    val mimeTypes: Set<String> = emptySet()
) {

    /**
     * Creates a ShareData object with a single URI and its MIME type.
     *
     * @param data The URI of the data to share.
     * @param mimeType The MIME type of the data.
     */
    constructor(data: Uri, mimeType: String) : this(setOf(data), setOf(mimeType))


    /**
     * Checks if there is any data to share.
     */
    val hasData get() = data.isNotEmpty() && mimeTypes.isNotEmpty()

    /**
     * Gets the MIME type for the intent.
     * Unless exactly one MIME type is held, it defaults to a wildcard.
     */
    val mimeType get() = mimeTypes.singleOrNull() ?: "*/*"

    /**
     * Creates an Intent for sharing the data.
     *
     * @param context The context to use for creating the intent.
     * @return A chooser Intent to start an activity for sharing.
     */
    fun createIntent(context: Context): Intent {
        // Several MIME types are declared as the wildcard. The flags assignment below replaces
        // any flags already on the intent rather than adding to them.
        return ShareCompat.IntentBuilder(context)
            .setType(mimeType) // Set the base MIME type
            .setChooserTitle(context.getString(StringIds.share_chooser_title)) // Set the title for the share dialog
            .apply {
                // One URI uses setStream for a single-item share, while several use addStream for
                // a multi-item share. With no URIs neither branch runs, so callers can check
                // hasData first.
                if (data.size == 1) {
                    // Add a single stream if only one URI is present
                    setStream(data.first())
                } else if (data.size > 1) {
                    // Add multiple streams if multiple URIs are present
                    data.forEach { addStream(it) }
                }
            }
            .apply {
                // Grant temporary read permission to the receiving app
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            .createChooserIntent()
    }

    companion object {
        val Empty = ShareData()
    }
}
