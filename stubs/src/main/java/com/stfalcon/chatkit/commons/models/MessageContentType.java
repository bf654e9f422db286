// Stand-in for the stfalcon ChatKit library (not served): marker for messages with custom content.
package com.stfalcon.chatkit.commons.models;

/**
 * A message that carries content other than plain text.
 */
public interface MessageContentType extends IMessage {

    /**
     * A message that carries a picture.
     */
    interface Image extends IMessage {
        String getImageUrl();
    }
}
