package com.zalviren.carbon.provider.helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.model.entity.MiniAttendee;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.event.UpdateConnectionListEvent;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.provider.helper.Logger;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Attendees of events: lookups in the local store, the local connection state shown on them,
 * and the attendee directory's sorting and sections.
 * <p>
 * Sort modes: {@link #SORT_FIRST_NAME} 1, {@link #SORT_LAST_NAME} 2 (the default),
 * {@link #SORT_TITLE} 3, {@link #SORT_COMPANY} 4. Section headers are attendees with list type 1
 * whose profile's last name holds the section title.
 */
public final class AttendeeHelper {

    private static final String TAG = "AttendeeHelper";
    private static final String PREFS = "carbon_attendee_sort";

    public static final int SORT_FIRST_NAME = 1;
    public static final int SORT_LAST_NAME = 2;
    public static final int SORT_TITLE = 3;
    public static final int SORT_COMPANY = 4;

    public static final int LIST_TYPE_HEADER = 1;
    public static final int LIST_TYPE_ATTENDEE = 2;

    /**
     * The type id of the attendee directory feature.
     */
    public static final int ATTENDEE_COMPONENT_TYPE = 3;

    private AttendeeHelper() {
    }

    //region lookups

    /**
     * An unmanaged copy of the stored attendee, or null.
     */
    public static Attendee findById(@Nullable Long attendeeId) {
        if (attendeeId == null) return null;
        try (Realm realm = Realm.getDefaultInstance()) {
            return RealmInteractorImpl.copyFromRealm(realm, RealmInteractorImpl.findById(realm, Attendee.class, attendeeId));
        } catch (Exception e) {
            Logger.e(TAG, "findById: ", e);
            return null;
        }
    }

    /**
     * An unmanaged copy of the event's attendee with the given profile, or null.
     */
    public static Attendee getAttendeeItem(@Nullable Long eventId, @Nullable Long profileId) {
        if (eventId == null || profileId == null) return null;
        try (Realm realm = Realm.getDefaultInstance()) {
            Attendee attendee = realm.where(Attendee.class)
                    .equalTo("eventId", eventId)
                    .equalTo("profile.id", profileId)
                    .findFirst();
            return RealmInteractorImpl.copyFromRealm(realm, attendee);
        } catch (Exception e) {
            Logger.e(TAG, "getAttendeeItem: ", e);
            return null;
        }
    }

    /**
     * The signed-in user's own attendee in the event (unmanaged), or null.
     */
    public static Attendee getOwnAttendee(@Nullable Long eventId) {
        Profile profile = SessionManager.getCurrentProfile();
        if (eventId == null || profile == null) return null;
        return getAttendeeItem(eventId, profile.getId());
    }

    public static MiniAttendee getMiniAttendee(@Nullable Long attendeeId) {
        if (attendeeId == null) return null;
        try (Realm realm = Realm.getDefaultInstance()) {
            return RealmInteractorImpl.copyFromRealm(realm, RealmInteractorImpl.findById(realm, MiniAttendee.class, attendeeId));
        } catch (Exception e) {
            Logger.e(TAG, "getMiniAttendee: ", e);
            return null;
        }
    }

    /**
     * The attendee's profile; an empty profile when the attendee is not stored, so names simply
     * show blank.
     */
    public static Profile getProfile(@Nullable Long attendeeId) {
        Attendee attendee = findById(attendeeId);
        if (attendee != null && attendee.getProfile() != null) return attendee.getProfile();
        MiniAttendee miniAttendee = getMiniAttendee(attendeeId);
        if (miniAttendee != null && miniAttendee.getProfile() != null) return miniAttendee.getProfile();
        return new Profile();
    }

    /**
     * The event's attendee directory feature (unmanaged), or null.
     */
    public static Component getAttendeeComponent(@Nullable Long eventId) {
        if (eventId == null) return null;
        try (Realm realm = Realm.getDefaultInstance()) {
            Component component = realm.where(Component.class)
                    .equalTo("eventId", eventId)
                    .equalTo("typeId", ATTENDEE_COMPONENT_TYPE)
                    .findFirst();
            return RealmInteractorImpl.copyFromRealm(realm, component);
        } catch (Exception e) {
            Logger.e(TAG, "getAttendeeComponent: ", e);
            return null;
        }
    }

    /**
     * Every stored attendee record of the profile, across events (managed by the given Realm).
     */
    public static RealmResults<Attendee> getAttendeesByProfileId(Realm realm, long profileId) {
        return realm.where(Attendee.class).equalTo("profile.id", profileId).findAll();
    }

    //endregion

    //region local connection state

    /**
     * Marks the user's stored profiles as neither friend nor pending (the connection is gone).
     * Returns whether any stored profile changed.
     */
    public static boolean updateAttendee(Realm realm, @Nullable String source, long userId) {
        Logger.debug(TAG, "updateAttendee() called with: source = [" + source + "], userId = [" + userId + "]");
        return clearConnectionState(realm, userId);
    }

    /**
     * As {@link #updateAttendee(Realm, String, long)}, for the connection between the signed-in
     * user and a friend. Nothing changes for the signed-in user's own profile.
     */
    public static boolean updateConnectionState(Realm realm, @Nullable Long currentUserId, long friendId) {
        if (currentUserId != null && currentUserId == friendId) return false;
        return clearConnectionState(realm, friendId);
    }

    /**
     * Clears the stored connection state of the user and tells the lists to reload.
     */
    public static boolean updateAttendeeConnection(Realm realm, EventBusManager eventBusManager, long userId) {
        boolean changed = clearConnectionState(realm, userId);
        if (changed) eventBusManager.post(new UpdateConnectionListEvent());
        return changed;
    }

    public static boolean removeConnection(Realm realm, EventBusManager eventBusManager, @Nullable Long userId) {
        if (userId == null) return false;
        return updateAttendeeConnection(realm, eventBusManager, userId);
    }

    private static boolean clearConnectionState(Realm realm, long userId) {
        RealmResults<Profile> profiles = realm.where(Profile.class).equalTo("userId", userId).findAll();
        if (profiles.isEmpty()) return false;
        boolean[] changed = {false};
        Realm.Transaction transaction = r -> {
            for (Profile profile : profiles) {
                if (profile.isFriend() || profile.isPending()) {
                    profile.setFriend(false);
                    profile.setPending(false);
                    changed[0] = true;
                }
            }
        };
        if (realm.isInTransaction()) transaction.execute(realm);
        else realm.executeTransaction(transaction);
        return changed[0];
    }

    //endregion

    //region sorting

    @Nullable
    private static SharedPreferences preferences() {
        Context context = CarbonApp.getContext();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    /**
     * The sort mode saved for the directory, {@link #SORT_LAST_NAME} when none was saved.
     */
    public static int getSortMode(long componentId) {
        SharedPreferences preferences = preferences();
        return preferences != null ? preferences.getInt("sort_" + componentId, SORT_LAST_NAME) : SORT_LAST_NAME;
    }

    public static void saveSortMode(int sortMode, long componentId) {
        SharedPreferences preferences = preferences();
        if (preferences != null) preferences.edit().putInt("sort_" + componentId, sortMode).apply();
    }

    /**
     * Sorts by last name, then first name.
     */
    public static <T extends AttendeeItem> void sortAttendees(@Nullable ArrayList<T> attendees) {
        sortAttendees(attendees, SORT_LAST_NAME);
    }

    /**
     * Sorts attendee rows by the sort mode's key, then by full name (header rows are dropped).
     */
    public static <T extends AttendeeItem> void sortAttendees(@Nullable ArrayList<T> attendees, int sortMode) {
        if (attendees == null) return;
        ArrayList<T> rows = new ArrayList<>();
        for (T attendee : attendees) {
            if (attendee != null && attendee.getListItemType() != LIST_TYPE_HEADER) rows.add(attendee);
        }
        Collections.sort(rows, comparator(sortMode));
        attendees.clear();
        attendees.addAll(rows);
    }

    private static <T extends AttendeeItem> Comparator<T> comparator(int sortMode) {
        Collator collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(Collator.PRIMARY);
        return (first, second) -> {
            int result = collator.compare(sortKey(first, sortMode), sortKey(second, sortMode));
            if (result != 0) return result;
            return collator.compare(sortKey(first, 0), sortKey(second, 0));
        };
    }

    private static String sortKey(AttendeeItem attendee, int sortMode) {
        Profile profile = attendee.getProfile();
        if (profile == null) return "";
        String key;
        switch (sortMode) {
            case SORT_FIRST_NAME: key = profile.getFirstName(); break;
            case SORT_LAST_NAME: key = profile.getLastName(); break;
            case SORT_TITLE: key = profile.getTitle(); break;
            case SORT_COMPANY: key = profile.getCompany(); break;
            default: key = profile.getFullName(); break;
        }
        return key != null ? key.trim() : "";
    }

    /**
     * Builds the directory rows of the component: the signed-in user's own attendee is left out
     * unless it is visible in the event (or includeMyself is set), rows are sorted by the sort mode
     * and a section header goes before each new section: the first letter of the sort key, or the
     * first lane's name when grouped by lane.
     */
    public static ArrayList<Attendee> buildAttendeeList(long componentId, @Nullable List<Attendee> attendees, int sortMode,
                                                        boolean includeMyself, boolean visibleInEvent, boolean groupedByLane) {
        ArrayList<Attendee> rows = new ArrayList<>();
        if (attendees == null) return rows;
        for (Attendee attendee : attendees) {
            if (attendee == null || attendee.getListItemType() == LIST_TYPE_HEADER) continue;
            Profile profile = attendee.getProfile();
            boolean myself = profile != null && profile.isMyself();
            if (myself && !includeMyself && !visibleInEvent) continue;
            rows.add(attendee);
        }
        sortAttendees(rows, sortMode);
        if (groupedByLane) {
            Collections.sort(rows, (first, second) -> laneName(first).compareToIgnoreCase(laneName(second)));
        }

        ArrayList<Attendee> result = new ArrayList<>();
        String lastSection = null;
        for (Attendee attendee : rows) {
            String section = groupedByLane ? laneName(attendee) : initialOf(sortKey(attendee, sortMode));
            if (!section.equals(lastSection)) {
                lastSection = section;
                result.add(createHeader(section, attendee.getId()));
            }
            attendee.setListItemType(LIST_TYPE_ATTENDEE);
            result.add(attendee);
        }
        Logger.debug(TAG, "buildAttendeeList: component " + componentId + ", " + rows.size() + " attendees");
        return result;
    }

    private static String laneName(Attendee attendee) {
        List<Group> groups = attendee.getGroups();
        if (groups != null) {
            for (Group group : groups) {
                if (group != null && group.getName() != null && !group.isNoLane()) return group.getName();
            }
        }
        return "";
    }

    private static String initialOf(String key) {
        if (key.isEmpty()) return "#";
        char first = Character.toUpperCase(Normalizer.normalize(key, Normalizer.Form.NFD).charAt(0));
        return Character.isLetter(first) ? String.valueOf(first) : "#";
    }

    private static Attendee createHeader(String title, long nextAttendeeId) {
        Profile profile = new Profile();
        profile.setLastName(title);
        Attendee header = new Attendee(-nextAttendeeId);
        header.setProfile(profile);
        header.setListItemType(LIST_TYPE_HEADER);
        return header;
    }

    //endregion
}
