/*
 * Lets a conversation list send a row's tap and long press back to its host, passing along that
 * row's Conversation.
 */
package listeners

import com.jalrivo.statussaver.database.Conversation

/** What a conversation row does: a tap opens it, a long press offers to delete it. */
interface ConversationListener {
    fun showDeleteDialog(conversation: Conversation)

    fun openConversation(conversation: Conversation)
}
