/*
 * Receives a message row's tap and long press, each with that row's MessageEntity.
 */
package app.callback;

import com.jalrivo.statussaver.database.MessageEntity;

/**
 * What a message row does: a tap and a long press on the message.
 */
public interface MessageActionCallback {
    void onMessageClicked(MessageEntity message);

    void onMessageLongClicked(MessageEntity message);
}
