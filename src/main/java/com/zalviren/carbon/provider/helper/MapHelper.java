package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.drarerex.frame.provider.helper.Logger;

import java.util.List;

import io.realm.Realm;

/**
 * Finds the map a region is drawn on.
 */
public final class MapHelper {

    private static final String TAG = "MapHelper";

    private MapHelper() {
    }

    /**
     * Looks up the stored region and the first map it belongs to, and hands both with the event's
     * timezone to the callback; onError when either is missing.
     */
    public static void loadMap(Realm realm, long eventId, @Nullable Region region, MapHelperCallback callback) {
        try {
            if (region == null) {
                callback.onError();
                return;
            }
            Region storedRegion = RealmInteractorImpl.findById(realm, Region.class, region.getId());
            Region source = storedRegion != null ? storedRegion : region;
            List<Map> maps = source.getMapList();
            Map map = maps != null && !maps.isEmpty() ? maps.get(0) : null;
            if (map == null) {
                callback.onError();
                return;
            }
            Region regionCopy = RealmInteractorImpl.copyFromRealm(realm, source);
            Map mapCopy = RealmInteractorImpl.copyFromRealm(realm, map);
            callback.onMap(eventId, regionCopy, mapCopy, mapCopy.getId(), SessionHelper.timezoneOf(eventId));
        } catch (Exception e) {
            Logger.e(TAG, "loadMap: ", e);
            callback.onError();
        }
    }

    public interface MapHelperCallback {
        void onMap(long eventId, Region region, Map map, long mapId, String timezone);

        void onError();
    }
}
