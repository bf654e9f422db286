/*
 * Carries one component resource as Moshi parses it from a JSON:API document. Its snake_case
 * attributes become fields through @Json, and its "event" relationship stays a HasOne link. The
 * getters return the attributes unchanged. getEventJsonApi resolves the link against the document
 * the resource was read from, so it only yields an event when that document holds it.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * One feature of an event ("components"): agenda, custom list, wall, map, ... picked by type_id.
 */
@JsonApi(type = "components")
public class ComponentJsonApi extends Resource {
    private static final long serialVersionUID = 4471529930127546088L;

    /**
     * A plain long, so a missing event_id reads as 0.
     */
    @Json(name = "event_id")
    private long eventId;
    private String name;
    @Json(name = "type_id")
    private int typeId;
    /**
     * Boxed, unlike typeId, so a missing or null feature_type_id reads as null rather than 0;
     * callers that unbox it must check for null first.
     */
    @Json(name = "feature_type_id")
    private Integer featureTypeId;
    @Json(name = "default_calendar_view")
    private String defaultCalendarView;
    @Json(name = "picture_url")
    private String pictureUrl;
    @Json(name = "order_value")
    private int orderValue;
    @Json(name = "ratings_enabled")
    private boolean ratingsEnabled;
    @Json(name = "session_reminder_enabled")
    private boolean sessionReminderEnabled;
    @Json(name = "show_average_rating")
    private boolean showAverageRating;
    @Json(name = "show_participants_on_agenda")
    private boolean showParticipantsOnAgenda;
    @Json(name = "simple_list")
    private boolean simpleList;
    private boolean hidden;
    @Nullable
    private HasOne<EventJsonApi> event;

    public long getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public int getTypeId() {
        return typeId;
    }
    public Integer getFeatureTypeId() {
        return featureTypeId;
    }

    public String getDefaultCalendarView() {
        return defaultCalendarView;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public boolean isRatingsEnabled() {
        return ratingsEnabled;
    }

    public boolean isSessionReminderEnabled() {
        return sessionReminderEnabled;
    }

    public boolean isShowAverageRating() {
        return showAverageRating;
    }

    public boolean isShowParticipantsOnAgenda() {
        return showParticipantsOnAgenda;
    }

    public boolean isSimpleList() {
        return simpleList;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Null when the payload has no "event" relationship or does not include that event.
     */
    public EventJsonApi getEventJsonApi() {
        // The HasOne holds only a reference, so the event is looked up in the document this
        // resource came from, which getDocument() returns.
        return event != null ? event.get(getDocument()) : null;
    }
}
