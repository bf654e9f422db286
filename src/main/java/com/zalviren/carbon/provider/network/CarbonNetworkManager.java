/*
 * Extends the base network manager with this app's request headers, response checks and auth retry
 * for the Retrofit services and the announcement GraphQL service. Each outgoing request passes
 * through initRequest, which sets the session token, locale, app version, app id and anonymous id
 * headers. Failed responses go through processResponse: 5xx raises ServerException, 401 raises
 * AuthException, 403 posts a ban event, and JSON bodies are parsed so that checkBaseResponse can
 * raise OnPurposeException or store a new session token. Deserialized bodies get the same check
 * through the call adapter, whose observables fetch a token and retry once on AuthException.
 * Parsed JSON:API documents are wrapped into the declared response class by the response getter.
 */
package com.zalviren.carbon.provider.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.apollographql.apollo.ApolloClient;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.AccessToken;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.QuitBannedAttendeeFromEvent;
import com.zalviren.carbon.model.response.BaseResponse;
import com.zalviren.carbon.model.response.BaseResponseModel;
import com.zalviren.carbon.model.response.CarbonBaseDocumentResponse;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.helper.MoshiHelper;
import com.zalviren.carbon.provider.network.service.AccountService;
import com.zalviren.carbon.provider.network.service.AnnouncementGraphQlService;
import com.zalviren.carbon.provider.network.service.AttendeeService;
import com.zalviren.carbon.provider.network.service.ConnectionService;
import com.zalviren.carbon.provider.network.service.EventService;
import com.zalviren.carbon.provider.network.service.FirestoreService;
import com.zalviren.carbon.provider.network.service.ItemService;
import com.zalviren.carbon.provider.network.service.MeetingService;
import com.zalviren.carbon.provider.network.service.SessionService;
import com.zalviren.carbon.provider.network.service.StorageService;
import com.zalviren.carbon.provider.network.service.UserService;
import com.zalviren.carbon.provider.network.service.VideoChatService;
import com.zalviren.carbon.provider.network.service.VodService;
import com.zalviren.carbon.provider.network.service.WallService;
import com.google.gson.Gson;
import com.drarerex.frame.provider.helper.AppInfoHelper;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.LocaleManager;
import com.drarerex.frame.provider.network.FrameNetworkManager;
import com.drarerex.frame.provider.network.converter.FrameConverterFactory;
import com.drarerex.frame.provider.network.converter.holder.ResponseHolder;
import com.drarerex.frame.provider.network.error.exception.NoConnectionException;
import com.drarerex.frame.provider.network.retrofitadapter.RxOnSchedulerCallAdapterFactory;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.Preconditions;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.exception.AuthException;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.utils.exception.ServerException;
import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.base.BasePresenterImpl;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import moe.banana.jsonapi2.Document;
import moe.banana.jsonapi2.JsonApiConverterFactory;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class CarbonNetworkManager extends FrameNetworkManager {
    /**
     * Content types whose bodies handleResponse parses; it matches them by substring, so a value
     * such as "application/json; charset=utf-8" still counts.
     */
    private static final Set<String> jsonContentTypes = new HashSet<>(Arrays.asList("application/json", "application/vnd.api+json"));

    /**
     * Used by the call adapter to get a new access token after an AuthException; Builder.build
     * rejects null.
     */
    private final FirebaseAuthInteractor firebaseAuthInteractor;
    /**
     * Receives failed responses and parsed error bodies; Builder.build rejects null.
     */
    private final CarbonTelemetryListener telemetryListener;

    /**
     * Set in initApolloServices; its getter returns null until then.
     */
    private AnnouncementGraphQlService announcementGraphQlService;

    /**
     * These Retrofit proxies are all created in initServices, so every getter returns null before
     * that call.
     */
    private UserService userService;
    private EventService eventService;
    private AccountService accountService;
    private WallService wallService;
    private ItemService itemService;
    private SessionService sessionService;
    private AttendeeService attendeeService;
    private ConnectionService connectionService;
    private MeetingService meetingService;
    private FirestoreService firestoreService;
    private VideoChatService videoChatService;
    private StorageService storageService;
    private VodService vodService;

    protected CarbonNetworkManager(Builder builder) {
        super(builder);
        firebaseAuthInteractor = builder.firebaseAuthInteractor;
        telemetryListener = builder.telemetryListener;
    }

    public SessionService getSessionService() {
        return sessionService;
    }

    public StorageService getStorageService() {
        return storageService;
    }

    public com.zalviren.carbon.provider.network.service.UserService getUserService() {
        return userService;
    }

    public com.zalviren.carbon.provider.network.service.VideoChatService getVideoChatService() {
        return videoChatService;
    }

    public com.zalviren.carbon.provider.network.service.VodService getVodService() {
        return vodService;
    }

    public com.zalviren.carbon.provider.network.service.WallService getWallService() {
        return wallService;
    }

    @Override
    protected Response processResponse(Response response, Gson gson) throws IOException {
        //handle generic cases
        response = super.processResponse(response, gson);
        // A null from the base handling is passed back unchanged, and a successful response skips
        // every check below.
        if (response != null) {
            if (response.isSuccessful()) {
                return response;
            }

            //for tracking purpose
            reportResponse(response);

            // Server errors are thrown before the body is read, so a 5xx body never reaches
            // checkBaseResponse.
            int responseCode = response.code();
            if (responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new ServerException(response);
            }

            if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new AuthException(response);
            }

            // A 403 does not throw here; the ban event is posted and the body is still parsed by
            // handleResponse below.
            if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                handleAttendeeBanned(response);
            }

            // Any other client error, for example 404, only throws if its parsed body has an error
            // of type 1.
            response = handleResponse(response, gson);
        }

        return response;
    }

    @Nullable
    @Override
    protected OnAsyncGetter<?, ResponseHolder> getResponseGetter() {
        // Bridges the JSON:API converter and the declared return type: the converter yields a
        // Document, and this getter wraps it in the requested class when the two differ.
        return new OnAsyncGetter<Object, ResponseHolder>() {
            @Override
            public Object onGet(ResponseHolder input) {
                final Object rawValue = input.getValue();
                if (rawValue != null) {
                    final Class rawType = rawValue.getClass();
                    Type returnType = input.getType();
                    // For a declared type such as SomeResponse<Item>, the raw class SomeResponse
                    // is used and must have a constructor whose single parameter is exactly the
                    // Document's runtime class.
                    if (returnType != rawType) {
                        if (returnType instanceof ParameterizedType) {
                            returnType = ((ParameterizedType) returnType).getRawType();
                        }
                        //wrap the parsed document into the requested response type
                        if (returnType instanceof Class && rawValue instanceof Document) {
                            try {
                                final Class<?> outputClass = (Class<?>) returnType;
                                // getDeclaredConstructor needs an exact parameter type match, so a
                                // constructor that takes a supertype of the document's class is
                                // not found and the catch below runs.
                                Constructor<?> defaultDocumentConstructor = outputClass.getDeclaredConstructor(rawValue.getClass());
                                defaultDocumentConstructor.setAccessible(true);
                                return defaultDocumentConstructor.newInstance(rawValue);
                            } catch (Exception e) {
                                // On any reflection failure the unwrapped document is returned,
                                // leaving any type mismatch to surface in the caller.
                                Logger.error(CarbonNetworkManager.this.tag, "onGet: ", e);
                            }
                        }
                    }
                }
                return rawValue;
            }
        };
    }

    @NonNull
    @Override
    protected CallAdapter.Factory createCallAdapterFactory() {
        // Applies checkBaseResponse to bodies that deserialize to BaseResponseModel, so error
        // payloads and refreshed tokens are handled the same way as in handleResponse.
        return new CarbonCallAdapterFactory(new OnAsyncSetter<retrofit2.Response<?>>() {
            @Override
            public void onLoad(retrofit2.Response<?> response) throws IOException {
                final Object data = response.body();
                if (data instanceof BaseResponseModel) {
                    final BaseResponseModel baseResponse = (BaseResponseModel) data;
                    checkBaseResponse(baseResponse, response.raw().request().url().toString());
                }
            }
        });
    }

    @Nullable
    @Override
    protected Converter.Factory[] createConverterFactories() {
        final List<Converter.Factory> list = new ArrayList<>();
        // Retrofit asks converter factories in the order they were added, so the JSON:API
        // converter is tried before any factory from the base class.
        list.add(FrameConverterFactory.create(JsonApiConverterFactory.create(MoshiHelper.getInstance().getMoshi()), getResponseGetter()));
        final Converter.Factory[] array = super.createConverterFactories();
        if (ListUtils.isNotEmpty(array)) {
            list.addAll(Arrays.asList(array));
        }
        return list.toArray(new Converter.Factory[0]);
    }

    @Override
    protected Request initRequest(Request request) throws NoConnectionException {
        final Request.Builder builder = super.initRequest(request)
                .newBuilder();

        //update headers with the session token
        final String token = SessionManager.getInstance().getToken();
        // Logs only whether a token exists, never its value.
        Logger.debug(tag, "init request token present: " + TextUtilsFrame.isNotEmpty(token));
        if (TextUtilsFrame.isNotEmpty(token)) {
            // addHeader appends rather than replaces, so each header is removed first to avoid
            // sending two values; the token is sent as-is, with no scheme prefix added.
            builder.removeHeader("Authorization")
                    .addHeader("Authorization", token);
        }

        final String localeValue = LocaleManager.getLanguage(CarbonApp.getContext());
        if (TextUtilsFrame.isNotEmpty(localeValue)) {
            builder.removeHeader("Locale")
                    .addHeader("Locale", localeValue);
        }

        final String version = AppInfoHelper.getVersionName();
        if (TextUtilsFrame.isNotEmpty(version)) {
            builder.removeHeader("Current-Version")
                    .addHeader("Current-Version", version);
        }

        final int appId = CarbonAppInfoHelper.getAppId();
        // Unlike the other headers, App-Id is set on every request without an emptiness check.
        builder.removeHeader("App-Id")
                .addHeader("App-Id", String.valueOf(appId));

        /**
         * Adding X-Client-Anonymous-Id header to all requests only if available
         */
        builder.removeHeader("X-Client-Anonymous-Id");
        // The header was removed above, so a value set earlier never survives when no id is
        // available; a failure to read the id is logged and the request is still built.
        try {
            final String id = SessionManager.getAnonymousId();
            if (TextUtilsFrame.isNotEmpty(id)) {
                builder.addHeader("X-Client-Anonymous-Id", id);
            }
        } catch (Exception e) {
            Logger.error(tag, "initRequest adding anonymousId: ", e);
        }

        return builder.build();
    }

    @Override
    protected void initApolloServices(ApolloClient apolloClient) {
        super.initApolloServices(apolloClient);
        // Base Apollo services are set up first; this manager adds only the announcement service.
        announcementGraphQlService = new AnnouncementGraphQlService(apolloClient);
    }

    @Override
    protected void initServices(Retrofit retrofit) {
        // Called with the configured Retrofit instance; each create call returns a proxy that uses
        // this manager's converters and call adapter.
        super.initServices(retrofit);

        userService = retrofit.create(UserService.class);
        eventService = retrofit.create(EventService.class);
        accountService = retrofit.create(AccountService.class);
        wallService = retrofit.create(WallService.class);
        itemService = retrofit.create(ItemService.class);
        sessionService = retrofit.create(SessionService.class);
        attendeeService = retrofit.create(AttendeeService.class);
        connectionService = retrofit.create(ConnectionService.class);
        meetingService = retrofit.create(MeetingService.class);
        firestoreService = retrofit.create(FirestoreService.class);
        videoChatService = retrofit.create(VideoChatService.class);
        storageService = retrofit.create(StorageService.class);
        vodService = retrofit.create(VodService.class);
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public AnnouncementGraphQlService getAnnouncementGraphQlService() {
        return announcementGraphQlService;
    }

    public AttendeeService getAttendeeService() {
        return attendeeService;
    }

    public ConnectionService getConnectionService() {
        return connectionService;
    }

    public EventService getEventService() {
        return eventService;
    }

    public FirestoreService getFirestoreService() {
        return firestoreService;
    }

    public ItemService getItemService() {
        return itemService;
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    private synchronized void handleAttendeeBanned(Response handledResponse) {
        Logger.debug(tag, "handleAttendeeBanned() called with: handledResponse = [" + handledResponse + "]");
        final String urlString = handledResponse.request().url().toString();
        Logger.debug(tag, "handleAttendeeBanned: url: " + urlString);

        final String eventIdPattern = "/events/";
        final String[] splitUrl = urlString.split(eventIdPattern);
        if (splitUrl.length > 1) {
            final String eventIdSplit = splitUrl[1].split("/")[0];
            try {
                final Event event = EventHelper.getEvent(Long.parseLong(eventIdSplit));
                if (handleFiringAttendeeBanEvent(event)) {
                    return;
                }
            } catch (Exception e) {
                Logger.error(tag, "handleAttendeeBanned: ", e);
            }
        }
        //no event in request is available, try to get current event
        final Event event = EventHelper.getCurrentEvent();
        handleFiringAttendeeBanEvent(event);
    }

    /**
     * Returns true only when an event was given and QuitBannedAttendeeFromEvent was posted on the
     * presenter event bus; a null event returns false so the caller can try another source.
     */
    private boolean handleFiringAttendeeBanEvent(Event event) {
        synchronized (this) {
            Logger.debug(tag, "handleFiringAttendeeBanEvent() called with: event = [" + event + "]");
            final long eventId;
            if (event != null) {
                eventId = event.getId();
            } else {
                return false;
            }

            BasePresenterImpl.getEventBus().post(new QuitBannedAttendeeFromEvent(eventId));
        }

        return true;
    }

    /**
     * Leaves a breadcrumb for every call but reports to telemetry only when the response carries
     * an error.
     */
    private void logErrorEvent(BaseResponseModel baseResponse) {
        BreadcrumbHelper.leaveBreadcrumb(tag, "logErrorEvent() called with: baseResponse = [" + baseResponse + "]");

        final com.zalviren.carbon.model.entity.Error error = baseResponse.getError();
        if (error != null) {
            telemetryListener.handleError(error, baseResponse);
        }
    }

    private void reportResponse(Response response) {
        if (response != null) {
            telemetryListener.handleResponse(response);
        }
    }

    /**
     * Inspects a parsed body for an error and a session token. A null body returns early, so it
     * neither throws nor updates the token. An error of type 1 throws OnPurposeException, which
     * also skips the token update; errors of any other type are reported and then processing
     * continues.
     */
    private void checkBaseResponse(@Nullable BaseResponseModel baseResponse, String requestUrl) throws IOException {
        if (baseResponse == null) {
            //nothing to check for;
            return;
        }

        final com.zalviren.carbon.model.entity.Error error = baseResponse.getError();
        if (error != null) {
            final int errorType = error.getType();

            final String title = baseResponse.getRetTitle();
            final String errorMessage = baseResponse.getRetMessage();
            final String logMessage = "requestUrl: " + requestUrl + " checkBaseResponse: type: "
                    + errorType + " code: " + baseResponse.getRetCode() + " title: " + title + " message: " + errorMessage;
            // The error message is replaced with the detailed log text just for the telemetry
            // call, then reset to the response's ret message, which callers see afterwards.
            error.setErrorMessage(logMessage);

            //set the new error message back
            baseResponse.setError(error);
            logErrorEvent(baseResponse);

            //set the original error message back
            error.setErrorMessage(errorMessage);

            // Only type 1 aborts the call; the exception carries the ret code, title and ret
            // message for display.
            if (errorType == 1) {
                final OnPurposeException exception = new OnPurposeException(baseResponse.getRetCode(), title, errorMessage);
                Logger.warn(tag, logMessage);
                throw exception;
            }
        }

        // A non-empty token in the body replaces the stored session token only when it differs,
        // which avoids a redundant write.
        final String token = baseResponse.getToken();
        if (TextUtilsFrame.isNotEmpty(token)) {
            Logger.debug(tag, "handle response token received");
            final SessionManager sessionManager = SessionManager.getInstance();
            if (!token.equals(sessionManager.getToken())) {
                sessionManager.setToken(token);
            }
        }
    }

    /**
     * Reached only for unsuccessful responses without a 5xx or 401 code. A JSON or JSON:API body
     * is read to a string, parsed into a BaseResponseModel and checked. Any other content type, or
     * a missing body or content type, returns the response untouched.
     */
    private Response handleResponse(@NonNull Response rawResponse, Gson gson) throws IOException {
        final Response handled;

        final ResponseBody responseBody = rawResponse.body();
        if (responseBody != null) {
            final Request request = rawResponse.request();
            final HttpUrl url = request.url();
            final String urlString = url.toString();

            final MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                final String contentTypeString = contentType.toString();
                Logger.debug(tag, "handleResponse: contentType: " + contentTypeString);
                if (TextUtilsFrame.isNotEmpty(contentTypeString)) {
                    boolean containsType = false;
                    for (String jsonType : jsonContentTypes) {
                        if (contentTypeString.contains(jsonType)) {
                            containsType = true;
                            break;
                        }
                    }
                    if (containsType) {
                        final String responseString = responseBody.string();
                        if (TextUtilsFrame.isNotEmpty(responseString)) {
                            BaseResponseModel baseResponse;
                            try {
                                // Plain JSON is checked first and parsed with Gson into
                                // BaseResponse; JSON:API is parsed with Moshi into a Document and
                                // wrapped in CarbonBaseDocumentResponse.
                                if (contentTypeString.contains("application/json")) {
                                    baseResponse = gson.fromJson(responseString, BaseResponse.class);
                                } else if (contentTypeString.contains("application/vnd.api+json")) {
                                    final Document baseDocument = MoshiHelper.getInstance().getMoshi()
                                            .adapter(Document.class)
                                            .fromJson(responseString);
                                    baseResponse = new CarbonBaseDocumentResponse(baseDocument);
                                } else {
                                    baseResponse = null;
                                }
                            } catch (Exception e) {
                                Logger.error(tag, "prepareBaseResponseModel: ", e);
                                // A parse failure leaves baseResponse null, so checkBaseResponse
                                // returns without throwing and the response is still rebuilt
                                // below.
                                baseResponse = null;
                            }

                            checkBaseResponse(baseResponse, urlString);

                            //we need to re-create a responseBody copy because reading it consumed the original
                            final ResponseBody responseBodyCopy = ResponseBody.create(responseString, contentType);
                            handled = rawResponse.newBuilder()
                                    .body(responseBodyCopy)
                                    .build();
                        } else {
                            handled = rawResponse;
                        }
                    } else {
                        handled = rawResponse;
                    }
                } else {
                    handled = rawResponse;
                }
            } else {
                handled = rawResponse;
            }
        } else {
            handled = rawResponse;
        }

        return handled;
    }

    /**
     * Wraps every Rx observable from the base adapter factory so that an AuthException triggers a
     * token refresh and a resubscription of the call.
     */
    private class CarbonCallAdapterFactory extends RxOnSchedulerCallAdapterFactory {

        public CarbonCallAdapterFactory(OnAsyncSetter<retrofit2.Response<?>> onLoadListener) {
            super(onLoadListener);
        }

        @Override
        protected Observable<?> adaptObservable(Call<?> call, Observable<?> upstream, Annotation[] annotations) {
            // retryWhen resubscribes to the upstream call each time the observable returned by the
            // handler emits.
            return super.adaptObservable(call, upstream, annotations).retryWhen(this::getCustomizedObservable);
        }

        private ObservableSource getCustomizedObservable(Observable observable) throws Throwable {
            Logger.debug(CarbonNetworkManager.this.tag, "getCustomizedObservable: attempts: " + observable);
            // Pairs each upstream error with an attempt number from range(1, 2), giving (error, 1)
            // and (error, 2); the range supplies only two numbers, so at most two errors are
            // paired.
            return observable.zipWith(Observable.range(1, 2), Pair::new)
                    .flatMap(throwableAttempt -> retryOnAuthFailure((Pair) throwableAttempt));
        }

        /**
         * Retries only for an AuthException on attempt 1, so a call is re-sent at most once; any
         * other error, or a second AuthException, is re-emitted with Observable.error, which ends
         * the retry.
         */
        private ObservableSource retryOnAuthFailure(Pair throwableAttempt) throws Throwable {
            final Throwable throwable = (Throwable) throwableAttempt.getFirst();
            final int attempt = (int) throwableAttempt.getSecond();

            // the job will be retried only when condition below is met
            if (throwable instanceof AuthException && attempt < 2) {
                //get an access token from firebase
                return firebaseAuthInteractor.fetchAccessToken(false)
                        .flatMapObservable(accessToken -> retryWithToken(attempt, throwable, accessToken));
            } else {
                return Observable.error(throwable);
            }
        }

        /**
         * Stores the fetched token, reloads the session, then waits attempt × 200 ms before
         * emitting; for attempt 1 that is 200 ms, and the timer's emission is what makes retryWhen
         * resubscribe.
         */
        private ObservableSource retryWithToken(int attempt, Throwable throwable, AccessToken accessToken) throws Throwable {
            final String token = accessToken.getToken();
            Logger.debug(CarbonNetworkManager.this.tag, "getCustomizedObservable: flatMap: retrying with new token");
            final SessionManager sessionManager = SessionManager.getInstance();
            if (sessionManager != null) {
                //set new access token to session manager
                sessionManager.setToken(token);
                //and reload the session
                return sessionManager.loadSession()
                        .andThen(Observable.timer(attempt * 200L, TimeUnit.MILLISECONDS));
            } else {
                return Observable.error(throwable);
            }
        }
    }

    /**
     * Adds the two dependencies this manager needs to the base builder's configuration.
     */
    public static final class Builder extends FrameNetworkManager.Builder<CarbonNetworkManager, Builder> {

        private FirebaseAuthInteractor firebaseAuthInteractor;
        private CarbonTelemetryListener telemetryListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setFirebaseAuthInteractor(FirebaseAuthInteractor firebaseAuthInteractor) {
            this.firebaseAuthInteractor = firebaseAuthInteractor;
            return this;
        }

        public Builder setTelemetryListener(CarbonTelemetryListener telemetryListener) {
            this.telemetryListener = telemetryListener;
            return this;
        }

        /**
         * Fails early if either dependency was not set, instead of failing on the first error
         * response or auth retry.
         */
        public CarbonNetworkManager build() {
            Preconditions.checkNotNull(firebaseAuthInteractor, "FirebaseAuthInteractor == null");
            Preconditions.checkNotNull(telemetryListener, "CarbonTelemetryListener == null");

            return new CarbonNetworkManager(this);
        }
    }
}
