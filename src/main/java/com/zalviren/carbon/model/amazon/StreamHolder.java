package com.zalviren.carbon.model.amazon;

import com.zalviren.carbon.model.base.AttendeeInteractionItem;
import com.zalviren.carbon.model.base.StreamItem;

import java.util.ArrayList;

/**
 * What a player screen plays: the stream, what the audience can interact with alongside it
 * (null for a plain item), and the tokens of the stream's server-sent events (captions).
 */
public class StreamHolder {

    private final StreamItem streamItem;
    private final AttendeeInteractionItem attendeeInteractionItem;
    private final ArrayList<String> sseTokenArrayList;

    public StreamHolder(StreamItem streamItem, AttendeeInteractionItem attendeeInteractionItem,
                        ArrayList<String> sseTokenArrayList) {
        this.streamItem = streamItem;
        this.attendeeInteractionItem = attendeeInteractionItem;
        this.sseTokenArrayList = sseTokenArrayList != null ? sseTokenArrayList : new ArrayList<>();
    }

    public StreamItem getStreamItem() {
        return streamItem;
    }

    public AttendeeInteractionItem getAttendeeInteractionItem() {
        return attendeeInteractionItem;
    }

    public ArrayList<String> getSseTokenArrayList() {
        return sseTokenArrayList;
    }
}
