/*
 * Each kind carries a file suffix, a MIME type that sharing reports, and a string label.
 */
package com.jalrivo.statussaver.model

import androidx.annotation.StringRes
import com.jalrivo.statussaver.R

/**
 * The kinds of status a client keeps. Declaration order is the tab order.
 */
enum class StatusType(val format: String, val mimeType: String, @StringRes val nameRes: Int) {
    IMAGE(".jpg", "image/jpeg", R.string.type_image),
    VIDEO(".mp4", "video/mp4", R.string.type_video)
}
