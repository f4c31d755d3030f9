package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.statussaver.R;
import app.callback.MessageActionCallback;
import app.util.DateUtils;

import com.jalrivo.statussaver.database.MessageEntity;

import java.util.List;

/**
 * RecyclerView adapter that binds saved-message rows while owning the click and long-click callbacks plus message-entity lookup used by recycled views.
 */
public final class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    private final Context context;
    private final MessageActionCallback callback;
    /**
     * Holds the caller's list by reference; it must not be null because getItemCount calls size()
     * on it.
     */
    private List<MessageEntity> messages;

    /**
     * Captures the initial saved-message snapshot and wires tap or long-press actions to the callback.
     */
    public MessageAdapter(Context context, List<MessageEntity> messages, MessageActionCallback callback) {
        this.context = context;
        this.messages = messages;
        this.callback = callback;
    }

    /**
     * Replaces the rendered saved-message snapshot.
     */
    public final void submitMessages(List<MessageEntity> messages) {
        // Replaces the whole list and rebinds every row; no per-item change is reported.
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Inflates a message-row list item and wraps it in the adapter-specific view holder.
     */
    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(itemView);
    }

    /**
     * Returns the current number of saved messages.
     */
    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Binds one saved-message row to its body text and time label.
     */
    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        MessageEntity entity = messages.get(position);
        holder.getMessageView().setText(entity.getMessage());
        holder.getTimeView().setText(DateUtils.formatRelative(entity.getTimestamp(), 0L, null, true, 3, null));
    }

    /**
     * View holder that resolves the live entity behind each row before dispatching the configured callback.
     */
    public final class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final TextView messageView;
        private final TextView timeView;

        /**
         * Caches the message and timestamp labels and registers both tap callbacks.
         */
        public MessageViewHolder(View itemView) {
            super(itemView);
            this.messageView = itemView.findViewById(R.id.message_text);
            this.timeView = itemView.findViewById(R.id.message_time);
            // Listeners are set once per holder. The entity is resolved when the gesture happens,
            // so a recycled row reports its current item.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Returns the entity at the live adapter position, or null while the row has no position.
         */
        private final MessageEntity getEntity() {
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while a row is being
            // removed or before layout settles. Such gestures are dropped instead of indexing the
            // list.
            int position = getAdapterPosition();
            return position > -1 ? messages.get(position) : null;
        }

        /**
         * Exposes the cached message body label for row binding.
         */
        public final TextView getMessageView() {
            return messageView;
        }

        /**
         * Exposes the cached time label for row binding.
         */
        public final TextView getTimeView() {
            return timeView;
        }

        /**
         * Forwards a single tap for the current row entity.
         */
        @Override
        public void onClick(View v) {
            MessageEntity entity = getEntity();
            if (entity != null) {
                callback.onMessageClicked(entity);
            }
        }

        /**
         * Forwards a long-press action for the current row entity and reports the gesture as consumed.
         */
        @Override
        public boolean onLongClick(View v) {
            MessageEntity entity = getEntity();
            if (entity != null) {
                callback.onMessageLongClicked(entity);
                return true;
            }
            // The long press is reported as consumed even when no entity was found, so no click
            // follows that gesture.
            return true;
        }
    }
}
