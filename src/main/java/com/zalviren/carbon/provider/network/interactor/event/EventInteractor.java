/*
 * Declares the asynchronous contract for events and their content. Network work emits once through
 * an RxJava Single, and write or cleanup work only completes or fails through a Completable. Local
 * reads run against a Realm the caller supplies. Methods that take a Realm hand back RealmResults
 * or RealmQuery objects bound to that instance, so the caller owns the Realm's lifetime. Paged
 * lookups wrap their list in a PaginationHolder and take before/after or page/size arguments,
 * several of them marked @Nullable.
 */
package com.zalviren.carbon.provider.network.interactor.event;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Banner;
import com.zalviren.carbon.model.entity.Category;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.ConsentActionButtonSettings;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.LobbyBlock;
import com.zalviren.carbon.model.entity.LobbyBlockContent;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.Question;
import com.zalviren.carbon.model.entity.QuestionAndAnswer;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.model.entity.VideoRoom;
import com.zalviren.carbon.model.entity.WebItem;
import com.zalviren.carbon.model.entity.jsonapi.PaginationHolder;
import com.zalviren.carbon.model.entity.jsonapi.StreamSseTokenJsonApi;
import com.zalviren.carbon.model.realm.RealmFeaturedEvents;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.model.response.PollAnswersResponse;
import com.zalviren.carbon.model.response.PollListResponse;
import com.zalviren.carbon.model.response.PollResponse;
import com.zalviren.carbon.model.response.VideoRoomResponse;
import com.zalviren.carbon.model.response.WatcherResponse;
import com.google.firebase.database.DatabaseReference;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Most methods return RxJava types. The three that return a DatabaseReference or a RealmQuery hand
 * back their value synchronously from the call itself.
 */
public interface EventInteractor {

    /**
     * Emits the whole list once or fails. Unlike fetchEvents it takes no cache flag, and unlike
     * fetchEventsPage it has no pagination wrapper.
     */
    Single<List<Event>> fetchAllEvents();

    Single<List<Event>> fetchEvents(boolean useCache);

    Single<List<Event>> fetchFeaturedEvents();

    Single<Event> fetchEventBySlug(String slug);

    /**
     * Emits one androidx Pair, so subscribers read the Boolean as first and the Event as second
     * from the same emission. The OnAsyncSetter of EventProgress is the same callback type that
     * fetchEventWithProgress, fetchEventWithRefresh and hasEventStarted take.
     */
    Single<Pair<Boolean, Event>> fetchEventWithStatus(long eventId, OnAsyncSetter<EventProgress> progressSetter);

    Single<Event> fetchEventWithProgress(long eventId, OnAsyncSetter<EventProgress> progressSetter);

    /**
     * Combines the useCache flag of fetchEvents with the progress callback of
     * fetchEventWithProgress for a single event id.
     */
    Single<Event> fetchEventWithRefresh(long eventId, boolean useCache, OnAsyncSetter<EventProgress> progressSetter);

    Single<Boolean> hasEventStarted(long eventId, OnAsyncSetter<EventProgress> progressSetter);

    Single<String> fetchEventUrl();

    Single<List<Session>> fetchSessions(long eventId, long profileId);

    /**
     * The ids arrive as a Set, so a given id can appear only once in a request; fetchItemsByIds
     * follows the same pattern.
     */
    Single<List<Session>> fetchSessionsByIds(long eventId, Set<Long> ids);

    /**
     * Returns a mutable ArrayList instead of the List that fetchSessions emits, and needs only the
     * event id, not a profile id.
     */
    Single<ArrayList<Session>> fetchSessionList(long eventId);

    Single<List<Item>> fetchItems(long eventId, long profileId);

    Single<List<Item>> fetchItemsByIds(long eventId, Set<Long> ids);

    Single<List<LobbyBlock>> fetchLobbyBlocks(long eventId, long profileId);

    /**
     * Narrows the lookup by both a numeric lobby block id and a String slug, on top of the event
     * and profile ids used by fetchLobbyBlocks.
     */
    Single<List<LobbyBlockContent>> fetchLobbyBlockContents(long eventId, long profileId, long lobbyBlockId, String slug);

    Single<Component> getComponent(long eventId, long componentId);

    Single<Region> getRegion(long eventId, long regionId);

    /**
     * Emits the VideoRoomResponse wrapper rather than VideoRoom entities, unlike fetchVideoRooms,
     * which emits an ArrayList of VideoRoom.
     */
    Single<VideoRoomResponse> fetchVideoRoom(long eventId, long profileId, long videoRoomId);

    Single<Announcement> fetchAnnouncement(long eventId, long profileId, long announcementId);

    Single<Post> fetchPost(long eventId, long profileId, long postId);

    Single<Attendee> fetchAttendee(long attendeeId);

    Single<Attendee> fetchAttendeeByUser(long eventId, long userId);

    /**
     * Takes a whole Event plus a String user id, whereas fetchAttendeeByUser takes a numeric
     * userId; the two id forms are not interchangeable at the type level.
     */
    Single<Profile> findProfile(Event event, String userId);

    /**
     * Here after is a String, whereas the question paging calls take nullable Long before and
     * after values.
     */
    Single<PaginationHolder<List<Event>>> fetchEventsPage(String after, String fieldsEventDetails, String include);

    Single<PaginationHolder<List<Question>>> fetchQuestionsPage(long eventId, long profileId, @Nullable Long before, @Nullable Long after, String query);

    Single<PaginationHolder<List<Question>>> fetchQuestionsPageByStatus(long eventId, long profileId, @Nullable Long after, @Nullable Long size);

    Single<PaginationHolder<List<Attendee>>> fetchAttendeesPage(boolean isLoading, long eventId, long profileId, String query, boolean checkedIn, @Nullable List<Group> groups, int limit);

    Single<PaginationHolder<List<Post>>> fetchPostsPage(final String before, final long eventId, final long profileId);

    Single<PaginationHolder<List<Attendee>>> fetchAttendeesFiltered(boolean all, long eventId, long sessionId, String sort);

    Single<PaginationHolder<List<Attendee>>> fetchAttendeesBySearch(final String email, final long eventId, final long sessionId);

    /**
     * Unlike the paged question calls, this emits a bare List with no PaginationHolder, so callers
     * keep track of page and size themselves; both may be null.
     */
    Single<List<Question>> fetchQuestions(long eventId, long sessionId, @Nullable Long page, @Nullable Long size);

    /**
     * qid and group_id are nullable boxed Longs, while sessionId and profileId are required
     * primitives.
     */
    Single<Question> postQuestion(String questionText, boolean is_anonymous, long sessionId, long profileId, @Nullable Long qid, @Nullable Long group_id);

    /**
     * The four poll calls share the event id, the session id, and nullable lastId and page-or-size
     * arguments; fetchPollResult and fetchPollQuestions also need a pollId.
     */
    Single<PollListResponse> fetchPollList(long eventId, long sessionId, @Nullable Long lastId, @Nullable Long page);

    Single<PollResponse> fetchPollResult(long eventId, long sessionId, @Nullable Long lastId, @Nullable Long page, long pollId);

    Single<PollAnswersResponse> fetchPollAnswers(long eventId, long sessionId, @Nullable Long lastId, @Nullable Long page);

    /**
     * Emits a Question array rather than a List, as does fetchQuestionAnswers below.
     */
    Single<Question[]> fetchPollQuestions(long eventId, long sessionId, @Nullable Long lastId, @Nullable Long size, long pollId);

    Single<QuestionAndAnswer[]> fetchQuestionAnswers(long eventId, long sessionId, @Nullable Long qid, @Nullable Long page);

    Single<WatcherResponse> fetchWatchers(long eventId, String watchable_id, long sessionId);

    Single<PollResponse> fetchPoll(long eventId, long profileId, Long profile_id, Long page, Long size, Long pollId);

    /**
     * Each Completable from here through clearCache signals only completion or an error, never a
     * value. Callers that need updated data must read it again afterwards.
     */
    Completable deleteEvent(long eventId);

    Completable cancelEventRegistration(long eventId);

    Completable unlinkEvent(long eventId);

    Completable unregisterEvent(long eventId);

    Completable resetEventData(long eventId);

    Completable clearCache();

    /**
     * Needs both the event id and the profile id, unlike the event-only calls above.
     */
    Completable joinEvent(final long eventId, final long profileId);

    /**
     * Returned directly rather than through Rx, so the Firebase DatabaseReference is in hand as
     * soon as the call returns, and the caller attaches its own listeners.
     */
    DatabaseReference getEventDatabaseReference();

    /**
     * Takes a long value under a String key, while updateEventFlag takes a boolean value under a
     * String key; neither takes an event id.
     */
    Completable updateEventName(long value, String key);

    Completable updateEventDetails(boolean isDeleted, String dateFormat, String eventUrl, long eventId);

    Completable deleteCachedEvent(long eventId);

    Completable updateEventFlag(boolean value, String key);

    Completable syncEvents();

    Single<String> fetchEventKey(String uid, String key);

    /** Events found by name (upcoming or past), or those an access code unlocks when one is given. */
    Single<List<Event>> searchEvents(@Nullable String query, @Nullable String searchType, @Nullable String accessCode);

    Single<ArrayList<VideoRoom>> fetchVideoRooms(long eventId, long profileId);

    /**
     * The reads from here on run against the Realm passed in. That Realm must stay open, and be
     * used on its own thread, for as long as the returned RealmResults or queries are read.
     */
    Single<Boolean> isEventDataStored(Realm realm);

    Single<Boolean> isCacheReady(Realm realm);

    /**
     * RealmResults are live: they reflect later writes to the same Realm without another call.
     */
    Single<RealmResults<LiveStream>> getLiveStreams(Realm realm, long eventId);

    Single<RealmResults<RealmMyEvents>> getMyEventsFromRealm(Realm realm);

    Single<Boolean> hasCachedEvents(Realm realm);

    Single<RealmResults<Event>> getStoredEvents(Realm realm);

    Single<RealmResults<RealmFeaturedEvents>> getFeaturedEvents(Realm realm);

    Single<RealmResults<Event>> getActiveEventsFromRealm(Realm realm);

    Single<RealmResults<Event>> getEventsFromRealm(Realm realm);

    Single<RealmResults<Session>> getSessionsFromRealm(Realm realm, long eventId);

    /**
     * Unlike getSessionsFromRealm, the emitted ArrayList does not itself gain or lose entries when
     * the Realm changes later.
     */
    Single<ArrayList<Session>> getSessionsSnapshot(Realm realm, long eventId);

    /**
     * Takes the caller's session list and no Realm argument. RealmResults is a List, so either
     * getSessionsFromRealm or getSessionsSnapshot output can be passed in.
     */
    Single<ArrayList<Track>> getTracksForSessions(List<Session> sessions);

    Single<RealmResults<Announcement>> getPinnedAnnouncements(Realm realm, long eventId);

    Single<RealmResults<Announcement>> getAnnouncementsFromRealm(Realm realm, long eventId, boolean hasTerms);

    Single<RealmResults<Post>> getPostsFromRealm(Realm realm, long eventId);

    Single<RealmResults<Banner>> getBannersFromRealm(Realm realm, long eventId);

    Single<RealmResults<Group>> getGroupsFromRealm(Realm realm, long eventId);

    /**
     * limit is a primitive int, so callers always pass an explicit count; loadAttendeesPage adds a
     * profile id to the same arguments.
     */
    Single<ArrayList<Attendee>> getAttendeesFromRealm(Realm realm, int limit, long eventId);

    Single<ArrayList<Attendee>> loadAttendeesPage(Realm realm, int limit, long eventId, long profileId);

    Single<RealmResults<Category>> getCategoriesFromRealm(Realm realm, long eventId);

    /**
     * Emits a plain List rather than RealmResults. Map here is the project's entity class from the
     * entity package, not java.util.Map.
     */
    Single<List<Map>> getMaps(Realm realm, long eventId);

    Single<RealmResults<Component>> getComponentsFromRealm(Realm realm, long eventId);

    /**
     * Emits one Component for the event, whereas getComponent also takes a componentId.
     */
    Single<Component> getComponentFromRealm(Realm realm, long eventId);

    /**
     * type is a primitive int here, whereas getFilteredSessions takes a boxed Integer that can
     * hold null.
     */
    Single<RealmResults<Item>> getItemsFromRealm(Realm realm, long eventId, int type, boolean asc);

    /**
     * Returned synchronously as an unexecuted RealmQuery, so callers can add conditions before
     * running it on the Realm's own thread.
     */
    RealmQuery<Session> querySessions(Realm realm, long eventId);

    RealmQuery<Component> queryComponents(Realm realm, long eventId);

    /**
     * Takes a dateFrom and dateTo pair of longs, while querySessionsByDay takes a single day
     * value; both wrap the query in a Single.
     */
    Single<RealmQuery<Session>> querySessionsForTrack(Realm realm, long eventId, long dateFrom, long dateTo);

    Single<RealmQuery<Session>> querySessionsByDay(Realm realm, long eventId, long day);

    Single<RealmQuery<Attendee>> queryAttendees(Realm realm, long eventId);

    Single<RealmResults<Session>> getFilteredSessions(Realm realm, long eventId, long dateFrom, long dateTo, Integer type, boolean asc);

    Single<RealmResults<Session>> getLiveSessionsFromRealm(Realm realm, long eventId, boolean isAscending);

    Single<RealmResults<Item>> getBookmarkedItemsFromRealm(Realm realm, long eventId);

    Single<RealmResults<WebItem>> getWebItemsFromRealm(Realm realm, long eventId);

    Single<RealmResults<SocialAccount>> getSocialAccountsFromRealm(Realm realm, long eventId);

    Single<ConsentActionButtonSettings> fetchConsentActionSettings(long eventId);

    Single<ConsentActionButtonSettings> fetchConsentButtonSettings(long eventId);

    <T extends RealmModel> Single<ArrayList<T>> loadRealmModels(Realm realm, Class<T> clazz, long eventId, Integer[] include, List<Long> ids);

    /**
     * Needs the event's numeric id, its String uid and the profile id together.
     */
    Single<StreamSseTokenJsonApi> fetchStreamSseToken(long eventId, String eventUid, long profileId);

    /**
     * Whether my events hold an ended event, a running or coming one, and a community; each reads
     * the given Realm, or a Realm of its own when it is null or closed.
     */
    Single<Boolean> hasPastEvent(@Nullable Realm realm);

    Single<Boolean> hasCurrentAndUpcomingEvent(@Nullable Realm realm);

    Single<Boolean> hasCommunity(@Nullable Realm realm);
}
