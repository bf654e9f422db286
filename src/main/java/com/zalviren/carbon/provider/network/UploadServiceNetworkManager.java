/*
 * Sets up a network manager for the upload service that adds a locale header and checks error
 * bodies without retrying or handling tokens. Requests get an Accept-Language header in
 * initRequest. Failed responses go through processResponse, which throws ServerException for 5xx
 * and AuthException for 401 and parses other JSON error bodies. checkBaseResponse reports errors
 * to telemetry and throws OnPurposeException for type 1, both there and in the call adapter for
 * deserialized bodies. Only plain JSON is parsed, with Gson.
 */
package com.zalviren.carbon.provider.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.response.BaseResponse;
import com.zalviren.carbon.model.response.BaseResponseModel;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.service.UploadService;
import com.google.gson.Gson;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.LocaleManager;
import com.drarerex.frame.provider.network.FrameNetworkManager;
import com.drarerex.frame.provider.network.error.exception.NoConnectionException;
import com.drarerex.frame.provider.network.retrofitadapter.RxOnSchedulerCallAdapterFactory;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.Preconditions;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.exception.AuthException;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.utils.exception.ServerException;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UploadServiceNetworkManager extends FrameNetworkManager {

    /**
     * Only plain JSON is recognised here; matching is by substring, so charset parameters still
     * match.
     */
    private static final Set<String> jsonContentTypes = new HashSet<>(Collections.singletonList("application/json"));

    /**
     * Receives failed responses and parsed error bodies; Builder.build rejects null.
     */
    private final CarbonTelemetryListener telemetryListener;

    /**
     * Set in initServices; its getter returns null before that.
     */
    private UploadService uploadService;

    protected UploadServiceNetworkManager(Builder builder) {
        super(builder);
        telemetryListener = builder.telemetryListener;
    }

    public UploadService getUploadService() {
        return uploadService;
    }

    @Override
    protected Response processResponse(Response response, Gson gson) throws IOException {
        //handle generic cases
        response = super.processResponse(response, gson);
        // Successful or null responses return unchanged; no 403 handling exists here, so a 403
        // only throws if its body has an error of type 1.
        if (response != null) {
            if (response.isSuccessful()) {
                return response;
            }

            //for tracking purpose
            reportResponse(response);

            // Status codes are checked before the body is read, so 5xx and 401 bodies are never
            // parsed.
            int responseCode = response.code();
            if (responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new ServerException(response);
            }

            if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new AuthException(response);
            }

            response = handleResponse(response, gson);
        }

        return response;
    }

    @NonNull
    @Override
    protected CallAdapter.Factory createCallAdapterFactory() {
        // Uses the base adapter factory directly, so observables from this manager are not retried
        // on AuthException.
        return new RxOnSchedulerCallAdapterFactory(new OnAsyncSetter<retrofit2.Response<?>>() {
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
        // Gson is asked first, because Retrofit tries converter factories in the order they were
        // added.
        list.add(GsonConverterFactory.create());
        final Converter.Factory[] array = super.createConverterFactories();
        if (ListUtils.isNotEmpty(array)) {
            list.addAll(Arrays.asList(array));
        }
        return list.toArray(new Converter.Factory[0]);
    }

    @Override
    protected Request initRequest(Request request) throws NoConnectionException {
        Request.Builder builder = super.initRequest(request)
                .newBuilder();

        final String localeValue = LocaleManager.getLanguage(CarbonApp.getContext());
        if (TextUtilsFrame.isNotEmpty(localeValue)) {
            // The locale goes in Accept-Language here, whereas CarbonNetworkManager sends it as
            // Locale; remove-then-add keeps a single value.
            builder.removeHeader("Accept-Language")
                    .addHeader("Accept-Language", localeValue);
        }

        return builder.build();
    }

    @Override
    protected void initServices(Retrofit retrofit) {
        super.initServices(retrofit);
        uploadService = retrofit.create(UploadService.class);
    }

    /**
     * Returns false for null or empty input; otherwise true when any listed type occurs in the
     * string.
     */
    private boolean isJsonContentType(String contentType) {
        if (TextUtilsFrame.isNotEmpty(contentType)) {
            for (String jsonType : jsonContentTypes) {
                if (contentType.contains(jsonType)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unlike the CarbonNetworkManager version, this never reads or stores a session token from the
     * body; a null body returns immediately.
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
            // The detailed log text is only used for the telemetry call, then the message is reset
            // to the response's ret message.
            error.setErrorMessage(logMessage);

            //set the new error message back
            baseResponse.setError(error);
            logErrorEvent(baseResponse);

            //set the original error message back
            error.setErrorMessage(errorMessage);

            // Only type 1 throws; other error types are reported and the call goes on.
            if (errorType == 1) {
                final OnPurposeException exception = new OnPurposeException(baseResponse.getRetCode(), title, errorMessage);
                Logger.warn(tag, logMessage);
                throw exception;
            }
        }
    }

    /**
     * Passes the response through unchanged unless it has a body whose content type is JSON, which
     * handleResponseBody then parses and checks.
     */
    private Response handleResponse(@NonNull Response rawResponse, Gson gson) throws IOException {
        final Response handled;

        final ResponseBody responseBody = rawResponse.body();
        if (responseBody != null) {
            final MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                final String contentTypeString = contentType.toString();
                Logger.debug(tag, "handleResponse: contentType: " + contentTypeString);
                if (isJsonContentType(contentTypeString)) {
                    handled = handleResponseBody(responseBody, rawResponse, gson, contentType);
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
     * Reads the body once, checks it as a BaseResponse, and returns a copy of the response with a
     * new body built from the same string. A Gson failure logs and skips the check, so a malformed
     * body never throws here. An empty string returns the original response.
     */
    private Response handleResponseBody(@NonNull ResponseBody responseBody,
                                        Response rawResponse,
                                        Gson gson, MediaType contentType) throws IOException {
        final Response handled;

        final Request request = rawResponse.request();
        final HttpUrl url = request.url();
        final String urlString = url.toString();

        final String responseString = responseBody.string();
        if (TextUtilsFrame.isNotEmpty(responseString)) {
            BaseResponseModel baseResponse;
            try {
                baseResponse = gson.fromJson(responseString, BaseResponse.class);
            } catch (Exception e) {
                Logger.error(tag, "prepareBaseResponseModel: ", e);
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

        return handled;
    }

    public static final class Builder extends FrameNetworkManager.Builder<UploadServiceNetworkManager, Builder> {

        private CarbonTelemetryListener telemetryListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setTelemetryListener(CarbonTelemetryListener telemetryListener) {
            this.telemetryListener = telemetryListener;
            return this;
        }

        /**
         * Only the telemetry listener is required, since this manager has no auth retry.
         */
        public UploadServiceNetworkManager build() {
            Preconditions.checkNotNull(telemetryListener, "CarbonTelemetryListener == null");

            return new UploadServiceNetworkManager(this);
        }
    }
}
