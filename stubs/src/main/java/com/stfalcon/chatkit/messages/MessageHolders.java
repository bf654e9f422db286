// Stand-in for the stfalcon ChatKit library (not served): the holder registry of the message list,
// which picks a row layout and view holder for each message by content type and direction.
package com.stfalcon.chatkit.messages;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.zalviren.carbon.R;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;
import com.stfalcon.chatkit.commons.models.MessageContentType;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered content types. A view type is the content type's byte (or the plain text
 * type), negated for messages the current user sent.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MessageHolders {

    /** View type of a plain text message that no registered content type claims. */
    static final int VIEW_TYPE_TEXT_MESSAGE = 131;

    private final HolderConfig incomingTextConfig = new HolderConfig(
            IncomingTextMessageViewHolder.class, R.layout.chatkit_item_incoming_text_message, null);
    private final HolderConfig outcomingTextConfig = new HolderConfig(
            OutcomingTextMessageViewHolder.class, R.layout.chatkit_item_outcoming_text_message, null);

    private final List<ContentTypeConfig> customContentTypes = new ArrayList<>();
    private ContentChecker contentChecker;

    public MessageHolders() {
    }

    /**
     * Registers a content type: the same checker decides, in registration order, which type a
     * message has. The type must be a positive byte.
     */
    public MessageHolders registerContentType(byte type,
                                              Class<? extends BaseMessageViewHolder> incomingHolder,
                                              @LayoutRes int incomingLayout,
                                              Class<? extends BaseMessageViewHolder> outcomingHolder,
                                              @LayoutRes int outcomingLayout,
                                              ContentChecker contentChecker) {
        return registerContentType(type, incomingHolder, null, incomingLayout,
                outcomingHolder, null, outcomingLayout, contentChecker);
    }

    /**
     * As above, with a payload handed to each holder's constructor.
     */
    public MessageHolders registerContentType(byte type,
                                              Class<? extends BaseMessageViewHolder> incomingHolder,
                                              Object incomingPayload,
                                              @LayoutRes int incomingLayout,
                                              Class<? extends BaseMessageViewHolder> outcomingHolder,
                                              Object outcomingPayload,
                                              @LayoutRes int outcomingLayout,
                                              ContentChecker contentChecker) {
        if (type == 0) {
            throw new IllegalArgumentException("content type must be greater or less than '0'!");
        }
        customContentTypes.add(new ContentTypeConfig(type,
                new HolderConfig(incomingHolder, incomingLayout, incomingPayload),
                new HolderConfig(outcomingHolder, outcomingLayout, outcomingPayload)));
        this.contentChecker = contentChecker;
        return this;
    }

    // Unlike ChatKit, which gives date headers and image messages with an address their own
    // built-in view types, this stub returns only a registered content type or the text type. It
    // also offers every message to the checker, where ChatKit asks only messages that implement
    // MessageContentType. With no checker it skips the custom types, where ChatKit throws.
    int getViewType(IMessage message, String senderId) {
        boolean isOutcoming = isOutcoming(message, senderId);
        int viewType = VIEW_TYPE_TEXT_MESSAGE;
        if (contentChecker != null) {
            for (ContentTypeConfig config : customContentTypes) {
                if (contentChecker.hasContentFor(message, config.type)) {
                    viewType = config.type;
                    break;
                }
            }
        }
        return isOutcoming ? viewType * -1 : viewType;
    }

    static boolean isOutcoming(IMessage message, String senderId) {
        IUser user = message.getUser();
        return user != null && user.getId() != null && user.getId().equals(senderId);
    }

    // ChatKit's version also takes a MessagesListStyle and applies it to holders that support
    // default styling; this stub takes no style and has no date-header holder, so any type that
    // was not registered gets a text holder.
    ViewHolder getHolder(ViewGroup parent, int viewType) {
        HolderConfig config = findConfig(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(config.layout, parent, false);
        return createHolder(config.holder, view, config.payload);
    }

    private HolderConfig findConfig(int viewType) {
        int absType = Math.abs(viewType);
        boolean outcoming = viewType < 0;
        for (ContentTypeConfig config : customContentTypes) {
            if (config.type == absType) {
                return outcoming ? config.outcomingConfig : config.incomingConfig;
            }
        }
        return outcoming ? outcomingTextConfig : incomingTextConfig;
    }

    private static ViewHolder createHolder(Class<? extends ViewHolder> holderClass, View view, Object payload) {
        try {
            Constructor<? extends ViewHolder> constructor;
            try {
                constructor = holderClass.getDeclaredConstructor(View.class, Object.class);
                constructor.setAccessible(true);
                return constructor.newInstance(view, payload);
            } catch (NoSuchMethodException e) {
                constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return constructor.newInstance(view);
            }
        } catch (Exception e) {
            throw new UnsupportedOperationException("Somehow we couldn't create the ViewHolder for message. Please, report this issue on GitHub with full stacktrace in description.", e);
        }
    }

    void bind(ViewHolder holder, Object item, boolean isSelected, boolean selectionMode, ImageLoader imageLoader,
              View.OnClickListener onMessageClickListener, View.OnLongClickListener onMessageLongClickListener,
              SparseArray<MessagesListAdapter.OnMessageViewClickListener> clickListenersArray) {
        if (holder instanceof BaseMessageViewHolder) {
            BaseMessageViewHolder messageHolder = (BaseMessageViewHolder) holder;
            messageHolder.isSelected = isSelected;
            messageHolder.selectionMode = selectionMode;
            messageHolder.imageLoader = imageLoader;
            holder.itemView.setOnClickListener(onMessageClickListener);
            holder.itemView.setOnLongClickListener(onMessageLongClickListener);
            holder.itemView.setSelected(isSelected);
            for (int i = 0; i < clickListenersArray.size(); i++) {
                final int key = clickListenersArray.keyAt(i);
                final View view = holder.itemView.findViewById(key);
                if (view != null) {
                    final MessagesListAdapter.OnMessageViewClickListener listener = clickListenersArray.get(key);
                    final Object message = item;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onMessageViewClick(v, (IMessage) message);
                        }
                    });
                }
            }
        }
        holder.onBind(item);
    }

    /**
     * Tells whether a message has the content of a registered type.
     */
    public interface ContentChecker<MESSAGE extends IMessage> {
        boolean hasContentFor(MESSAGE message, byte type);
    }

    private static class HolderConfig {
        final Class<? extends ViewHolder> holder;
        final int layout;
        final Object payload;

        HolderConfig(Class<? extends ViewHolder> holder, int layout, Object payload) {
            this.holder = holder;
            this.layout = layout;
            this.payload = payload;
        }
    }

    private static class ContentTypeConfig {
        final byte type;
        final HolderConfig incomingConfig;
        final HolderConfig outcomingConfig;

        ContentTypeConfig(byte type, HolderConfig incomingConfig, HolderConfig outcomingConfig) {
            this.type = type;
            this.incomingConfig = incomingConfig;
            this.outcomingConfig = outcomingConfig;
        }
    }

    /*
     * Holders
     */

    /**
     * The base of every message row: it knows whether the row is selected and how to load
     * pictures.
     */
    public abstract static class BaseMessageViewHolder<MESSAGE extends IMessage> extends ViewHolder<MESSAGE> {

        boolean isSelected;
        boolean selectionMode;
        ImageLoader imageLoader;
        /** The payload given at registration, or null. */
        protected Object payload;

        @Deprecated
        public BaseMessageViewHolder(View itemView) {
            super(itemView);
        }

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public boolean isSelectionModeEnabled() {
            return selectionMode;
        }

        public ImageLoader getImageLoader() {
            return imageLoader;
        }
    }

    /**
     * A row of someone else's message: creation time and the author's avatar.
     */
    public abstract static class BaseIncomingMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

        protected TextView time;
        protected ImageView userAvatar;

        @Deprecated
        public BaseIncomingMessageViewHolder(View itemView) {
            this(itemView, null);
        }

        public BaseIncomingMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            time = itemView.findViewById(R.id.messageTime);
            userAvatar = itemView.findViewById(R.id.messageUserAvatar);
        }

        @Override
        public void onBind(MESSAGE message) {
            if (message == null) {
                return;
            }
            if (time != null) {
                time.setText(DateFormatter.format(message.getCreatedAt(), DateFormatter.Template.TIME));
            }
            if (userAvatar != null) {
                IUser user = message.getUser();
                String avatar = user != null ? user.getAvatar() : null;
                boolean isAvatarExists = imageLoader != null && avatar != null && !avatar.isEmpty();
                userAvatar.setVisibility(isAvatarExists ? View.VISIBLE : View.GONE);
                if (isAvatarExists) {
                    imageLoader.loadImage(userAvatar, avatar, null);
                }
            }
        }
    }

    /**
     * A row of the current user's own message: creation time.
     */
    public abstract static class BaseOutcomingMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

        protected TextView time;

        @Deprecated
        public BaseOutcomingMessageViewHolder(View itemView) {
            this(itemView, null);
        }

        public BaseOutcomingMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            time = itemView.findViewById(R.id.messageTime);
        }

        @Override
        public void onBind(MESSAGE message) {
            if (message != null && time != null) {
                time.setText(DateFormatter.format(message.getCreatedAt(), DateFormatter.Template.TIME));
            }
        }
    }

    /**
     * Someone else's text message in a bubble.
     */
    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseIncomingMessageViewHolder<MESSAGE> {

        protected ViewGroup bubble;
        protected TextView text;

        @Deprecated
        public IncomingTextMessageViewHolder(View itemView) {
            this(itemView, null);
        }

        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            bubble = itemView.findViewById(R.id.bubble);
            text = itemView.findViewById(R.id.messageText);
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (bubble != null) {
                bubble.setSelected(isSelected());
            }
            if (text != null && message != null) {
                text.setText(message.getText());
            }
        }
    }

    /**
     * The current user's own text message in a bubble.
     */
    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseOutcomingMessageViewHolder<MESSAGE> {

        protected ViewGroup bubble;
        protected TextView text;

        @Deprecated
        public OutcomingTextMessageViewHolder(View itemView) {
            this(itemView, null);
        }

        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            bubble = itemView.findViewById(R.id.bubble);
            text = itemView.findViewById(R.id.messageText);
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (bubble != null) {
                bubble.setSelected(isSelected());
            }
            if (text != null && message != null) {
                text.setText(message.getText());
            }
        }
    }

    /**
     * Someone else's picture message. The address comes from {@link #getImageUrl}.
     */
    public static class IncomingImageMessageViewHolder<MESSAGE extends IMessage> extends BaseIncomingMessageViewHolder<MESSAGE> {

        protected ImageView image;
        protected View imageOverlay;

        @Deprecated
        public IncomingImageMessageViewHolder(View itemView) {
            this(itemView, null);
        }

        public IncomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            image = itemView.findViewById(R.id.image);
            imageOverlay = itemView.findViewById(R.id.imageOverlay);
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (image != null && imageLoader != null && message != null) {
                imageLoader.loadImage(image, getImageUrl(message), getPayloadForImageLoader(message));
            }
            if (imageOverlay != null) {
                imageOverlay.setSelected(isSelected());
            }
        }

        /** The picture's address: the message's own for an image message, otherwise null. */
        protected String getImageUrl(MESSAGE message) {
            // ChatKit's image holders are typed to MessageContentType.Image and read the address
            // straight from the message; this stub accepts any IMessage and hands the image loader
            // null for a message that is not an image.
            return message instanceof MessageContentType.Image ? ((MessageContentType.Image) message).getImageUrl() : null;
        }

        protected Object getPayloadForImageLoader(MESSAGE message) {
            return null;
        }
    }

    /**
     * The current user's own picture message. The address comes from {@link #getImageUrl}.
     */
    public static class OutcomingImageMessageViewHolder<MESSAGE extends IMessage> extends BaseOutcomingMessageViewHolder<MESSAGE> {

        protected ImageView image;
        protected View imageOverlay;

        @Deprecated
        public OutcomingImageMessageViewHolder(View itemView) {
            this(itemView, null);
        }

        public OutcomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            image = itemView.findViewById(R.id.image);
            imageOverlay = itemView.findViewById(R.id.imageOverlay);
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (image != null && imageLoader != null && message != null) {
                imageLoader.loadImage(image, getImageUrl(message), getPayloadForImageLoader(message));
            }
            if (imageOverlay != null) {
                imageOverlay.setSelected(isSelected());
            }
        }

        /** The picture's address: the message's own for an image message, otherwise null. */
        protected String getImageUrl(MESSAGE message) {
            return message instanceof MessageContentType.Image ? ((MessageContentType.Image) message).getImageUrl() : null;
        }

        protected Object getPayloadForImageLoader(MESSAGE message) {
            return null;
        }
    }
}
