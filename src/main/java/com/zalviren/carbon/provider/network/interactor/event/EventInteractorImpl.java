/*
 * Loads events and their contents from EventService, keeps them in the default Realm and answers
 * Realm queries over them. Requests go through call, which waits for the service Single and
 * demands exactly one response. Converters turn each document into entities, which are stored
 * before they are emitted. fetchEventWithProgress runs the event loaders one after another and
 * marks the stored event loaded only once all of them have completed. storeEventList carries that
 * loaded flag across list refreshes and fills the RealmMyEvents or RealmFeaturedEvents holder. The
 * remaining methods clear stored data per event, build paged list urls and read back through
 * queries on the caller's Realm.
 */
package com.zalviren.carbon.provider.network.interactor.event;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Banner;
import com.zalviren.carbon.model.entity.Category;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.ConsentActionButtonSettings;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.LobbyBlock;
import com.zalviren.carbon.model.entity.LobbyBlockContent;
import com.zalviren.carbon.model.entity.LobbyModule;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Poll;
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
import com.zalviren.carbon.model.entity.jsonapi.EventJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.MidiEventJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.PaginationHolder;
import com.zalviren.carbon.model.entity.jsonapi.PollAnswerJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.PollJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.StreamSseTokenJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.VersionCheckJsonApi;
import com.zalviren.carbon.model.realm.RealmFeaturedEvents;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.model.request.ContactPlannerRequest;
import com.zalviren.carbon.model.request.JoinEventRequest;
import com.zalviren.carbon.model.request.QARequest;
import com.zalviren.carbon.model.request.ReviewRequest;
import com.zalviren.carbon.model.request.WatcherRequest;
import com.zalviren.carbon.model.response.CarbonArrayDocument;
import com.zalviren.carbon.model.response.PollAnswersResponse;
import com.zalviren.carbon.model.response.PollListResponse;
import com.zalviren.carbon.model.response.PollResponse;
import com.zalviren.carbon.model.response.VideoRoomResponse;
import com.zalviren.carbon.model.response.WatcherResponse;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.provider.network.interactor.InteractorSupport;
import com.zalviren.carbon.provider.network.service.EventService;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.drarerex.frame.provider.helper.AppInfoHelper;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Events and everything inside them. Network calls go through EventService; what they return is
 * converted to the Realm entities, stored in the default Realm and emitted as unmanaged copies.
 * The Realm-reading methods use the caller's instance and never close it.
 * <p>
 * List urls (the service takes them whole) are built here; components are fetched per feature
 * with the component type ids below.
 */
public class EventInteractorImpl implements EventInteractor {

    // component type ids of the features whose data is loaded with the event
    static final int COMPONENT_TYPE_AGENDA = 2;
    /**
     * Each value selects one branch of the switch in loadFeatureData. A component whose type id
     * matches none of these gets no feature data loaded, so changing a value changes which
     * components are filled.
     */
    static final int COMPONENT_TYPE_MAP = 10;
    static final int COMPONENT_TYPE_ANNOUNCEMENTS = 4;
    static final int COMPONENT_TYPE_SOCIAL_ACCOUNTS = 5;
    static final int COMPONENT_TYPE_VIDEO_ROOMS = 24;
    static final int COMPONENT_TYPE_WEB_ITEM = 9;
    static final int COMPONENT_TYPE_LIVE_STREAM = 15;
    static final int COMPONENT_TYPE_QR = 13;

    /**
     * MY_EVENTS_URL feeds the my-events holder and FEATURED_EVENTS_URL the featured holder.
     * EVENTS_URL is the base for slug lookups and paged lists. SEARCH_EVENTS_URL goes to the
     * service, which receives the query and search type as separate arguments.
     */
    static final String MY_EVENTS_URL = "v1/events/mine";
    static final String FEATURED_EVENTS_URL = "v1/events/featured";
    static final String EVENTS_URL = "v1/events";
    static final String SEARCH_EVENTS_URL = "v1/events/search";

    /**
     * One private preferences file is shared by fetchEventUrl, updateEventFlag and clearCache.
     * clearCache wipes every key in it, including the stored update url and any flags.
     */
    private static final String PREFERENCES = "carbon_event_interactor";
    private static final String KEY_EVENT_URL = "event_url";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. It sets the width of the
     * querySessionsByDay window.
     */
    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;
    /**
     * The page size written into every paged url unless a caller passes its own size, as
     * fetchQuestionsPageByStatus and the poll-question url allow.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Every request subscribes to this Single first, so nothing is sent until it yields a service.
     */
    private final Single<EventService> eventServiceSingle;

    public EventInteractorImpl(Single<EventService> eventServiceSingle) {
        this.eventServiceSingle = eventServiceSingle;
    }

    // region plumbing

    private <T> Single<T> call(Function<EventService, Observable<T>> request) {
        // singleOrError makes an empty response fail with NoSuchElementException and a response of
        // several items fail with IllegalArgumentException. Every method below can therefore map
        // exactly one document.
        return eventServiceSingle.flatMap(service -> request.apply(service).singleOrError());
    }

    private static String eventPath(long eventId) {
        return "v1/events/" + eventId;
    }

    /**
     * For example, componentPath(7, 12) gives "v1/events/7/components/12". Each list url adds its
     * own suffix and query string after it.
     */
    private static String componentPath(long eventId, long componentId) {
        return eventPath(eventId) + "/components/" + componentId;
    }

    /**
     * The clock for hasEventStarted and getLiveSessionsFromRealm. It is read when their lambdas
     * run, not when the Single is built, so a resubscription sees a fresh time.
     */
    private static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Looked up from the application context on every use. MODE_PRIVATE keeps the file to this
     * app.
     */
    private static SharedPreferences preferences() {
        return CarbonApp.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Stores the events, keeping the loaded flag of the copies already stored, and makes them the
     * content of the holder class (my events or featured events).
     */
    private static void storeEventList(List<Event> events, @Nullable Class<? extends RealmModel> holderClass) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // This runs before insertOrUpdate overwrites the rows. Copying the stored flag
                // onto the fetched object keeps a list refresh from resetting successfullyLoaded
                // on an event that was fully loaded before. The loop only ever raises the flag,
                // never lowers it.
                for (Event event : events) {
                    final Event stored = r.where(Event.class).equalTo("id", event.getId()).findFirst();
                    if (stored != null && stored.isSuccessfullyLoaded()) {
                        event.setSuccessfullyLoaded(true);
                    }
                }
                r.insertOrUpdate(events);
                // The holder is rebuilt rather than edited. Deleting every holder of the class and
                // inserting one new holder leaves a single holder whose list follows the fetched
                // order. Events missing from the response drop out of that list, while their Event
                // rows stay stored. With a null class, as from storeEvent, search and paged lists,
                // only the events are written and both holders keep their content.
                if (holderClass == RealmMyEvents.class) {
                    r.delete(RealmMyEvents.class);
                    final RealmMyEvents holder = new RealmMyEvents();
                    holder.getEvents().addAll(events);
                    r.insertOrUpdate(holder);
                } else if (holderClass == RealmFeaturedEvents.class) {
                    r.delete(RealmFeaturedEvents.class);
                    final RealmFeaturedEvents holder = new RealmFeaturedEvents();
                    holder.getEvents().addAll(events);
                    r.insertOrUpdate(holder);
                }
            });
        }
    }

    /**
     * Writes one event while leaving both holder lists as they are.
     */
    private static void storeEvent(Event event) {
        storeEventList(Collections.singletonList(event), null);
    }

    /**
     * Any class other than RealmMyEvents reads the featured holder. When no holder exists yet the
     * result is an empty list, so callers can use isEmpty to mean nothing stored.
     */
    private static ArrayList<Event> readHolderEvents(Class<? extends RealmModel> holderClass) {
        try (Realm realm = Realm.getDefaultInstance()) {
            if (holderClass == RealmMyEvents.class) {
                final RealmMyEvents holder = realm.where(RealmMyEvents.class).findFirst();
                return holder != null ? new ArrayList<>(realm.copyFromRealm(holder.getEvents())) : new ArrayList<>();
            }
            final RealmFeaturedEvents holder = realm.where(RealmFeaturedEvents.class).findFirst();
            return holder != null ? new ArrayList<>(realm.copyFromRealm(holder.getEvents())) : new ArrayList<>();
        }
    }

    /**
     * Same read as the my-events branch of readHolderEvents, but on the caller's Realm, which is
     * left open.
     */
    private static ArrayList<Event> readMyEvents(Realm realm) {
        final RealmMyEvents holder = realm.where(RealmMyEvents.class).findFirst();
        return holder != null ? new ArrayList<>(realm.copyFromRealm(holder.getEvents())) : new ArrayList<>();
    }

    /**
     * Bundles a page's entities with the next-page link and the total count, both read from the
     * same document.
     */
    private static <T> PaginationHolder<List<T>> page(List<T> data, CarbonArrayDocument<?> document) {
        return PaginationHolder.of(data, InteractorSupport.nextLink(document.getLinks()),
                InteractorSupport.totalCount(document.getMeta()));
    }

    /**
     * Converts ids to the Long array that RealmQuery.in takes.
     */
    private static Long[] toArray(Collection<Long> ids) {
        return ids.toArray(new Long[0]);
    }

    // endregion

    // region events

    @Override
    public Single<List<Event>> fetchAllEvents() {
        // Stores the list and rebuilds the my-events holder. An event the server no longer lists
        // therefore leaves my events on this device.
        return call(s -> s.getMidiEventsFromUrl(MY_EVENTS_URL))
                .map(document -> {
                    final List<Event> events = Event.fromJsonApi(document);
                    storeEventList(events, RealmMyEvents.class);
                    return events;
                });
    }

    @Override
    public Single<List<Event>> fetchEvents(boolean useCache) {
        // With useCache an empty holder list counts as no cache, so a user without events goes to
        // the server on every call.
        if (useCache) {
            return Single.fromCallable(() -> readHolderEvents(RealmMyEvents.class))
                    .flatMap(stored -> stored.isEmpty() ? fetchAllEvents() : Single.just(stored));
        }
        return fetchAllEvents();
    }

    @Override
    public Single<List<Event>> fetchFeaturedEvents() {
        // The result goes only into the featured holder; the my-events holder is left unchanged.
        return call(s -> s.getMidiEventsByUrl(FEATURED_EVENTS_URL))
                .map(document -> {
                    final List<Event> events = Event.fromJsonApi(document);
                    storeEventList(events, RealmFeaturedEvents.class);
                    return events;
                });
    }

    @Override
    public Single<Event> fetchEventBySlug(String slug) {
        // The slug is URL-encoded before it goes into the query string. Only the first matching
        // event is kept. An empty result fails the Single with OnPurposeException rather than
        // emitting nothing.
        return call(s -> s.getMidiEventsFromUrl(EVENTS_URL + "?filter[slug]=" + InteractorSupport.encode(slug)))
                .map(document -> {
                    final List<Event> events = Event.fromJsonApi(document);
                    if (events.isEmpty()) {
                        throw new OnPurposeException("No event found for " + slug);
                    }
                    final Event event = events.get(0);
                    storeEvent(event);
                    return event;
                });
    }

    /**
     * The Boolean tells whether the signed-in user attends the loaded event.
     */
    @Override
    public Single<Pair<Boolean, Event>> fetchEventWithStatus(long eventId, OnAsyncSetter<EventProgress> progressSetter) {
        // The flag comes from EventHelper.isAttending applied to the freshly loaded event.
        return fetchEventWithProgress(eventId, progressSetter)
                .map(event -> new Pair<>(EventHelper.isAttending(event), event));
    }

    /**
     * Loads the event and then, step by step, its components, the signed-in attendee, banners,
     * regions, sessions, items and the per-component feature data. After each step the setter
     * gets an EventProgress (index counted from 1). The stored event is marked as loaded at the
     * end and emitted.
     */
    @Override
    public Single<Event> fetchEventWithProgress(long eventId, OnAsyncSetter<EventProgress> progressSetter) {
        // The event is converted here but not stored yet. It is stored once, with
        // successfullyLoaded set, after every step has completed.
        return call(s -> s.getEvent(eventId))
                .map(document -> Event.fromJsonApi((EventJsonApi) document.get()))
                .flatMap(event -> {
                    // The order of this list is both the order the steps run in and the order of
                    // their progress indexes. loadFeatureData must stay after loadComponents,
                    // because it reads the components that step stored.
                    final List<Completable> steps = new ArrayList<>();
                    steps.add(loadComponents(eventId));
                    // Only this step has its error swallowed, so a user who is not an attendee
                    // still gets the event. Any other failing step fails the whole load and leaves
                    // the event unmarked. Inside loadFeatureData each per-component load is
                    // skipped on error on its own.
                    steps.add(fetchAttendee(eventId).ignoreElement().onErrorComplete());
                    steps.add(loadBanners(eventId));
                    steps.add(loadRegions(eventId));
                    steps.add(fetchSessionList(eventId).ignoreElement());
                    steps.add(loadEventItems(eventId));
                    steps.add(loadFeatureData(eventId));
                    // One more than the number of steps, to count the event itself. With seven
                    // steps total is 8: the event reports 1 of 8 and the last step reports 8 of 8.
                    final int total = steps.size() + 1;
                    // Reported as soon as the event document has arrived, before any step is
                    // subscribed.
                    report(progressSetter, event, 1, total);
                    Completable chain = Completable.complete();
                    for (int i = 0; i < steps.size(); i++) {
                        // Indexes start at 2 because index 1 went to the event. Copying the index
                        // into a final local gives each lambda its own value.
                        final int index = i + 2;
                        // andThen subscribes to each step only after the previous one completes.
                        // The steps therefore run one at a time, never in parallel, and each
                        // progress report follows its own step.
                        chain = chain.andThen(steps.get(i))
                                .doOnComplete(() -> report(progressSetter, event, index, total));
                    }
                    // fromCallable defers the flagging and storing until the chain has completed.
                    // If any earlier step fails, this block never runs and the stored event keeps
                    // its previous flag.
                    return chain.andThen(Single.fromCallable(() -> {
                        event.setSuccessfullyLoaded(true);
                        storeEvent(event);
                        return event;
                    }));
                });
    }

    /**
     * A null setter turns progress reporting off.
     */
    private static void report(@Nullable OnAsyncSetter<EventProgress> setter, Event event, int index, int total) {
        if (setter != null) {
            setter.onResult(new EventProgress(event, index, total));
        }
    }

    /**
     * The store runs in doOnSuccess, so an error thrown while storing fails the step just like a
     * failed request.
     */
    private Completable loadComponents(long eventId) {
        return call(s -> s.getComponents(eventId))
                .doOnSuccess(document -> InteractorSupport.replaceAll(Component.class, "eventId", eventId,
                        Component.fromJsonApi(document)))
                .ignoreElement();
    }

    private Completable loadBanners(long eventId) {
        return call(s -> s.getBanners(eventId))
                .doOnSuccess(document -> InteractorSupport.replaceAll(Banner.class, "eventId", eventId,
                        Banner.fromJsonApi(document)))
                .ignoreElement();
    }

    private Completable loadRegions(long eventId) {
        return call(s -> s.getRegions(eventId))
                .doOnSuccess(document -> InteractorSupport.replaceAll(Region.class, "eventId", eventId,
                        Region.fromJsonApi(document)))
                .ignoreElement();
    }

    /**
     * Event-wide items are fetched from the event path with no component in it. fetchItems fetches
     * one component's items and keys its replacement by componentId instead.
     */
    private Completable loadEventItems(long eventId) {
        return call(s -> s.getItemsFromUrl(eventPath(eventId) + "/items"))
                .doOnSuccess(document -> InteractorSupport.replaceAll(Item.class, "eventId", eventId,
                        Item.fromJsonApi(document)))
                .ignoreElement();
    }

    /**
     * Maps, announcements, social accounts, video rooms, web items, QR codes and live streams, each from
     * its own component. A component whose data fails to load is skipped.
     */
    private Completable loadFeatureData(long eventId) {
        // Reads the event's stored components when subscribed, so it sees what loadComponents
        // stored in the step before.
        return Single.fromCallable(() -> InteractorSupport.findCopies(Component.class, "eventId", eventId))
                .flatMapCompletable(components -> {
                    final List<Completable> loads = new ArrayList<>();
                    for (Component component : components) {
                        final long componentId = component.getId();
                        // Each component is dispatched by its type id. Types without a case add no
                        // load, and two components of the same type each get their own load.
                        switch (component.getTypeId()) {
                            case COMPONENT_TYPE_MAP:
                                loads.add(call(s -> s.getMaps(eventId, componentId))
                                        .doOnSuccess(d -> InteractorSupport.replaceAll(Map.class, "componentId", componentId, Map.fromJsonApi(d)))
                                        .ignoreElement());
                                break;
                            case COMPONENT_TYPE_ANNOUNCEMENTS:
                                loads.add(call(s -> s.getAnnouncements(eventId, componentId))
                                        .doOnSuccess(d -> InteractorSupport.replaceAll(Announcement.class, "componentId", componentId, Announcement.fromJsonApi(d)))
                                        .ignoreElement());
                                break;
                            case COMPONENT_TYPE_SOCIAL_ACCOUNTS:
                                loads.add(call(s -> s.getSocialAccounts(eventId, componentId))
                                        .doOnSuccess(d -> InteractorSupport.replaceAll(SocialAccount.class, "componentId", componentId, SocialAccount.fromJsonApi(d)))
                                        .ignoreElement());
                                break;
                            case COMPONENT_TYPE_VIDEO_ROOMS:
                                // Goes through the public fetchVideoRooms, so these rooms are
                                // stored the same way as when that method is called on its own.
                                loads.add(fetchVideoRooms(eventId, componentId).ignoreElement());
                                break;
                            case COMPONENT_TYPE_WEB_ITEM:
                                // Single-object features (web item, QR item, live stream) are
                                // written one by one with save. The list features go through
                                // replaceAll keyed by componentId.
                                loads.add(call(s -> s.getWebItem(eventId, componentId))
                                        .doOnSuccess(d -> InteractorSupport.save(WebItem.fromJsonApi(d.get())))
                                        .ignoreElement());
                                break;
                            case COMPONENT_TYPE_QR:
                                loads.add(call(s -> s.getQrItem(eventId, componentId))
                                        .doOnSuccess(d -> InteractorSupport.save(com.zalviren.carbon.model.entity.QrItem.fromJsonApi(d.get())))
                                        .ignoreElement());
                                break;
                            case COMPONENT_TYPE_LIVE_STREAM:
                                loads.add(call(s -> s.getLiveStream(eventId, componentId))
                                        .doOnSuccess(d -> InteractorSupport.save(LiveStream.fromJsonApi(d.get())))
                                        .ignoreElement());
                                break;
                            default:
                                break;
                        }
                    }
                    // onErrorComplete is applied to each load before they are concatenated, so one
                    // failed component is skipped and the rest still run. Applied to the
                    // concatenation instead, the first failure would stop every load after it.
                    final List<Completable> safe = new ArrayList<>();
                    for (Completable load : loads) {
                        safe.add(load.onErrorComplete());
                    }
                    // concat runs the loads one after another in component order, not all at once.
                    return Completable.concat(safe);
                });
    }

    /**
     * Refreshes the event from the server. With useCache, a failed refresh falls back to the stored
     * copy when there is one.
     */
    @Override
    public Single<Event> fetchEventWithRefresh(long eventId, boolean useCache, OnAsyncSetter<EventProgress> progressSetter) {
        // Only the network load can fall back to storage. With useCache set, the stored event is
        // read with findCopy. Without it, or when nothing is stored, the original error passes
        // through unchanged.
        return fetchEventWithProgress(eventId, progressSetter)
                .onErrorResumeNext(error -> {
                    final Event stored = useCache ? InteractorSupport.findCopy(Event.class, eventId) : null;
                    return stored != null ? Single.just(stored) : Single.error(error);
                });
    }

    @Override
    public Single<Boolean> hasEventStarted(long eventId, OnAsyncSetter<EventProgress> progressSetter) {
        // Because a failed refresh falls back to the stored copy, a stored event still gets an
        // answer without a network.
        return fetchEventWithRefresh(eventId, true, progressSetter)
                .map(event -> {
                    final EventLocation location = event.getEventLocation();
                    final Long start = location != null ? location.getStartTime() : null;
                    // An event with no location or no start time counts as started. Otherwise it
                    // has started once the start is at or before now: start 1000 and now 1000 give
                    // true.
                    return start == null || start <= now();
                });
    }

    /**
     * The store url when this app version must be updated, else an empty text. The url is also
     * kept in the preferences.
     */
    @Override
    public Single<String> fetchEventUrl() {
        return call(s -> s.getVersionChecks(CarbonAppInfoHelper.getAppId()))
                .map(document -> {
                    final VersionCheckJsonApi check = (VersionCheckJsonApi) document.get();
                    // An update is required when the server forces it or when the installed
                    // version name sorts below the minimum. For installed "2.9" against minimum
                    // "2.10", compareVersions compares 9 with 10 and returns -1, so the app counts
                    // as outdated, although a plain text comparison would order them the other
                    // way.
                    final boolean outdated = check != null && (check.isForceUpdate()
                            || compareVersions(AppInfoHelper.getVersionName(), check.getMinimumVersion()) < 0);
                    // A missing check or a missing store url both give the empty text. Callers
                    // should therefore test for emptiness, not null.
                    final String url = outdated && check.getStoreUrl() != null ? check.getStoreUrl() : "";
                    // apply writes the preference in the background; the emitted url does not wait
                    // for the write.
                    preferences().edit().putString(KEY_EVENT_URL, url).apply();
                    return url;
                });
    }

    /**
     * Compares dotted version names part by part as numbers; a missing or non-numeric part counts
     * as 0, so "1.2" equals "1.2.0".
     */
    static int compareVersions(@Nullable String left, @Nullable String right) {
        // A null version splits into no parts. It therefore compares equal to "0" and below any
        // version with a non-zero part.
        final String[] a = left == null ? new String[0] : left.split("\\.");
        final String[] b = right == null ? new String[0] : right.split("\\.");
        // The loop runs over the longer array, and parts beyond the shorter one count as 0. The
        // first differing part decides: "1.2.3" against "1.10" compares 2 with 10 and returns -1.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            final int x = i < a.length ? parseVersionPart(a[i]) : 0;
            final int y = i < b.length ? parseVersionPart(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    /**
     * Only the leading digits count, so "3-beta" gives 3 and "rc1" gives 0.
     */
    private static int parseVersionPart(String part) {
        final StringBuilder digits = new StringBuilder();
        for (char c : part.toCharArray()) {
            if (!Character.isDigit(c)) {
                break;
            }
            digits.append(c);
        }
        try {
            // A digit run too long for an int makes parseInt throw, and that part then counts as
            // 0.
            return digits.length() > 0 ? Integer.parseInt(digits.toString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // endregion

    // region sessions and items

    /**
     * The sessions of one agenda component (the second id is the component's).
     */
    @Override
    public Single<List<Session>> fetchSessions(long eventId, long componentId) {
        // Here replaceAll is keyed by componentId, while fetchSessionList keys it by eventId. The
        // two calls refresh the stored sessions at different scopes.
        return call(s -> s.getSessionsFromUrl(componentPath(eventId, componentId) + "/sessions"))
                .map(document -> {
                    final List<Session> sessions = Session.fromJsonApi(document);
                    InteractorSupport.replaceAll(Session.class, "componentId", componentId, sessions);
                    return sessions;
                });
    }

    @Override
    public Single<List<Session>> fetchSessionsByIds(long eventId, Set<Long> ids) {
        // A null or empty id set returns an empty list without sending a request.
        if (ids == null || ids.isEmpty()) {
            return Single.just(new ArrayList<>());
        }
        // Sessions fetched by id are written with saveAll, not the keyed replaceAll that the full
        // lists use.
        return call(s -> s.getSessionsByUrl(eventPath(eventId) + "/sessions?filter[id]=" + InteractorSupport.joinIds(ids)))
                .map(document -> {
                    final List<Session> sessions = Session.fromJsonApi(document);
                    InteractorSupport.saveAll(sessions);
                    return sessions;
                });
    }

    @Override
    public Single<ArrayList<Session>> fetchSessionList(long eventId) {
        // Loads every session of the event, not just one component's. The result is an ArrayList
        // because the interface declares one.
        return call(s -> s.getSessionsFromUrl(eventPath(eventId) + "/sessions"))
                .map(document -> {
                    final List<Session> sessions = Session.fromJsonApi(document);
                    InteractorSupport.replaceAll(Session.class, "eventId", eventId, sessions);
                    return new ArrayList<>(sessions);
                });
    }

    /**
     * The items of one component (the second id is the component's).
     */
    @Override
    public Single<List<Item>> fetchItems(long eventId, long componentId) {
        return call(s -> s.getItemsFromUrl(componentPath(eventId, componentId) + "/items"))
                .map(document -> {
                    final List<Item> items = Item.fromJsonApi(document);
                    InteractorSupport.replaceAll(Item.class, "componentId", componentId, items);
                    return items;
                });
    }

    @Override
    public Single<List<Item>> fetchItemsByIds(long eventId, Set<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return Single.just(new ArrayList<>());
        }
        return call(s -> s.getItemsByUrl(eventPath(eventId) + "/items?filter[id]=" + InteractorSupport.joinIds(ids)))
                .map(document -> {
                    final List<Item> items = Item.fromJsonApi(document);
                    InteractorSupport.saveAll(items);
                    return items;
                });
    }

    @Override
    public Single<List<LobbyBlock>> fetchLobbyBlocks(long eventId, long componentId) {
        return call(s -> s.getLobbyBlocksFromUrl(componentPath(eventId, componentId) + "/lobby_blocks"))
                .map(document -> {
                    final List<LobbyBlock> blocks = LobbyBlock.fromJsonApi(document);
                    InteractorSupport.replaceAll(LobbyBlock.class, "componentId", componentId, blocks);
                    // After the blocks are stored, one LobbyModule built from each block is saved
                    // too, so both reflect the same fetch.
                    for (LobbyBlock block : blocks) {
                        InteractorSupport.save(LobbyModule.fromLobbyBlock(block));
                    }
                    return blocks;
                });
    }

    /**
     * slug is the block's type (e.g. "speaker", "live_stream"); the server picks the content
     * kind from it.
     */
    @Override
    public Single<List<LobbyBlockContent>> fetchLobbyBlockContents(long eventId, long componentId, long lobbyBlockId, String slug) {
        // The slug is URL-encoded into the type parameter. The stored contents are replaced per
        // lobbyBlockId, not per component.
        return call(s -> s.getLobbyBlockContentsFromUrl(componentPath(eventId, componentId) + "/lobby_blocks/"
                + lobbyBlockId + "/contents?type=" + InteractorSupport.encode(slug)))
                .map(document -> {
                    final List<LobbyBlockContent> contents = LobbyBlockContent.fromJsonApi(document);
                    InteractorSupport.replaceAll(LobbyBlockContent.class, "lobbyBlockId", lobbyBlockId, contents);
                    return contents;
                });
    }

    @Override
    public Single<Component> getComponent(long eventId, long componentId) {
        return call(s -> s.getComponent(eventId, componentId))
                .map(document -> {
                    final Component component = Component.fromJsonApi(document.get());
                    // save writes this one converted row. Unlike the list loaders, it takes no key
                    // field.
                    InteractorSupport.save(component);
                    return component;
                });
    }

    @Override
    public Single<Region> getRegion(long eventId, long regionId) {
        return call(s -> s.getRegion(eventId, regionId))
                .map(document -> {
                    final Region region = Region.fromJsonApi(document.get());
                    InteractorSupport.save(region);
                    return region;
                });
    }

    @Override
    public Single<VideoRoomResponse> fetchVideoRoom(long eventId, long componentId, long videoRoomId) {
        return call(s -> s.getVideoRoom(eventId, componentId, videoRoomId))
                .map(document -> {
                    final VideoRoom videoRoom = VideoRoom.fromJsonApi(document.get());
                    InteractorSupport.save(videoRoom);
                    return new VideoRoomResponse(videoRoom);
                });
    }

    @Override
    public Single<Announcement> fetchAnnouncement(long eventId, long componentId, long announcementId) {
        return call(s -> s.getAnnouncement(eventId, componentId, announcementId))
                .map(document -> {
                    final Announcement announcement = Announcement.fromJsonApi(document.get());
                    InteractorSupport.save(announcement);
                    return announcement;
                });
    }

    @Override
    public Single<Post> fetchPost(long eventId, long componentId, long postId) {
        return call(s -> s.getPost(eventId, componentId, postId))
                .map(document -> {
                    final Post post = Post.fromJsonApi(document.get());
                    InteractorSupport.save(post);
                    return post;
                });
    }

    // endregion

    // region attendees

    /**
     * The signed-in user's attendee of the event.
     */
    @Override
    public Single<Attendee> fetchAttendee(long eventId) {
        // Fetches the signed-in user's attendee. fetchEventWithProgress runs this as a step whose
        // failure is ignored.
        return call(s -> s.getMyAttendee(eventId))
                .map(document -> {
                    final Attendee attendee = Attendee.fromJsonApi(document.get());
                    InteractorSupport.save(attendee);
                    return attendee;
                });
    }

    @Override
    public Single<Attendee> fetchAttendeeByUser(long eventId, long userId) {
        // Looks up another user's attendee by user id and stores it the same way fetchAttendee
        // does.
        return call(s -> s.getAttendee(eventId, userId))
                .map(document -> {
                    final Attendee attendee = Attendee.fromJsonApi(document.get());
                    InteractorSupport.save(attendee);
                    return attendee;
                });
    }

    /**
     * The profile of the user inside the event: the stored attendee's when there is one, else
     * fetched.
     */
    @Override
    public Single<Profile> findProfile(Event event, String userId) {
        final long eventId = event.getId();
        // parseLong runs when findProfile is called, before any subscription. A userId that is not
        // a number therefore throws NumberFormatException from the call itself rather than through
        // the Single.
        final long id = Long.parseLong(userId);
        return Single.fromCallable(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                // The match needs both eventId and profile.userId, so the same user stored for
                // another event does not count.
                final Attendee stored = realm.where(Attendee.class)
                        .equalTo("eventId", eventId)
                        .equalTo("profile.userId", id)
                        .findFirst();
                // The profile travels in a list because fromCallable cannot emit null. An empty
                // list means nothing was stored and leads to the fetch below.
                final ArrayList<Profile> found = new ArrayList<>();
                if (stored != null && stored.getProfile() != null) {
                    // copyFromRealm detaches the profile so it stays usable after the try block
                    // closes the Realm.
                    found.add(realm.copyFromRealm(stored.getProfile()));
                }
                return found;
            }
        }).flatMap(found -> found.isEmpty()
                ? fetchAttendeeByUser(eventId, id).map(Attendee::getProfile)
                : Single.just(found.get(0)));
    }

    @Override
    public Single<PaginationHolder<List<Event>>> fetchEventsPage(String after, String fieldsEventDetails, String include) {
        // Each option is appended only when present, URL-encoded. For example, after "abc" with no
        // other options gives v1/events?page[size]=20&page[after]=abc.
        final StringBuilder url = new StringBuilder(EVENTS_URL).append("?page[size]=").append(DEFAULT_PAGE_SIZE);
        if (after != null && !after.isEmpty()) {
            url.append("&page[after]=").append(InteractorSupport.encode(after));
        }
        if (fieldsEventDetails != null && !fieldsEventDetails.isEmpty()) {
            url.append("&fields[event_details]=").append(InteractorSupport.encode(fieldsEventDetails));
        }
        if (include != null && !include.isEmpty()) {
            url.append("&include=").append(InteractorSupport.encode(include));
        }
        return call(s -> s.getMidiEventsFromUrl(url.toString()))
                .map(document -> {
                    final List<Event> events = Event.fromJsonApi(document);
                    // Paged events are stored with a null holder class, so neither my events nor
                    // featured events change.
                    storeEventList(events, null);
                    return page(events, document);
                });
    }

    @Override
    public Single<PaginationHolder<List<Question>>> fetchQuestionsPage(long eventId, long componentId, @Nullable Long before, @Nullable Long after, String query) {
        // before and after are numbers and are appended as they are; only the text query is
        // encoded.
        final StringBuilder url = new StringBuilder(componentPath(eventId, componentId))
                .append("/qa_item/question_and_answer/questions?page[size]=").append(DEFAULT_PAGE_SIZE);
        if (before != null) {
            url.append("&page[before]=").append(before);
        }
        if (after != null) {
            url.append("&page[after]=").append(after);
        }
        if (query != null && !query.isEmpty()) {
            url.append("&filter[query]=").append(InteractorSupport.encode(query));
        }
        return call(s -> s.getQuestionsFromUrl(url.toString()))
                .map(document -> page(Question.fromJsonApi(document), document));
    }

    /**
     * The questions still waiting for moderation, oldest first.
     */
    @Override
    public Single<PaginationHolder<List<Question>>> fetchQuestionsPageByStatus(long eventId, long componentId, @Nullable Long after, @Nullable Long size) {
        // A null size falls back to DEFAULT_PAGE_SIZE: size 50 gives page[size]=50 and null gives
        // page[size]=20.
        final StringBuilder url = new StringBuilder(componentPath(eventId, componentId))
                .append("/qa_item/question_and_answer/questions?filter[status]=pending&page[size]=")
                .append(size != null ? size : DEFAULT_PAGE_SIZE);
        if (after != null) {
            url.append("&page[after]=").append(after);
        }
        return call(s -> s.getQuestionsFromUrl(url.toString()))
                .map(document -> page(Question.fromJsonApi(document), document));
    }

    /**
     * One page of the attendee directory of a component: free-text query, favorites only, the
     * selected lanes (groups) and the sort mode (1 first name, 2 last name, 3 title, 4 company).
     * A fresh load (isLoading) replaces the stored attendees of the component.
     */
    @Override
    public Single<PaginationHolder<List<Attendee>>> fetchAttendeesPage(boolean isLoading, long eventId, long componentId, String query,
                                                                       boolean favoriteOnly, @Nullable List<Group> groups, int sortMode) {
        final String url = componentPath(eventId, componentId) + "/attendees?page[size]=" + DEFAULT_PAGE_SIZE;
        // The lane filter is dropped when no lanes are given or when they cover every stored lane.
        // Selecting all lanes then sends the same request, and stores the same way, as selecting
        // none.
        final String groupFilter = groups == null || groups.isEmpty() || coversAllGroups(eventId, groups) ? null : joinGroupIds(groups);
        // Any sort mode outside 2 to 4, including 1, sorts by first name.
        final String sort = sortMode == 2 ? "last_name" : sortMode == 3 ? "title" : sortMode == 4 ? "company" : "first_name";
        // An empty query counts as no query, which also lets the full-directory replacement below
        // apply.
        final String text = query == null || query.isEmpty() ? null : query;
        // Unset options go to the service as null. favoriteOnly=false is sent as null, not as
        // Boolean.FALSE.
        return call(s -> s.searchAttendeesFromUrl(url, text, groupFilter, sort, favoriteOnly ? Boolean.TRUE : null))
                .map(document -> {
                    final List<Attendee> attendees = Attendee.fromJsonApi(document);
                    // Only a first page with no text, lane or favorites filter replaces the
                    // component's stored attendees. Filtered pages and later pages are added with
                    // saveAll, so a search result never takes the place of the stored directory.
                    if (isLoading && text == null && groupFilter == null && !favoriteOnly) {
                        InteractorSupport.replaceAll(Attendee.class, "componentId", componentId, attendees);
                    } else {
                        InteractorSupport.saveAll(attendees);
                    }
                    return page(attendees, document);
                });
    }

    /**
     * Whether the lanes hold every lane stored for the event, so nothing was filtered out (lanes
     * not met yet come with the attendees of an unfiltered page). Without a saved selection the
     * user never filtered: lanes met after the list asked are not left out.
     */
    private static boolean coversAllGroups(long eventId, List<Group> groups) {
        if (!FilterHelper.hasSavedSelection(Group.class, eventId)) {
            return true;
        }
        final List<Long> ids = new ArrayList<>();
        for (Group group : groups) {
            if (group != null) {
                ids.add(group.getId());
            }
        }
        // Every stored lane must be among the given ids, and extra given ids do not matter. With a
        // saved selection and stored lanes 1, 2, 3, a selection of 1 and 3 returns false at lane
        // 2, while 1, 2, 3, 4 returns true.
        for (Group stored : InteractorSupport.findCopies(Group.class, "eventId", eventId)) {
            if (!ids.contains(stored.getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null lanes are skipped, and joinIds joins the remaining ids in list order.
     */
    private static String joinGroupIds(List<Group> groups) {
        final List<Long> ids = new ArrayList<>();
        for (Group group : groups) {
            if (group != null) {
                ids.add(group.getId());
            }
        }
        return InteractorSupport.joinIds(ids);
    }

    @Override
    public Single<PaginationHolder<List<Post>>> fetchPostsPage(final String before, final long eventId, final long componentId) {
        final StringBuilder url = new StringBuilder(componentPath(eventId, componentId))
                .append("/posts?page[size]=").append(DEFAULT_PAGE_SIZE);
        if (before != null && !before.isEmpty()) {
            url.append("&page[before]=").append(InteractorSupport.encode(before));
        }
        return call(s -> s.getPostsFromUrl(url.toString()))
                .map(document -> {
                    final List<Post> posts = Post.fromJsonApi(document);
                    // A missing or empty before means the newest page: it replaces the component's
                    // stored posts. Older pages are added with saveAll.
                    if (before == null || before.isEmpty()) {
                        InteractorSupport.replaceAll(Post.class, "componentId", componentId, posts);
                    } else {
                        InteractorSupport.saveAll(posts);
                    }
                    return page(posts, document);
                });
    }

    /**
     * The participants of a session; all=false keeps only the signed-in user's connections.
     */
    @Override
    public Single<PaginationHolder<List<Attendee>>> fetchAttendeesFiltered(boolean all, long eventId, long sessionId, String sort) {
        // The session path sits under the event, not under a component, unlike the Q&A and poll
        // urls.
        final String url = eventPath(eventId) + "/sessions/" + sessionId + "/attendees?page[size]=" + DEFAULT_PAGE_SIZE
                + (all ? "" : "&filter[connections]=true");
        return call(s -> s.searchAttendeesFromUrl(url, null, null, sort, null))
                .map(document -> {
                    final List<Attendee> attendees = Attendee.fromJsonApi(document);
                    InteractorSupport.saveAll(attendees);
                    return page(attendees, document);
                });
    }

    /**
     * Follows a page url the server handed out (links.next).
     */
    @Override
    public Single<PaginationHolder<List<Attendee>>> fetchAttendeesBySearch(final String url, final long eventId, final long componentId) {
        // The url is passed exactly as given, with no size or filters added, so the next page
        // keeps whatever parameters the server put in the link.
        return call(s -> s.searchAttendeesFromUrl(url, null, null, null, null))
                .map(document -> {
                    final List<Attendee> attendees = Attendee.fromJsonApi(document);
                    InteractorSupport.saveAll(attendees);
                    return page(attendees, document);
                });
    }

    // endregion

    // region questions and polls

    @Override
    public Single<List<Question>> fetchQuestions(long eventId, long sessionId, @Nullable Long page, @Nullable Long size) {
        // The component id comes from the stored session. With no stored session it is -1, and -1
        // then goes into the url.
        final long componentId = componentOfSession(sessionId);
        // page defaults to 1 and size to DEFAULT_PAGE_SIZE. This url pages by number, while the
        // component question lists page by cursor.
        final String url = componentPath(eventId, componentId) + "/sessions/" + sessionId
                + "/question_and_answer/questions?page[number]=" + (page != null ? page : 1)
                + "&page[size]=" + (size != null ? size : DEFAULT_PAGE_SIZE);
        return call(s -> s.getQuestionsFromUrl(url)).map(Question::fromJsonApi);
    }

    /**
     * Asks a question in a session's Q&A (componentId is the agenda component). qid and groupId
     * are sent when given: a follow-up to another question and the lane it is asked in.
     */
    @Override
    public Single<Question> postQuestion(String questionText, boolean anonymous, long sessionId, long componentId,
                                         @Nullable Long qid, @Nullable Long groupId) {
        // The event id comes from the stored component, falling back to the current event and then
        // to -1.
        final long eventId = eventOfComponent(componentId);
        final QARequest request = new QARequest(questionText, anonymous, qid, groupId);
        // The converted question is emitted without being stored.
        return call(s -> s.createSessionQuestion(eventId, componentId, sessionId, request))
                .map(document -> Question.fromJsonApi(document.get()));
    }

    @Override
    public Single<PollListResponse> fetchPollList(long eventId, long sessionId, @Nullable Long lastId, @Nullable Long page) {
        final long componentId = componentOfSession(sessionId);
        // All polls of the session arrive in one list, and filtering by lastId happens after the
        // download.
        return call(s -> s.getSessionPolls(eventId, componentId, sessionId))
                .map(document -> new PollListResponse(afterId(Poll.fromJsonApi(document), lastId)));
    }

    @Override
    public Single<PollResponse> fetchPollResult(long eventId, long sessionId, @Nullable Long lastId, @Nullable Long page, long pollId) {
        final long componentId = componentOfSession(sessionId);
        // The poll is fetched by pollId within the session and converted without being stored.
        return call(s -> s.getSessionPoll(eventId, componentId, sessionId, pollId))
                .map(document -> new PollResponse(Poll.fromJsonApi((PollJsonApi) document.get())));
    }

    @Override
    public Single<PollAnswersResponse> fetchPollAnswers(long eventId, long sessionId, @Nullable Long lastId, @Nullable Long page) {
        final long componentId = componentOfSession(sessionId);
        return call(s -> s.getSessionPollAnswers(eventId, componentId, sessionId))
                .map(document -> {
                    final List<PollAnswerJsonApi> answers = new ArrayList<>();
                    for (PollAnswerJsonApi answer : document) {
                        // Answer ids arrive as text and are parsed to compare with lastId. With
                        // lastId 40, answers "41" and "57" are kept and "40" is dropped.
                        if (lastId == null || Long.parseLong(answer.getId()) > lastId) {
                            answers.add(answer);
                        }
                    }
                    return new PollAnswersResponse(answers);
                });
    }

    /**
     * The questions of one poll, as Q&A questions; size limits the count.
     */
    @Override
    public Single<Question[]> fetchPollQuestions(long eventId, long sessionId, @Nullable Long lastId, @Nullable Long size, long pollId) {
        final long componentId = componentOfSession(sessionId);
        // Here lastId becomes a page[after] cursor that the server applies. fetchPollList instead
        // filters by id after downloading.
        final String url = componentPath(eventId, componentId) + "/sessions/" + sessionId
                + "/polls/" + pollId + "/questions?page[size]=" + (size != null ? size : DEFAULT_PAGE_SIZE)
                + (lastId != null ? "&page[after]=" + lastId : "");
        // The list becomes an array because the interface declares Question[].
        return call(s -> s.getQuestionsFromUrl(url))
                .map(document -> Question.fromJsonApi(document).toArray(new Question[0]));
    }

    @Override
    public Single<QuestionAndAnswer[]> fetchQuestionAnswers(long eventId, long sessionId, @Nullable Long qid, @Nullable Long page) {
        final long componentId = componentOfSession(sessionId);
        // The single Q&A resource of the session is wrapped into a one-element array.
        return call(s -> s.getSessionQuestionAndAnswer(eventId, componentId, sessionId))
                .map(document -> new QuestionAndAnswer[]{QuestionAndAnswer.fromJsonApi(document.get())});
    }

    /**
     * Registers the user as a watcher of the stream and emits the current watcher count.
     */
    @Override
    public Single<WatcherResponse> fetchWatchers(long eventId, String watchableType, long watchableId) {
        return call(s -> s.watchStream(eventId, new WatcherRequest(watchableType, watchableId)))
                .map(document -> new WatcherResponse(document.get().getWatcherCount()));
    }

    /**
     * One poll of a polling component (the second id is the component's).
     */
    @Override
    public Single<PollResponse> fetchPoll(long eventId, long componentId, Long profileId, Long page, Long size, Long pollId) {
        // Polls of a polling component are addressed by component and poll id, with no session in
        // the path.
        return call(s -> s.getPollingPoll(eventId, componentId, pollId))
                .map(document -> new PollResponse(Poll.fromJsonApi((PollJsonApi) document.get())));
    }

    /**
     * Keeps polls whose id is strictly greater than lastId, in their original order. A null lastId
     * returns the same list object unchanged.
     */
    private static List<Poll> afterId(List<Poll> polls, @Nullable Long lastId) {
        if (lastId == null) {
            return polls;
        }
        final List<Poll> newer = new ArrayList<>();
        for (Poll poll : polls) {
            if (poll.getId() > lastId) {
                newer.add(poll);
            }
        }
        return newer;
    }

    /**
     * Reads the stored session. -1 means it is not stored, and callers then send -1 as the
     * component id.
     */
    private static long componentOfSession(long sessionId) {
        final Session session = InteractorSupport.findCopy(Session.class, sessionId);
        return session != null ? session.getComponentId() : -1L;
    }

    /**
     * Tries the stored component first, then the current event, and gives -1 when neither is
     * known.
     */
    private static long eventOfComponent(long componentId) {
        final Component component = InteractorSupport.findCopy(Component.class, componentId);
        if (component != null) {
            return component.getEventId();
        }
        final Event current = EventHelper.getCurrentEvent();
        return current != null ? current.getId() : -1L;
    }

    // endregion

    // region membership and local data

    /**
     * Forgets the event on this device: its stored data goes and it leaves the my-events list.
     */
    @Override
    public Completable deleteEvent(long eventId) {
        // clearEventData with removeEvent=true drops the per-event rows and takes the event out of
        // my events. The Event row itself stays.
        return Completable.fromAction(() -> clearEventData(eventId, true));
    }

    /**
     * Leaves the event on the server, then forgets it locally.
     */
    @Override
    public Completable cancelEventRegistration(long eventId) {
        return unregisterEvent(eventId);
    }

    /**
     * Takes the event out of the my-events list only; its data stays stored.
     */
    @Override
    public Completable unlinkEvent(long eventId) {
        return Completable.fromAction(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(r -> {
                    final RealmMyEvents holder = r.where(RealmMyEvents.class).findFirst();
                    if (holder != null) {
                        final List<Event> events = holder.getEvents();
                        // The loop walks backwards so that removing an entry does not shift the
                        // entries still to be checked. Every entry with the id is removed,
                        // duplicates included.
                        for (int i = events.size() - 1; i >= 0; i--) {
                            if (events.get(i).getId() == eventId) {
                                events.remove(i);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Deletes the signed-in attendee on the server (leaving the event) and forgets the event.
     */
    @Override
    public Completable unregisterEvent(long eventId) {
        // Leaving is a JoinEventRequest for the current profile with false. The local data is
        // cleared only after the server accepts, because andThen subscribes to deleteEvent on
        // completion.
        return call(s -> s.joinEvent(eventId, new JoinEventRequest(InteractorSupport.currentProfileId(), false)))
                .ignoreElement()
                .andThen(deleteEvent(eventId));
    }

    /**
     * Drops the stored data of the event but keeps it in the lists, so the next open loads it
     * again.
     */
    @Override
    public Completable resetEventData(long eventId) {
        return Completable.fromAction(() -> clearEventData(eventId, false));
    }

    @Override
    public Completable clearCache() {
        return Completable.fromAction(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                // Deletes every Realm object, not only event data, and then clears this class's
                // preferences, including the stored update url and flags.
                realm.executeTransaction(Realm::deleteAll);
            }
            preferences().edit().clear().apply();
        });
    }

    private static void clearEventData(long eventId, boolean removeEvent) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // Each listed class is deleted by its eventId field, so every class added to this
                // array needs that field or the query throws.
                final Class<?>[] perEvent = {Component.class, Session.class, Item.class, Attendee.class, Banner.class,
                        Region.class, Map.class, Announcement.class, SocialAccount.class, VideoRoom.class, WebItem.class,
                        LiveStream.class, LobbyBlock.class, Post.class, Group.class};
                // The unchecked cast lets where() accept the Class<?> taken from the array.
                for (Class<?> type : perEvent) {
                    //noinspection unchecked
                    r.where((Class<RealmModel>) type).equalTo("eventId", eventId).findAll().deleteAllFromRealm();
                }
                final Event event = r.where(Event.class).equalTo("id", eventId).findFirst();
                if (event != null) {
                    if (removeEvent) {
                        final RealmMyEvents holder = r.where(RealmMyEvents.class).findFirst();
                        if (holder != null) {
                            // Only the holder entry is removed; the Event row stays stored.
                            holder.getEvents().remove(event);
                        }
                        final RealmFeaturedEvents featured = r.where(RealmFeaturedEvents.class).findFirst();
                        // The loaded flag is kept while the event is still in the featured list
                        // and cleared otherwise. After clearing, isEventDataStored no longer
                        // counts the event.
                        if (featured == null || !featured.getEvents().contains(event)) {
                            event.setSuccessfullyLoaded(false);
                        }
                    } else {
                        // resetEventData always clears the flag, even though the event stays in
                        // both lists.
                        event.setSuccessfullyLoaded(false);
                    }
                }
            });
        }
    }

    /**
     * Joins the event as the given profile, stores the new attendee and reloads the event lists.
     */
    @Override
    public Completable joinEvent(final long eventId, final long profileId) {
        // The new attendee is stored before my events are fetched again. A failing refetch fails
        // the whole Completable even though the join itself succeeded.
        return call(s -> s.joinEvent(eventId, new JoinEventRequest(profileId, true)))
                .doOnSuccess(document -> InteractorSupport.save(Attendee.fromJsonApi(document.get())))
                .ignoreElement()
                .andThen(fetchAllEvents().ignoreElement());
    }

    /**
     * The realtime-database node of the current event (the root when no event is selected).
     */
    @Override
    public DatabaseReference getEventDatabaseReference() {
        final Event event = EventHelper.getCurrentEvent();
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        // The current event is read on every call, so the reference follows a change of event; the
        // node path is events/ followed by the event id.
        return event != null ? database.getReference("events/" + event.getId()) : database.getReference();
    }

    /**
     * Asks the organizers for access to (or an invitation into) the event with the given message.
     */
    @Override
    public Completable updateEventName(long eventId, String message) {
        return call(s -> s.contactPlanner(eventId, new ContactPlannerRequest(message)))
                .ignoreElement();
    }

    /**
     * Sends the user's rating of the app: positive or not, the written feedback, where it was given
     * and when (epoch ms).
     */
    @Override
    public Completable updateEventDetails(boolean positive, String feedback, String source, long timestamp) {
        final ReviewRequest request = new ReviewRequest(positive, feedback, source, timestamp);
        return call(s -> s.submitAppReview(request, CarbonAppInfoHelper.getAppId()))
                .ignoreElement();
    }

    /**
     * Drops the stored event itself (with its data), wherever it is listed.
     */
    @Override
    public Completable deleteCachedEvent(long eventId) {
        return Completable.fromAction(() -> {
            // clearEventData commits in its own transaction first. The second transaction then
            // unlinks the event from the featured holder and deletes the row, and each step
            // commits on its own.
            clearEventData(eventId, true);
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(r -> {
                    final Event event = r.where(Event.class).equalTo("id", eventId).findFirst();
                    if (event != null) {
                        final RealmFeaturedEvents featured = r.where(RealmFeaturedEvents.class).findFirst();
                        if (featured != null) {
                            featured.getEvents().remove(event);
                        }
                        // Deleted only after it has been taken out of the featured holder.
                        RealmObject.deleteFromRealm(event);
                    }
                });
            }
        });
    }

    /**
     * Stores a per-app flag under the key (e.g. a dismissed hint).
     */
    @Override
    public Completable updateEventFlag(boolean value, String key) {
        // Written to the same preferences file that clearCache empties.
        return Completable.fromAction(() -> preferences().edit().putBoolean(key, value).apply());
    }

    /**
     * Reloads my events and the featured events.
     */
    @Override
    public Completable syncEvents() {
        // My events are fetched first and featured events second; a failure in the first stops the
        // second.
        return fetchAllEvents().ignoreElement()
                .andThen(fetchFeaturedEvents().ignoreElement());
    }

    @Override
    public Single<List<Event>> searchEvents(@Nullable String query, @Nullable String searchType, @Nullable String accessCode) {
        // A non-null accessCode takes precedence: the code search is used and query and searchType
        // are not sent.
        return call(s -> accessCode != null ? s.searchEvents(accessCode) : s.searchEventsFromUrl(SEARCH_EVENTS_URL, query, searchType))
                .map(document -> {
                    final List<Event> events = Event.fromJsonApi(document);
                    storeEventList(events, null);
                    return events;
                });
    }

    /**
     * Checks an access code for the event with the given id (as text): the code must find that
     * event. Emits the code.
     */
    @Override
    public Single<String> fetchEventKey(String eventId, String accessCode) {
        return call(s -> s.searchEvents(accessCode))
                .map(document -> {
                    // Ids are compared as text. The first event in the result with the same id
                    // accepts the code; otherwise OnPurposeException fails the Single.
                    for (EventJsonApi event : document) {
                        if (eventId.equals(event.getId())) {
                            return accessCode;
                        }
                    }
                    throw new OnPurposeException("The access code does not open this event.");
                });
    }

    @Override
    public Single<ArrayList<VideoRoom>> fetchVideoRooms(long eventId, long componentId) {
        return call(s -> s.getVideoRooms(eventId, componentId))
                .map(document -> {
                    final List<VideoRoom> rooms = VideoRoom.fromJsonApi(document);
                    // The stored rooms are replaced per componentId, matching how loadFeatureData
                    // calls this once for each video-room component.
                    InteractorSupport.replaceAll(VideoRoom.class, "componentId", componentId, rooms);
                    return new ArrayList<>(rooms);
                });
    }

    // endregion

    // region realm reads

    @Override
    public Single<Boolean> isEventDataStored(Realm realm) {
        // True once any stored event has finished a full load, not necessarily the current one.
        return Single.fromCallable(() -> realm.where(Event.class).equalTo("successfullyLoaded", true).findFirst() != null);
    }

    @Override
    public Single<Boolean> isCacheReady(Realm realm) {
        // True as soon as a my-events holder exists, even when its list is empty. hasCachedEvents
        // requires at least one event.
        return Single.fromCallable(() -> realm.where(RealmMyEvents.class).findFirst() != null);
    }

    @Override
    public Single<RealmResults<LiveStream>> getLiveStreams(Realm realm, long eventId) {
        // Live results for the event's streams, which loadFeatureData saves one by one.
        return Single.fromCallable(() -> realm.where(LiveStream.class).equalTo("eventId", eventId).findAll());
    }

    @Override
    public Single<RealmResults<RealmMyEvents>> getMyEventsFromRealm(Realm realm) {
        // storeEventList replaces the holder rows with a single new one each time it fills my
        // events.
        return Single.fromCallable(() -> realm.where(RealmMyEvents.class).findAll());
    }

    @Override
    public Single<Boolean> hasCachedEvents(Realm realm) {
        return Single.fromCallable(() -> !readMyEvents(realm).isEmpty());
    }

    @Override
    public Single<RealmResults<Event>> getStoredEvents(Realm realm) {
        // Every stored event, whether it came from my events, featured events, search or paged
        // lists, sorted by name.
        return Single.fromCallable(() -> realm.where(Event.class).sort("name", Sort.ASCENDING).findAll());
    }

    @Override
    public Single<RealmResults<RealmFeaturedEvents>> getFeaturedEvents(Realm realm) {
        return Single.fromCallable(() -> realm.where(RealmFeaturedEvents.class).findAll());
    }

    /**
     * My stored events.
     */
    @Override
    public Single<RealmResults<Event>> getActiveEventsFromRealm(Realm realm) {
        // Filters the Event table by the ids in the my-events holder. The results come back in
        // query order, not in the holder's order.
        return Single.fromCallable(() -> realm.where(Event.class)
                .in("id", toArray(idsOf(readMyEvents(realm))))
                .findAll());
    }

    @Override
    public Single<RealmResults<Event>> getEventsFromRealm(Realm realm) {
        // Same query as getActiveEventsFromRealm.
        return Single.fromCallable(() -> realm.where(Event.class)
                .in("id", toArray(idsOf(readMyEvents(realm))))
                .findAll());
    }

    /**
     * Ids follow the holder's order. A repeated id still matches its row only once in the in()
     * query.
     */
    private static List<Long> idsOf(List<Event> events) {
        final List<Long> ids = new ArrayList<>();
        for (Event event : events) {
            ids.add(event.getId());
        }
        if (ids.isEmpty()) {
            // no stored event has this id, so the query matches nothing
            ids.add(Long.MIN_VALUE);
        }
        return ids;
    }

    @Override
    public Single<RealmResults<Session>> getSessionsFromRealm(Realm realm, long eventId) {
        return Single.fromCallable(() -> querySessions(realm, eventId).findAll());
    }

    @Override
    public Single<ArrayList<Session>> getSessionsSnapshot(Realm realm, long eventId) {
        return Single.fromCallable(() -> InteractorSupport.copy(realm, querySessions(realm, eventId).findAll()));
    }

    /**
     * The distinct tracks of the sessions, in first-seen order, each counting its sessions.
     */
    @Override
    public Single<ArrayList<Track>> getTracksForSessions(List<Session> sessions) {
        return Single.fromCallable(() -> {
            // The LinkedHashMap keeps tracks in first-seen order. The object kept for each id is
            // the first one met; later duplicates only add to the count.
            final LinkedHashMap<Long, Track> tracks = new LinkedHashMap<>();
            final java.util.Map<Long, Integer> counts = new java.util.HashMap<>();
            if (sessions != null) {
                for (Session session : sessions) {
                    if (session == null || session.getTracks() == null) {
                        continue;
                    }
                    for (Track track : session.getTracks()) {
                        if (!tracks.containsKey(track.getId())) {
                            tracks.put(track.getId(), track);
                        }
                        final Integer count = counts.get(track.getId());
                        counts.put(track.getId(), count == null ? 1 : count + 1);
                    }
                }
            }
            for (Track track : tracks.values()) {
                final Integer count = counts.get(track.getId());
                // The count is set on track objects taken from the passed sessions, so those
                // sessions' tracks change too. For sessions with tracks [A, B] and [A], A gets 2
                // and B gets 1.
                track.setCount(count == null ? 0 : count);
            }
            return new ArrayList<>(tracks.values());
        });
    }

    /**
     * The announcements of an announcements component, the pinned ones on top, newest first.
     */
    @Override
    public Single<RealmResults<Announcement>> getPinnedAnnouncements(Realm realm, long componentId) {
        // pinned sorts descending, so pinned announcements come before unpinned ones, and within
        // each group the newer postTime comes first.
        return Single.fromCallable(() -> realm.where(Announcement.class)
                .equalTo("componentId", componentId)
                .sort(new String[]{"pinned", "postTime"}, new Sort[]{Sort.DESCENDING, Sort.DESCENDING})
                .findAll());
    }

    /**
     * The event's announcements, newest first; without hasTerms the pinned ones (the event terms
     * and notices kept on top) are left out.
     */
    @Override
    public Single<RealmResults<Announcement>> getAnnouncementsFromRealm(Realm realm, long eventId, boolean hasTerms) {
        return Single.fromCallable(() -> {
            RealmQuery<Announcement> query = realm.where(Announcement.class).equalTo("eventId", eventId);
            if (!hasTerms) {
                query = query.equalTo("pinned", false);
            }
            return query.sort("postTime", Sort.DESCENDING).findAll();
        });
    }

    /**
     * The stored posts of a wall component.
     */
    @Override
    public Single<RealmResults<Post>> getPostsFromRealm(Realm realm, long componentId) {
        return Single.fromCallable(() -> realm.where(Post.class)
                .equalTo("componentId", componentId)
                .sort("id", Sort.DESCENDING)
                .findAll());
    }

    @Override
    public Single<RealmResults<Banner>> getBannersFromRealm(Realm realm, long eventId) {
        return Single.fromCallable(() -> realm.where(Banner.class)
                .equalTo("eventId", eventId)
                .sort("orderValue", Sort.ASCENDING)
                .findAll());
    }

    @Override
    public Single<RealmResults<Group>> getGroupsFromRealm(Realm realm, long eventId) {
        return Single.fromCallable(() -> realm.where(Group.class).equalTo("eventId", eventId).findAll());
    }

    /**
     * Up to limit stored attendees of the event, sorted by name.
     */
    @Override
    public Single<ArrayList<Attendee>> getAttendeesFromRealm(Realm realm, int limit, long eventId) {
        return Single.fromCallable(() -> {
            final RealmResults<Attendee> results = queryAttendeesNow(realm, eventId).findAll();
            final ArrayList<Attendee> copies = InteractorSupport.copy(realm, results);
            // Every match is copied before the cut. A limit of 0 or below returns all of them, and
            // limit 10 on 25 attendees returns the first 10 by first name.
            return limit > 0 && copies.size() > limit ? new ArrayList<>(copies.subList(0, limit)) : copies;
        });
    }

    /**
     * The stored attendees of a component, a page of limit at a time: the page holds the first
     * limit attendees after the given profile id (0 or less starts from the top).
     */
    @Override
    public Single<ArrayList<Attendee>> loadAttendeesPage(Realm realm, int limit, long componentId, long afterProfileId) {
        return Single.fromCallable(() -> {
            final ArrayList<Attendee> all = InteractorSupport.copy(realm, realm.where(Attendee.class)
                    .equalTo("componentId", componentId)
                    .sort("profile.firstName", Sort.ASCENDING)
                    .findAll());
            int start = 0;
            // If afterProfileId is not found, start stays 0 and the first page is returned again.
            if (afterProfileId > 0) {
                for (int i = 0; i < all.size(); i++) {
                    final Profile profile = all.get(i).getProfile();
                    if (profile != null && profile.getId() == afterProfileId) {
                        start = i + 1;
                        break;
                    }
                }
            }
            // With 25 attendees, the cursor at index 19 and limit 10: start is 20 and end is
            // min(25, 30) = 25, giving 5 attendees. A limit of 0 or less runs to the end of the
            // list.
            final int end = limit > 0 ? Math.min(all.size(), start + limit) : all.size();
            // When the cursor is the last attendee, start equals end and an empty list is
            // returned.
            return start >= end ? new ArrayList<>() : new ArrayList<>(all.subList(start, end));
        });
    }

    /**
     * The lanes (categories) of a custom list component.
     */
    @Override
    public Single<RealmResults<Category>> getCategoriesFromRealm(Realm realm, long componentId) {
        return Single.fromCallable(() -> realm.where(Category.class).equalTo("componentId", componentId).findAll());
    }

    /**
     * The maps of a map component, as unmanaged copies.
     */
    @Override
    public Single<List<Map>> getMaps(Realm realm, long componentId) {
        return Single.fromCallable(() -> (List<Map>) InteractorSupport.copy(realm, realm.where(Map.class)
                .equalTo("componentId", componentId)
                .findAll()));
    }

    @Override
    public Single<RealmResults<Component>> getComponentsFromRealm(Realm realm, long eventId) {
        return Single.fromCallable(() -> queryComponents(realm, eventId).findAll());
    }

    /**
     * The event's first component in display order.
     */
    @Override
    public Single<Component> getComponentFromRealm(Realm realm, long eventId) {
        return Single.fromCallable(() -> {
            // Takes the first visible component by orderValue. An event with no visible component
            // fails with OnPurposeException.
            final Component component = queryComponents(realm, eventId).findFirst();
            if (component == null) {
                throw new OnPurposeException("The event has no components.");
            }
            return component;
        });
    }

    /**
     * The event's items of the components with the given type id, by display order.
     */
    @Override
    public Single<RealmResults<Item>> getItemsFromRealm(Realm realm, long eventId, int type, boolean asc) {
        // Items must match both eventId and a component of the given type. When no component has
        // that type, the id list holds only the sentinel from componentIdsOfType and nothing
        // matches.
        return Single.fromCallable(() -> realm.where(Item.class)
                .equalTo("eventId", eventId)
                .in("componentId", toArray(componentIdsOfType(realm, eventId, new Integer[]{type})))
                .sort("orderValue", asc ? Sort.ASCENDING : Sort.DESCENDING)
                .findAll());
    }

    private static List<Long> componentIdsOfType(Realm realm, long eventId, @Nullable Integer[] types) {
        final List<Long> ids = new ArrayList<>();
        RealmQuery<Component> query = realm.where(Component.class).equalTo("eventId", eventId);
        // Null or empty types select every component of the event.
        if (types != null && types.length > 0) {
            query = query.in("typeId", types);
        }
        for (Component component : query.findAll()) {
            ids.add(component.getId());
        }
        // Same sentinel as in idsOf.
        if (ids.isEmpty()) {
            ids.add(Long.MIN_VALUE);
        }
        return ids;
    }

    @Override
    public RealmQuery<Session> querySessions(Realm realm, long eventId) {
        // Returns a query, not results, so callers can add conditions before it runs; it runs on
        // the caller's Realm.
        return realm.where(Session.class)
                .equalTo("eventId", eventId)
                .sort("startTime", Sort.ASCENDING);
    }

    @Override
    public RealmQuery<Component> queryComponents(Realm realm, long eventId) {
        // Hidden components are left out of every read built on this query, including
        // getComponentFromRealm.
        return realm.where(Component.class)
                .equalTo("eventId", eventId)
                .equalTo("hidden", false)
                .sort("orderValue", Sort.ASCENDING);
    }

    /**
     * Sessions overlapping [dateFrom, dateTo) (epoch ms).
     */
    @Override
    public Single<RealmQuery<Session>> querySessionsForTrack(Realm realm, long eventId, long dateFrom, long dateTo) {
        // This is an overlap test: a session qualifies if it starts before dateTo and ends after
        // dateFrom. A session from 10:00 to 11:00 matches a window from 10:30 to 12:00, while one
        // ending exactly at dateFrom does not.
        return Single.fromCallable(() -> querySessions(realm, eventId)
                .lessThan("startTime", dateTo)
                .greaterThan("endTime", dateFrom));
    }

    /**
     * Sessions starting on the day that begins at the given time (epoch ms).
     */
    @Override
    public Single<RealmQuery<Session>> querySessionsByDay(Realm realm, long eventId, long day) {
        // The day window is half-open, so a session starting exactly at day + DAY_MILLIS belongs
        // to the next day. The given time is not rounded, so it must already be the start of a day
        // for the window to line up.
        return Single.fromCallable(() -> querySessions(realm, eventId)
                .greaterThanOrEqualTo("startTime", day)
                .lessThan("startTime", day + DAY_MILLIS));
    }

    @Override
    public Single<RealmQuery<Attendee>> queryAttendees(Realm realm, long eventId) {
        return Single.fromCallable(() -> queryAttendeesNow(realm, eventId));
    }

    private static RealmQuery<Attendee> queryAttendeesNow(Realm realm, long eventId) {
        return realm.where(Attendee.class)
                .equalTo("eventId", eventId)
                .sort("profile.firstName", Sort.ASCENDING);
    }

    /**
     * Sessions in [dateFrom, dateTo) of the components with the given type id (all components for
     * null), by start time.
     */
    @Override
    public Single<RealmResults<Session>> getFilteredSessions(Realm realm, long eventId, long dateFrom, long dateTo, Integer type, boolean asc) {
        return Single.fromCallable(() -> {
            // Unlike querySessionsForTrack, this matches on start time only. A session that
            // started before dateFrom and is still running is left out.
            RealmQuery<Session> query = realm.where(Session.class)
                    .equalTo("eventId", eventId)
                    .greaterThanOrEqualTo("startTime", dateFrom)
                    .lessThan("startTime", dateTo);
            if (type != null) {
                query = query.in("componentId", toArray(componentIdsOfType(realm, eventId, new Integer[]{type})));
            }
            return query.sort("startTime", asc ? Sort.ASCENDING : Sort.DESCENDING).findAll();
        });
    }

    /**
     * The sessions running now.
     */
    @Override
    public Single<RealmResults<Session>> getLiveSessionsFromRealm(Realm realm, long eventId, boolean isAscending) {
        return Single.fromCallable(() -> {
            final long now = now();
            // Running means started at or before now and ending after now; a session that ends
            // exactly now is no longer live.
            return realm.where(Session.class)
                    .equalTo("eventId", eventId)
                    .lessThanOrEqualTo("startTime", now)
                    .greaterThan("endTime", now)
                    .sort("startTime", isAscending ? Sort.ASCENDING : Sort.DESCENDING)
                    .findAll();
        });
    }

    /**
     * The items of a component, for its list; the list's favorites filter picks the bookmarked
     * ones.
     */
    @Override
    public Single<RealmResults<Item>> getBookmarkedItemsFromRealm(Realm realm, long componentId) {
        return Single.fromCallable(() -> realm.where(Item.class)
                .equalTo("componentId", componentId)
                .sort("orderValue", Sort.ASCENDING)
                .findAll());
    }

    @Override
    public Single<RealmResults<WebItem>> getWebItemsFromRealm(Realm realm, long eventId) {
        return Single.fromCallable(() -> realm.where(WebItem.class).equalTo("eventId", eventId).findAll());
    }

    @Override
    public Single<RealmResults<SocialAccount>> getSocialAccountsFromRealm(Realm realm, long eventId) {
        return Single.fromCallable(() -> realm.where(SocialAccount.class).equalTo("eventId", eventId).findAll());
    }

    /**
     * The privacy (consent) button settings of the signed-in attendee.
     */
    @Override
    public Single<ConsentActionButtonSettings> fetchConsentActionSettings(long eventId) {
        return fetchConsent(eventId);
    }

    @Override
    public Single<ConsentActionButtonSettings> fetchConsentButtonSettings(long eventId) {
        return fetchConsent(eventId);
    }

    private Single<ConsentActionButtonSettings> fetchConsent(long eventId) {
        // Uses the stored attendee id when it is positive and otherwise fetches the signed-in
        // attendee, then requests that attendee's privacy settings.
        return Single.fromCallable(() -> myAttendeeId(eventId))
                .flatMap(attendeeId -> attendeeId > 0 ? Single.just(attendeeId)
                        : fetchAttendee(eventId).map(Attendee::getId))
                .flatMap(attendeeId -> call(s -> s.getAttendeePrivacySettings(eventId, attendeeId)))
                .map(document -> ConsentActionButtonSettings.fromJsonApi(document.get()));
    }

    /**
     * Matches profile.id against the current profile id. Returns -1 when no such attendee is
     * stored, which fetchConsent treats as missing.
     */
    private static long myAttendeeId(long eventId) {
        final long profileId = InteractorSupport.currentProfileId();
        try (Realm realm = Realm.getDefaultInstance()) {
            final Attendee attendee = realm.where(Attendee.class)
                    .equalTo("eventId", eventId)
                    .equalTo("profile.id", profileId)
                    .findFirst();
            return attendee != null ? attendee.getId() : -1L;
        }
    }

    /**
     * Unmanaged copies of the stored rows of clazz with the given ids in the event, in the order of
     * ids. include limits them to components of those type ids (null or empty: any component).
     */
    @Override
    public <T extends RealmModel> Single<ArrayList<T>> loadRealmModels(Realm realm, Class<T> clazz, long eventId, Integer[] include, List<Long> ids) {
        return Single.fromCallable(() -> {
            final ArrayList<T> ordered = new ArrayList<>();
            // Null or empty ids return an empty list without running a query.
            if (ids == null || ids.isEmpty()) {
                return ordered;
            }
            // The HashSet collapses duplicate ids in the query, but the loop below walks the
            // original list. A repeated id therefore appears once per occurrence: ids [5, 3, 5]
            // give rows 5, 3, 5.
            RealmQuery<T> query = realm.where(clazz)
                    .equalTo("eventId", eventId)
                    .in("id", toArray(new HashSet<>(ids)));
            // Rows are filtered on eventId and, when include is given, on componentId, so clazz
            // needs both fields.
            if (include != null && include.length > 0) {
                query = query.in("componentId", toArray(componentIdsOfType(realm, eventId, include)));
            }
            final List<T> found = realm.copyFromRealm(query.findAll());
            // Restores the order of ids. An id with no matching row is skipped.
            for (Long id : ids) {
                for (T model : found) {
                    if (id != null && id.equals(idOf(model))) {
                        ordered.add(model);
                        break;
                    }
                }
            }
            return ordered;
        });
    }

    /**
     * getId is read by reflection because T is only known as RealmModel. A class without getId, or
     * an id that is not a Number, gives null, and such a row never matches.
     */
    private static Long idOf(Object model) {
        try {
            final Object id = model.getClass().getMethod("getId").invoke(model);
            return id instanceof Number ? ((Number) id).longValue() : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * SSE tokens for a stream of the event: eventUid names the streamable type ("session",
     * "live_stream") and the last id the streamable.
     */
    @Override
    public Single<StreamSseTokenJsonApi> fetchStreamSseToken(long eventId, String streamableType, long streamableId) {
        // The document is cast to StreamSseTokenJsonApi inside map. Any other type throws
        // ClassCastException there, which fails the Single.
        return call(s -> s.createStreamSseToken(eventId, streamableType, streamableId))
                .map(document -> (StreamSseTokenJsonApi) document.get());
    }

    // endregion

    // region event status

    /**
     * Whether any of my events has ended.
     */
    @Override
    public Single<Boolean> hasPastEvent(@Nullable Realm realm) {
        return Single.fromCallable(() -> {
            for (Event event : storedMyEvents(realm)) {
                // Community events are left out of both the past check and the
                // current-and-upcoming check; only hasCommunity counts them.
                if (EventHelper.isPastEvent(event) && !EventHelper.isCommunity(event)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Whether any of my events is running or still to come.
     */
    @Override
    public Single<Boolean> hasCurrentAndUpcomingEvent(@Nullable Realm realm) {
        return Single.fromCallable(() -> {
            for (Event event : storedMyEvents(realm)) {
                if (!EventHelper.isPastEvent(event) && !EventHelper.isCommunity(event)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Whether any of my events is a community.
     */
    @Override
    public Single<Boolean> hasCommunity(@Nullable Realm realm) {
        return Single.fromCallable(() -> {
            for (Event event : storedMyEvents(realm)) {
                if (EventHelper.isCommunity(event)) {
                    return true;
                }
            }
            return false;
        });
    }

    private static List<Event> storedMyEvents(@Nullable Realm realm) {
        // Reads through the caller's Realm when it is given and open. A null or closed Realm falls
        // back to readHolderEvents, which opens and closes its own default instance.
        if (realm != null && !realm.isClosed()) {
            return readMyEvents(realm);
        }
        return readHolderEvents(RealmMyEvents.class);
    }

    // endregion
}
