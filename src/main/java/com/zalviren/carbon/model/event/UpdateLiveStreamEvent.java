/*
 * Binds the generic update message to LiveStream. The one-argument constructor marks a change, and
 * the two-argument one can mark a removal.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.LiveStream;

/**
 * A live stream was changed or removed.
 */
public class UpdateLiveStreamEvent extends BaseUpdateEvent<LiveStream> {

    public UpdateLiveStreamEvent(LiveStream object) {
        super(object);
    }

    public UpdateLiveStreamEvent(LiveStream object, boolean removed) {
        super(object, removed);
    }
}
