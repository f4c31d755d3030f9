/*
 * Declares the message log's reads, returned as LiveData, and its writes; insertMessage returns
 * the new row's id.
 */
package com.jalrivo.statussaver.repository

import androidx.lifecycle.LiveData
import com.jalrivo.statussaver.database.Conversation
import com.jalrivo.statussaver.database.MessageEntity

interface MessageRepository {
    fun conversations(): LiveData<List<Conversation>>

    fun messagesFrom(sender: String): LiveData<List<MessageEntity>>

    fun insertMessage(message: MessageEntity): Long

    fun deleteMessage(message: MessageEntity)

    fun deleteMessagesFrom(sender: String)

    fun deleteAllMessages()
}
