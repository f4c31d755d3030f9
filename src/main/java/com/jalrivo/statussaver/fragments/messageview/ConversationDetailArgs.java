/*
 * Moves the Conversation a screen shows between a Bundle and a typed object. A caller builds it
 * with Builder and passes toBundle() to navigation. The destination gets it back through
 * fromBundle, and both sides use the one key EXTRA_CONVERSATION.
 */
package com.jalrivo.statussaver.fragments.messageview;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.jalrivo.statussaver.database.Conversation;

/**
 * The arguments of conversationDestination: the conversation to show, kept as a Serializable.
 */
public final class ConversationDetailArgs implements NavArgs {
    private static final String EXTRA_CONVERSATION = "extraConversation";

    private final Conversation extraConversation;

    private ConversationDetailArgs(Conversation extraConversation) {
        this.extraConversation = extraConversation;
    }

    /** Read by navArgs() through reflection. */
    @NonNull
    public static ConversationDetailArgs fromBundle(@NonNull Bundle bundle) {
        // The cast expects the value that toBundle stored, so Conversation must be Serializable; a
        // bundle without the key gives null rather than an error.
        return new ConversationDetailArgs((Conversation) bundle.getSerializable(EXTRA_CONVERSATION));
    }

    @NonNull
    public Conversation getExtraConversation() {
        return extraConversation;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Stored as Serializable under the same key that fromBundle reads.
        bundle.putSerializable(EXTRA_CONVERSATION, extraConversation);
        return bundle;
    }

    public static final class Builder {
        private final Conversation extraConversation;

        public Builder(@NonNull Conversation extraConversation) {
            this.extraConversation = extraConversation;
        }

        @NonNull
        public ConversationDetailArgs build() {
            return new ConversationDetailArgs(extraConversation);
        }
    }
}
