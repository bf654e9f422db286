package com.zalviren.carbon.provider.network.interactor.shake;

import android.location.Location;

import com.zalviren.carbon.model.base.ShakerResultItem;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import io.reactivex.rxjava3.core.Completable;

public interface ShakeInteractor {

    /**
     * Joins the shake room for the location and keeps polling it. Each result list goes to
     * setter.onList; the Completable ends after disconnect().
     */
    Completable shake(Location location, OnAsyncSetter<ShakerResultItem> setter);

    /**
     * Stops polling and leaves the room.
     */
    void disconnect();
}
