package com.zalviren.carbon.provider.common.chatkit;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.chatkit.Message;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.session.SessionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sample history for the chat screen: a batch of text messages going back in time from a date,
 * alternating between the signed-in user and the other side, one every few minutes.
 */
public final class MessagesFixtures {

    private static final int BATCH_SIZE = 10;
    private static final long SPACING = TimeUnit.MINUTES.toMillis(7);
    private static final String[] TEXTS = {
            "Hi! Are you coming to the keynote?",
            "Yes, I'll be there in ten minutes.",
            "Great, I saved you a seat in the third row.",
            "Thanks! Did you see the agenda changed?",
            "The workshop moved to room B.",
            "Good to know, see you there.",
            "Shall we meet at the coffee corner afterwards?",
            "Sounds good.",
            "I'll bring the slides we talked about.",
            "Perfect, thank you!"
    };
    private static final long OTHER_SENDER_ID = 0L;

    private MessagesFixtures() {
    }

    /**
     * The next older batch: messages before the date (now when there is none), newest first.
     */
    public static List<Message> getMessages(@Nullable Date startDate) {
        User currentUser = SessionManager.getCurrentUser();
        long currentUserId = currentUser != null ? currentUser.getId() : -1L;
        long time = (startDate != null ? startDate.getTime() : System.currentTimeMillis()) - SPACING;
        List<Message> messages = new ArrayList<>();
        for (int index = 0; index < BATCH_SIZE; index++) {
            Message message = new Message();
            message.setId("fixture-" + time);
            message.setText(TEXTS[index % TEXTS.length]);
            message.setType(1);
            message.setSenderId(index % 2 == 0 ? OTHER_SENDER_ID : currentUserId);
            message.setCreatedAt(new Date(time));
            messages.add(message);
            time -= SPACING;
        }
        return messages;
    }
}
