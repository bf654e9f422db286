package com.zalviren.carbon.model.entity.jsonapi;

import com.zalviren.carbon.model.entity.jsonapi.base.BaseMidiEventJsonApi;

import moe.banana.jsonapi2.JsonApi;

/**
 * The event summary used in paginated event lists and as "events together" of a connection
 * ("midi_events"): name, picture, gathering and event type, location and app.
 */
@JsonApi(type = "midi_events")
public class MidiEventJsonApi extends BaseMidiEventJsonApi {
    private static final long serialVersionUID = 6150993712467355928L;
}
