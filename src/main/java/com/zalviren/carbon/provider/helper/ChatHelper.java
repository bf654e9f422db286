package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.google.firebase.firestore.FirebaseFirestore;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;

/**
 * Chat-wide helpers: pausing and resuming the chat connection with the app's visibility, the
 * conversation title and the clock the chat screens use.
 */
public final class ChatHelper {

    private static final String TAG = "ChatHelper";
    private static boolean paused;

    private ChatHelper() {
    }

    /**
     * Reconnects the chat store when the app comes back to the foreground.
     */
    public static synchronized void resumeChat() {
        if (!paused) return;
        paused = false;
        try {
            FirebaseFirestore.getInstance().enableNetwork();
        } catch (Exception e) {
            Logger.e(TAG, "resumeChat: ", e);
        }
    }

    /**
     * Disconnects the chat store while the app is in the background.
     */
    public static synchronized void pauseChat() {
        if (paused) return;
        paused = true;
        try {
            FirebaseFirestore.getInstance().disableNetwork();
        } catch (Exception e) {
            Logger.e(TAG, "pauseChat: ", e);
        }
    }

    /**
     * The names of the conversation's other members, joined by commas; a generic title when none
     * of them is known.
     */
    public static Single<String> getConversationTitle(@Nullable Conversation conversation) {
        return Single.fromCallable(() -> {
            List<String> names = new ArrayList<>();
            if (conversation != null && conversation.getMemberIds() != null) {
                User currentUser = SessionManager.getCurrentUser();
                long currentUserId = currentUser != null ? currentUser.getId() : -1L;
                try (Realm realm = Realm.getDefaultInstance()) {
                    for (Long memberId : conversation.getMemberIds()) {
                        if (memberId == null || memberId == currentUserId) continue;
                        Profile profile = ProfileHelper.findByUserId(realm, memberId);
                        if (profile != null && profile.getFullName() != null && !profile.getFullName().isEmpty()) {
                            names.add(profile.getFullName());
                        }
                    }
                }
            }
            if (names.isEmpty()) return ResourceHelper.getString(R.string.conversation_default_title);
            return join(names);
        });
    }

    private static String join(List<String> names) {
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            if (builder.length() > 0) builder.append(", ");
            builder.append(name);
        }
        return builder.toString();
    }

    /**
     * Now, in epoch milliseconds.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Now, in epoch seconds (the unit of chat timestamps).
     */
    public static long getCurrentTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }
}
