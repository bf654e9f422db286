/*
 * Asks the server, on a fixed interval, who is shaking in the same room as the given location and
 * hands each converted reply to the caller's setter until disconnect() is called. shake() builds
 * one request from the location, and each interval tick sends one POST through the service.
 * concatMapSingle sends one request at a time, so a slow reply delays the next poll instead of
 * overlapping it. disconnect() signals the shared subject, which ends every shake stream
 * subscribed at that moment, and the returned Completable then completes.
 */
package com.zalviren.carbon.provider.network.interactor.shake;

import android.location.Location;

import com.zalviren.carbon.model.base.ShakerResultItem;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.ShakerUser;
import com.zalviren.carbon.model.entity.jsonapi.ProfileJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.RoomJsonApi;
import com.zalviren.carbon.model.request.RoomRequest;
import com.zalviren.carbon.provider.network.service.EventService;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shake-to-connect: the device joins the room of people shaking near the same place (POST
 * v1/shake) and asks again every few seconds, so the list grows while others shake too.
 */
public class ShakeInteractorImpl implements ShakeInteractor {

    /**
     * Seconds between polls; the interval's initial delay is zero, so the first request goes out
     * as soon as shake() is subscribed.
     */
    static final long POLL_SECONDS = 3L;

    private final Single<EventService> eventServiceSingle;
    /**
     * Shared by all shake() calls. A PublishSubject keeps no value, so a disconnect sent before a
     * shake stream subscribes does not stop that stream.
     */
    private final PublishSubject<Boolean> disconnects = PublishSubject.create();

    public ShakeInteractorImpl(Single<EventService> eventServiceSingle) {
        this.eventServiceSingle = eventServiceSingle;
    }

    @Override
    public Completable shake(Location location, OnAsyncSetter<ShakerResultItem> setter) {
        // The coordinates are read once here, so later polls keep sending the first location even
        // if the device moves.
        final RoomRequest request = new RoomRequest(location.getLatitude(), location.getLongitude());
        return Observable.interval(0L, POLL_SECONDS, TimeUnit.SECONDS)
                .takeUntil(disconnects)
                .concatMapSingle(tick -> eventServiceSingle.flatMap(s -> s.postShake(request).singleOrError()))
                .doOnNext(document -> setter.onList(toResults(document.get())))
                .ignoreElements();
    }

    /**
     * A null room or a null profile list gives an empty list, so the setter still gets a list on
     * every poll. Profiles that fail to convert, and the user's own profile, are left out.
     */
    private static ArrayList<ShakerResultItem> toResults(RoomJsonApi room) {
        final ArrayList<ShakerResultItem> results = new ArrayList<>();
        if (room != null) {
            final List<ProfileJsonApi> profiles = room.getProfilesJsonApi();
            if (profiles != null) {
                for (ProfileJsonApi jsonApi : profiles) {
                    final Profile profile = Profile.fromJsonApi(jsonApi);
                    if (profile != null && !profile.isMyself()) {
                        results.add(ShakerUser.fromProfile(profile));
                    }
                }
            }
        }
        return results;
    }

    @Override
    public void disconnect() {
        disconnects.onNext(true);
    }
}
