// Stand-in for the stfalcon ChatKit library (not served): one row of the dialog (conversation) list.
package com.stfalcon.chatkit.commons.models;

import java.util.List;

/**
 * A conversation as the dialog list shows it.
 */
public interface IDialog<MESSAGE extends IMessage> {

    String getId();

    String getDialogPhoto();

    String getDialogName();

    List<? extends IUser> getUsers();

    MESSAGE getLastMessage();

    void setLastMessage(MESSAGE message);

    int getUnreadCount();
}
