package com.jalrivo.statussaver.database

import java.io.Serializable

/**
 * The messages of one sender, grouped: passed to the conversation screen as a navigation argument.
 */
data class Conversation(
    val title: String,
    val messageCount: Int,
    val latestMessage: String,
    val latestMessageTime: Long
) : Serializable
