package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * Shared steps of the entities. fromJsonApi conversions: resource ids arrive as strings and the
 * entities keep them as longs, and list conversions skip what converts to null while keeping the
 * order. Lookups: a linked object that a response did not include is read from the default Realm.
 */
final class EntitySupport {

    interface Converter<J, E> {
        @Nullable
        E convert(J jsonApi);
    }

    private EntitySupport() {
    }

    /**
     * The numeric value of a resource id, or null when it is missing or not a whole number.
     */
    static Long toId(@Nullable String id) {
        if (id == null) return null;
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Converts every element in order; null elements and elements converting to null are left
     * out. A null input gives an empty list.
     */
    static <J, E> List<E> convertAll(@Nullable Iterable<? extends J> inputList, Converter<J, E> converter) {
        List<E> result = new ArrayList<>();
        if (inputList != null) {
            for (J jsonApi : inputList) {
                if (jsonApi == null) continue;
                E converted = converter.convert(jsonApi);
                if (converted != null) result.add(converted);
            }
        }
        return result;
    }

    /**
     * A fresh mutable copy, empty for null.
     */
    static <T> List<T> copyOf(@Nullable Collection<? extends T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    static List<Long> toLongList(@Nullable Long[] values) {
        List<Long> result = new ArrayList<>();
        if (values != null) {
            for (Long value : values) {
                if (value != null) result.add(value);
            }
        }
        return result;
    }

    /**
     * An unmanaged copy of the stored object whose "id" is the given one, or null when none is
     * stored. The Realm opened here is closed before returning, so the copy stays usable.
     */
    static <T extends RealmModel> T findStoredCopy(Class<T> clazz, long id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return findStoredCopy(realm, clazz, id);
        } finally {
            realm.close();
        }
    }

    /**
     * Same lookup on the caller's Realm; the caller keeps it open and closes it.
     */
    static <T extends RealmModel> T findStoredCopy(Realm realm, Class<T> clazz, long id) {
        T stored = realm.where(clazz).equalTo("id", id).findFirst();
        return stored != null ? realm.copyFromRealm(stored) : null;
    }
}
