/*
 * Forwards each MessageRepository call to MessageDao and adds no logic of its own.
 */
package com.jalrivo.statussaver.repository

import androidx.lifecycle.LiveData
import app.statussaver.data.MessageDao
import com.jalrivo.statussaver.database.Conversation
import com.jalrivo.statussaver.database.MessageEntity

class MessageRepositoryImpl(private val messageDao: MessageDao) : MessageRepository {
    override fun conversations(): LiveData<List<Conversation>> = messageDao.getConversations()

    override fun messagesFrom(sender: String): LiveData<List<MessageEntity>> = messageDao.getMessagesFrom(sender)

    /**
     * Runs the DAO write on the calling thread, so callers such as MessageLogService move it off
     * the main thread.
     */
    override fun insertMessage(message: MessageEntity): Long = messageDao.insertAndGetId(message)

    override fun deleteMessage(message: MessageEntity) = messageDao.delete(message)

    override fun deleteMessagesFrom(sender: String) = messageDao.deleteMessagesFrom(sender)

    override fun deleteAllMessages() = messageDao.deleteAll()
}
