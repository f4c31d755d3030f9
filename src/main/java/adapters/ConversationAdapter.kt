/*
 * Shows one row per Conversation in a RecyclerView: the title, latest message and message count go
 * into item_conversation, and taps and long presses go to the ConversationListener. The list sits
 * in a replaceable field. updateList swaps it and redraws every row, and the inner view holders
 * read that same field when clicked, so a click is matched against the list currently on screen.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrivo.statussaver.database.Conversation
import com.jalrivo.statussaver.R.layout as LayoutIds
import com.jalrivo.statussaver.R.id as ViewIds
import listeners.ConversationListener

class ConversationAdapter(
    private val context: Context,
    private var conversations: List<Conversation>,
    private val listener: ConversationListener
) : RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder>() {

    /** Replaces the whole list and rebinds every row. */
    fun updateList(list: List<Conversation>) {
        // Assigned before notifying, because getItemCount and onBindViewHolder read this field
        // during the redraw.
        conversations = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutIds.item_conversation, parent, false)
        return ConversationViewHolder(view)
    }

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        val conversation = conversations[position]
        holder.titleView.text = conversation.title
        holder.messageView.text = conversation.latestMessage
        // messageCount is an Int and text takes a CharSequence, hence toString; a count of 3 shows
        // as "3".
        holder.countView.text = conversation.messageCount.toString()
    }

    override fun getItemCount(): Int = conversations.size

    inner class ConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        val titleView: TextView = itemView.findViewById(ViewIds.conversation_title)
        val messageView: TextView = itemView.findViewById(ViewIds.conversation_message)
        val countView: TextView = itemView.findViewById(ViewIds.conversation_count)

        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition is NO_POSITION (-1) while the row is being removed or
            // rebound; getOrNull then gives null, so such a tap is ignored instead of throwing.
            conversations.getOrNull(bindingAdapterPosition)?.let { listener.openConversation(it) }
        }

        override fun onLongClick(v: View): Boolean {
            conversations.getOrNull(bindingAdapterPosition)?.let { listener.showDeleteDialog(it) }
            // Returning true consumes the long press, so no click follows it.
            return true
        }
    }
}
