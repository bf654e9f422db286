package com.zalviren.carbon.provider.network.interactor;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.helper.MoshiHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

/**
 * Shared plumbing of the interactor implementations: Realm writes in their own short-lived
 * instance, copies out of Realm, the signed-in ids, and reading the links and meta of JSON:API
 * list documents.
 */
public final class InteractorSupport {

    private InteractorSupport() {
    }

    /**
     * Inserts or updates the objects in one transaction on a Realm of its own.
     */
    public static void saveAll(@Nullable Collection<? extends RealmModel> objects) {
        if (objects == null || objects.isEmpty()) {
            return;
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.insertOrUpdate(objects));
        }
    }

    public static void save(@Nullable RealmModel object) {
        if (object == null) {
            return;
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.insertOrUpdate(object));
        }
    }

    /**
     * Replaces the stored rows of clazz whose field equals value with the given objects, so rows the
     * server dropped go away too.
     */
    public static <T extends RealmModel> void replaceAll(Class<T> clazz, String field, long value,
                                                         @Nullable Collection<? extends RealmModel> objects) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.where(clazz).equalTo(field, value).findAll().deleteAllFromRealm();
                if (objects != null && !objects.isEmpty()) {
                    r.insertOrUpdate(objects);
                }
            });
        }
    }

    /**
     * Unmanaged copies of the stored rows of clazz whose field equals value.
     */
    public static <T extends RealmModel> ArrayList<T> findCopies(Class<T> clazz, String field, long value) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return new ArrayList<>(realm.copyFromRealm(realm.where(clazz).equalTo(field, value).findAll()));
        }
    }

    /**
     * An unmanaged copy of the stored row of clazz with the id, or null.
     */
    @Nullable
    public static <T extends RealmModel> T findCopy(Class<T> clazz, long id) {
        try (Realm realm = Realm.getDefaultInstance()) {
            final T found = realm.where(clazz).equalTo("id", id).findFirst();
            return found != null ? realm.copyFromRealm(found) : null;
        }
    }

    public static <T extends RealmModel> ArrayList<T> copy(Realm realm, @Nullable RealmResults<T> results) {
        return results == null ? new ArrayList<>() : new ArrayList<>(realm.copyFromRealm(results));
    }

    /**
     * The signed-in profile's id, or -1 without a session.
     */
    public static long currentProfileId() {
        try {
            final Profile profile = SessionManager.getCurrentProfile();
            return profile != null ? profile.getId() : -1L;
        } catch (RuntimeException e) {
            return -1L;
        }
    }

    /**
     * The signed-in user's id, or -1 without a session.
     */
    public static long currentUserId() {
        try {
            final User user = SessionManager.getCurrentUser();
            return user != null ? user.getId() : -1L;
        } catch (RuntimeException e) {
            return -1L;
        }
    }

    public static String encode(@Nullable String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Comma-separated ids, in iteration order.
     */
    public static String joinIds(@Nullable Collection<? extends Number> ids) {
        final StringBuilder builder = new StringBuilder();
        if (ids != null) {
            for (Number id : ids) {
                if (id == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(id.longValue());
            }
        }
        return builder.toString();
    }

    /**
     * links.next of a list document, or null on the last page.
     */
    @Nullable
    public static String nextLink(@Nullable Object links) {
        final Map<?, ?> map = MoshiHelper.getInstance().convert(links, Map.class);
        if (map == null) {
            return null;
        }
        final Object next = map.get("next");
        return next instanceof String && !((String) next).isEmpty() ? (String) next : null;
    }

    /**
     * meta.pagination.total_count of a list document, or null when absent.
     */
    @Nullable
    public static Long totalCount(@Nullable Object meta) {
        final Map<?, ?> map = MoshiHelper.getInstance().convert(meta, Map.class);
        if (map == null) {
            return null;
        }
        final Object pagination = map.get("pagination");
        if (pagination instanceof Map) {
            final Object total = ((Map<?, ?>) pagination).get("total_count");
            if (total instanceof Number) {
                return ((Number) total).longValue();
            }
        }
        return null;
    }

    public static <T> List<T> listOf(@Nullable Iterable<T> iterable) {
        final List<T> list = new ArrayList<>();
        if (iterable != null) {
            for (T item : iterable) {
                list.add(item);
            }
        }
        return list;
    }
}
