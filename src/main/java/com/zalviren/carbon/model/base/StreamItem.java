package com.zalviren.carbon.model.base;

import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.Session;

/**
 * Something that can be played as a stream: a session, an item or a live stream. Exactly one of
 * the parent getters returns the owner, the others null.
 */
public interface StreamItem {
    String getStreamUrl();

    String getStreamSecondaryUrl();

    String getProviderTypeOfStream();

    boolean isCaptionActive();

    boolean isCaptionSettingsActive();

    boolean isTtsActive();

    Session getParentSession();

    Item getParentItem();

    LiveStream getParentLiveStream();
}
