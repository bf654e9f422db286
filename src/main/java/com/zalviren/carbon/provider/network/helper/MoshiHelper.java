/*
 * Builds one shared Moshi that can read every JSON:API resource type the app's services return,
 * and converts free-form JSON values such as a document's meta or links into plain Java types. The
 * private constructor registers the resource classes with a ResourceAdapterFactory and adds that
 * factory to a Moshi builder. getInstance creates the single helper lazily under a lock, and
 * getMoshi hands out the built Moshi, which RequestBodyHelper also uses to write request bodies.
 * convert picks how to read its input by the input's runtime type and turns read failures into
 * null.
 */
package com.zalviren.carbon.provider.network.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.AnnouncementJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.AttendeeFilterJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.AttendeeJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.BannerJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.ComponentJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.ConnectionJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.ConsentActionButtonSettingsJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.EventAppJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.EventJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.EventLocationJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.GroupJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.ItemExchangeJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.ItemExchangeRateJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.ItemJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.JoinVideoChatJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.LiveStreamJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.LobbyBlockContentJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.LobbyBlockJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.MapJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.MeetingJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.MidiEventJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.PollAnswerJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.PollJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.PostJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.ProfileJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.QrItemJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.QuestionAndAnswerJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.QuestionJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.RegionJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.RoomJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.SessionExchangeJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.SessionJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.SocialAccountJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.StreamSseTokenJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.VersionCheckJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.VideoChatJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.VideoRoomJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.WallAttendeeSpecificJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.WatcherJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.WebItemJsonApi;
import com.zalviren.carbon.provider.network.jsonapi.AccountJsonApi;
import com.zalviren.carbon.provider.network.jsonapi.CaptionTrackJsonApi;
import com.zalviren.carbon.provider.network.jsonapi.CommentJsonApi;
import com.zalviren.carbon.provider.network.jsonapi.ContinueFlowJsonApi;
import com.zalviren.carbon.provider.network.jsonapi.CustomTokenJsonApi;
import com.zalviren.carbon.provider.network.jsonapi.FirestoreTokenJsonApi;
import com.zalviren.carbon.provider.network.jsonapi.UploadUrlJsonApi;
import com.zalviren.carbon.provider.network.jsonapi.UserJsonApi;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import moe.banana.jsonapi2.JsonBuffer;
import moe.banana.jsonapi2.ResourceAdapterFactory;

/**
 * The one Moshi instance of the app. It knows every JSON:API resource type the services return,
 * so the JSON:API converter can read documents that mix (include) several types.
 */
public final class MoshiHelper {

    /**
     * Volatile so that a thread which sees a non-null value in the unlocked check of getInstance
     * also sees the fully built helper and its moshi field, which double-checked locking relies
     * on.
     */
    private static volatile MoshiHelper instance;

    /**
     * Built once in the constructor and never replaced, so every caller of getMoshi shares the
     * same adapters and registered resource types.
     */
    private final Moshi moshi;

    private MoshiHelper() {
        // The factory only knows the classes given to its builder, so a new JSON:API resource
        // class must be added to this list before documents holding it, as primary data or among
        // included resources, can be read into it.
        final ResourceAdapterFactory resourceFactory = ResourceAdapterFactory.builder()
                .add(AnnouncementJsonApi.class)
                .add(AttendeeFilterJsonApi.class)
                .add(AttendeeJsonApi.class)
                .add(BannerJsonApi.class)
                .add(ComponentJsonApi.class)
                .add(ConnectionJsonApi.class)
                .add(ConsentActionButtonSettingsJsonApi.class)
                .add(EventAppJsonApi.class)
                .add(EventJsonApi.class)
                .add(EventLocationJsonApi.class)
                .add(GroupJsonApi.class)
                .add(ItemExchangeJsonApi.class)
                .add(ItemExchangeRateJsonApi.class)
                .add(ItemJsonApi.class)
                .add(JoinVideoChatJsonApi.class)
                .add(LiveStreamJsonApi.class)
                .add(LobbyBlockContentJsonApi.class)
                .add(LobbyBlockJsonApi.class)
                .add(MapJsonApi.class)
                .add(MeetingJsonApi.class)
                .add(MidiEventJsonApi.class)
                .add(PollAnswerJsonApi.class)
                .add(PollJsonApi.class)
                .add(PostJsonApi.class)
                .add(ProfileJsonApi.class)
                .add(QrItemJsonApi.class)
                .add(QuestionAndAnswerJsonApi.class)
                .add(QuestionJsonApi.class)
                .add(RegionJsonApi.class)
                .add(RoomJsonApi.class)
                .add(SessionExchangeJsonApi.class)
                .add(SessionJsonApi.class)
                .add(SocialAccountJsonApi.class)
                .add(StreamSseTokenJsonApi.class)
                .add(VersionCheckJsonApi.class)
                .add(VideoChatJsonApi.class)
                .add(VideoRoomJsonApi.class)
                .add(WallAttendeeSpecificJsonApi.class)
                .add(WatcherJsonApi.class)
                .add(WebItemJsonApi.class)
                // resources of the user, account, wall, storage and caption endpoints
                .add(UserJsonApi.class)
                .add(AccountJsonApi.class)
                .add(ContinueFlowJsonApi.class)
                .add(CustomTokenJsonApi.class)
                .add(CommentJsonApi.class)
                .add(UploadUrlJsonApi.class)
                .add(FirestoreTokenJsonApi.class)
                .add(CaptionTrackJsonApi.class)
                .build();

        // Moshi asks factories added to its builder before its built-in adapters, so the
        // registered resource classes and their documents are read through the JSON:API adapters.
        moshi = new Moshi.Builder()
                .add(resourceFactory)
                .build();
    }

    /**
     * Creates the helper on first use; once it exists, later calls return it without taking the
     * lock.
     */
    public static MoshiHelper getInstance() {
        if (instance == null) {
            synchronized (MoshiHelper.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock; without this a second
                // Moshi could be built and replace the first.
                if (instance == null) {
                    instance = new MoshiHelper();
                }
            }
        }
        return instance;
    }

    public Moshi getMoshi() {
        return moshi;
    }

    /**
     * Reads a document's meta (or any other free-form JSON value) into clazz. Null or unreadable
     * input gives null.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T convert(@Nullable Object meta, Class<T> clazz) {
        if (meta == null) {
            return null;
        }
        // The adapter comes from the shared Moshi, so clazz may be one of the registered resource
        // classes or any type Moshi reads by default, such as Map.
        final JsonAdapter<T> adapter = moshi.adapter(clazz);
        try {
            // A JsonBuffer holds buffered JSON and is read through the adapter here; the cast is
            // unchecked because get is called on the raw type.
            if (meta instanceof JsonBuffer) {
                //noinspection unchecked,rawtypes
                return (T) ((JsonBuffer) meta).get(adapter);
            }
            // A String is taken as JSON text and parsed, not as a plain value: the text
            // {"next":"a"} read with Map.class gives a map with the single entry next mapped to a.
            if (meta instanceof String) {
                return adapter.fromJson((String) meta);
            }
            // Anything else is treated as an already decoded value tree, such as a Map or List of
            // strings, numbers and booleans, and mapped onto clazz.
            return adapter.fromJsonValue(meta);
        } catch (IOException | RuntimeException e) {
            // Malformed JSON shows up as an IOException, and a shape that does not fit clazz
            // usually shows up as a runtime exception. Both give null, so nextLink and totalCount
            // treat unreadable input as absent.
            return null;
        }
    }
}
