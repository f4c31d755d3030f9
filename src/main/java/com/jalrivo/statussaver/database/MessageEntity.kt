package com.jalrivo.statussaver.database

/**
 * One received message, a row of received_messages. An id of 0 lets SQLite assign one.
 */
data class MessageEntity(
    val id: Long,
    val clientPackage: String?,
    val timestamp: Long,
    val sender: String,
    val message: String
)
