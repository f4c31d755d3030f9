/*
 * Listens to posted notifications and stores the title and text of those from the listed clients
 * as messages. Each check returns early: first the package, then the title and text, then the log
 * switch and the sender blacklist. Only after all of them pass is the write handed to the IO
 * dispatcher.
 */
package com.jalrivo.statussaver.service

import android.app.Notification
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import app.util.ActionPreferences
import com.jalrivo.statussaver.database.MessageEntity
import com.jalrivo.statussaver.model.WaClient
import com.jalrivo.statussaver.repository.MessageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Logs the messages that the clients show in notifications, while the log is on and the sender is
 * not blacklisted.
 */
class MessageLogService : NotificationListenerService() {
    private val repository: MessageRepository by inject()

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        if (WaClient.values().none { it.packageName == sbn.packageName }) return
        val preferences = ActionPreferences.getPreferences(this)
        val extras = sbn.notification.extras
        // A notification without a title or text is skipped, since there is nothing to log.
        val sender = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() ?: return
        val text = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: return
        if (!ActionPreferences.isEnabled(preferences) || ActionPreferences.isBlacklisted(preferences, sender)) return
        // Room refuses the main thread, where notifications arrive.
        CoroutineScope(Dispatchers.IO).launch {
            repository.insertMessage(MessageEntity(0, sbn.packageName, sbn.postTime, sender, text))
        }
    }
}
