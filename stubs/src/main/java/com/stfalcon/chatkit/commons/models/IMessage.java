// Stand-in for the stfalcon ChatKit library (not served): the message the lists show.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

/**
 * A chat message: its id, text, author and creation time.
 */
public interface IMessage {

    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
