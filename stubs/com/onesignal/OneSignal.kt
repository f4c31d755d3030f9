// Stands in for the OneSignal push client (com.onesignal.OneSignal), which no registry here serves.
// It keeps only the two calls App makes and does nothing: no server, no push, no permission prompt.
package com.onesignal

import android.content.Context

object OneSignal {
    fun initWithContext(context: Context, appId: String) {
    }

    object Notifications {
        fun requestPermission(fallbackToSettings: Boolean) {
        }
    }
}
