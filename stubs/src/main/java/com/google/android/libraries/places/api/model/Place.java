// Stand-in for the Google Places SDK (a Google service that needs its servers and an API key;
// the served 6.x SDK no longer has the autocomplete widget the app calls): a place as the
// autocomplete screen hands it back, with the fields the app reads.
package com.google.android.libraries.places.api.model;

public class Place {

    public enum Field { ID, NAME, ADDRESS }

    private final String id;
    private final String name;
    private final String address;

    public Place(String id, String name, String address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
