/*
 * Forwards fragment lifecycle events to the MapView of any fragment that implements MapViewOwner,
 * because a MapView needs its host's create, start, resume, pause, stop, save and destroy calls.
 * Once registered on a FragmentManager, it receives events for every fragment that manager
 * dispatches. Events from view creation through state saving reach any MapViewOwner, but destroy
 * handling is limited to the fragment passed to the constructor. When that fragment's view is torn
 * down, the callback unregisters itself and destroys the MapView, so the later fragment-destroyed
 * event no longer reaches it.
 */
package com.drarerex.frame.view.fragment.lifecycle

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.gms.maps.MapView
import com.drarerex.frame.provider.helper.MapViewOwner

class MapViewFragmentLifecycleCallback(private val registeringFragment: Fragment) :
    FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentViewCreated(
        fm: FragmentManager,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        // getMapView may return null, and every forwarder then skips the call, so an owner without
        // a map view is ignored.
        if (f is MapViewOwner) {
            val mv: MapView? = (f as MapViewOwner).getMapView()
            // savedInstanceState is null on first creation and is passed through unchanged so the
            // map can restore its own state.
            if (mv != null) mv.onCreate(savedInstanceState)
        }
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        if (f is MapViewOwner) {
            val mv: MapView? = (f as MapViewOwner).getMapView()
            // onStart is forwarded whether or not the MapView has been laid out yet.
            if (mv != null) mv.onStart()
        }
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        if (f is MapViewOwner) {
            val mv: MapView? = (f as MapViewOwner).getMapView()
            if (mv != null) mv.onResume()
        }
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        if (f is MapViewOwner) {
            val mv: MapView? = (f as MapViewOwner).getMapView()
            if (mv != null) mv.onPause()
        }
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        if (f is MapViewOwner) {
            val mv: MapView? = (f as MapViewOwner).getMapView()
            if (mv != null) mv.onStop()
        }
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        // The identity check keeps another MapViewOwner handled by the same manager from
        // unregistering this callback or destroying a map.
        if (f is MapViewOwner && f == registeringFragment) {
            fm.unregisterFragmentLifecycleCallbacks(this)
            val mv: MapView? = (f as MapViewOwner).getMapView()
            if (mv != null) mv.onDestroy()
        }
    }

    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
        if (f is MapViewOwner) {
            val mv: MapView? = (f as MapViewOwner).getMapView()
            if (mv != null) mv.onSaveInstanceState(outState)
        }
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentViewDestroyed(fm, f)
        if (f is MapViewOwner && f == registeringFragment) {
            // Unregistering before destroying the map means no later event for any fragment,
            // including onFragmentDestroyed for this one, is forwarded.
            fm.unregisterFragmentLifecycleCallbacks(this)
            val mv: MapView? = (f as MapViewOwner).getMapView()
            if (mv != null) mv.onDestroy()
        }
    }
}
