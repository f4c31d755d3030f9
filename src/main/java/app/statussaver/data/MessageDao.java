/*
 * Data-access contract for received messages: insert returning the row id, deletes, and LiveData
 * queries for conversations and for one sender's messages.
 */
package app.statussaver.data;

import androidx.lifecycle.LiveData;

import com.jalrivo.statussaver.database.Conversation;
import com.jalrivo.statussaver.database.MessageEntity;

import java.util.List;

public interface MessageDao {
    long insertAndGetId(MessageEntity message);

    void delete(MessageEntity message);

    LiveData<List<Conversation>> getConversations();

    LiveData<List<MessageEntity>> getMessagesFrom(String name);

    void deleteMessagesFrom(String name);

    void deleteAll();
}
