package com.drarerex.frame.provider.helper;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.MapView;

/**
 * A fragment that holds a {@link MapView}; MapViewFragmentLifecycleCallback forwards the
 * fragment's lifecycle to it.
 */
public interface MapViewOwner {
    @Nullable
    MapView getMapView();
}
