// Stand-in for the stfalcon ChatKit library (not served): the user shown beside a message.
package com.stfalcon.chatkit.commons.models;

/**
 * A message author as the chat lists show it.
 */
public interface IUser {

    String getId();

    String getName();

    /** Address of the avatar picture; null or empty when there is none. */
    String getAvatar();
}
