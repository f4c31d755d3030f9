package app.statussaver.data;

import androidx.lifecycle.t_2;

import com.jalrivo.statussaver.database.MessageEntity;

/**
 * Access to stored received messages; MessageDao_Impl runs each method as SQL on
 * received_messages.
 */
public interface MessageDao {
    long insertAndGetId(MessageEntity message);

    void delete(MessageEntity message);

    t_2 getConversations();

    t_2 getMessagesFrom(String name);

    void deleteMessagesFrom(String name);

    void deleteAll();
}
