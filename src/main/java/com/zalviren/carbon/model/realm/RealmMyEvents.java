package com.zalviren.carbon.model.realm;

import com.zalviren.carbon.model.entity.Event;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The stored list of the events the user attends ("my events"). One object is kept; it is
 * replaced whenever the list is fetched again.
 */
public class RealmMyEvents extends RealmObject {

    private RealmList<Event> events = new RealmList<>();

    public RealmMyEvents() {
    }

    public RealmList<Event> getEvents() {
        return events;
    }

    public void setEvents(RealmList<Event> events) {
        this.events = events;
    }
}
