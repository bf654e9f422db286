package com.drarerex.frame.provider.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.apollographql.apollo.ApolloClient;
import com.drarerex.frame.R;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.LocaleManager;
import com.drarerex.frame.provider.network.converter.holder.ResponseHolder;
import com.drarerex.frame.provider.network.error.exception.NoConnectionException;
import com.drarerex.frame.provider.network.retrofitadapter.RxOnSchedulerCallAdapterFactory;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the HTTP stack of the app: one OkHttp client whose interceptor passes every request
 * through {@link #initRequest} and every response through {@link #processResponse}, a Retrofit
 * over it for the REST services and an Apollo client for the GraphQL ones. Subclasses create
 * their services in {@link #initServices} and {@link #initApolloServices}, which run at the end
 * of construction. The server addresses are the setting frame.base_url (see getBaseUrl) and the
 * string resource frame_graphql_url.
 */
public abstract class FrameNetworkManager {

    private static final long TIMEOUT_SECONDS = 30;

    protected final String tag = getClass().getSimpleName();
    protected final Context context;
    private final Gson gson;
    private final OkHttpClient okHttpClient;
    private final Retrofit retrofit;
    private final ApolloClient apolloClient;

    protected FrameNetworkManager(Builder<?, ?> builder) {
        this.context = builder.context.getApplicationContext() != null ? builder.context.getApplicationContext() : builder.context;
        this.gson = createGson();
        this.okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(chain -> processResponse(chain.proceed(initRequest(chain.request())), gson))
                .build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(okHttpClient);
        CallAdapter.Factory callAdapterFactory = createCallAdapterFactory();
        if (callAdapterFactory != null) retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
        Converter.Factory[] converterFactories = createConverterFactories();
        if (converterFactories != null) {
            for (Converter.Factory factory : converterFactories) {
                if (factory != null) retrofitBuilder.addConverterFactory(factory);
            }
        }
        this.retrofit = retrofitBuilder.build();
        this.apolloClient = ApolloClient.builder()
                .serverUrl(getGraphQlUrl())
                .okHttpClient(okHttpClient)
                .build();

        initServices(retrofit);
        initApolloServices(apolloClient);
    }

    protected Gson createGson() {
        return new GsonBuilder().create();
    }

    /**
     * The setting frame.base_url (a system property; the start command and the tests point it at
     * the stub backend) names the server, else the string resource frame_base_url.
     */
    protected String getBaseUrl() {
        return System.getProperty("frame.base_url", context.getString(R.string.frame_base_url));
    }

    protected String getGraphQlUrl() {
        return context.getString(R.string.frame_graphql_url);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public ApolloClient getApolloClient() {
        return apolloClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Prepares each request before it is sent: adds the app's language.
     *
     * @throws NoConnectionException when the device is offline; the request is not sent
     */
    protected Request initRequest(Request request) throws NoConnectionException {
        if (!NetworkUtil.isConnected()) {
            throw new NoConnectionException();
        }
        return request.newBuilder()
                .header("Accept-Language", LocaleManager.getLanguage(context))
                .build();
    }

    /**
     * Looks at each response before it is parsed; subclasses may replace it or throw.
     */
    protected Response processResponse(Response response, Gson gson) throws IOException {
        Logger.debug(tag, "processResponse: " + response.code() + " " + response.request().url());
        return response;
    }

    @NonNull
    protected CallAdapter.Factory createCallAdapterFactory() {
        return new RxOnSchedulerCallAdapterFactory(null);
    }

    /**
     * @return the body converters, asked in order; by default Gson
     */
    @Nullable
    protected Converter.Factory[] createConverterFactories() {
        return new Converter.Factory[]{GsonConverterFactory.create(gson)};
    }

    /**
     * Turns a parsed body into the type its service method declared; by default the body itself.
     */
    protected OnAsyncGetter<?, ResponseHolder> getResponseGetter() {
        return new OnAsyncGetter<Object, ResponseHolder>() {
            @Override
            public Object onGet(ResponseHolder input) {
                return input != null ? input.getValue() : null;
            }
        };
    }

    /**
     * Creates the REST services of the subclass.
     */
    protected void initServices(Retrofit retrofit) {
        Logger.debug(tag, "initServices() called with: baseUrl = [" + retrofit.baseUrl() + "]");
    }

    /**
     * Creates the GraphQL services of the subclass.
     */
    protected void initApolloServices(ApolloClient apolloClient) {
        Logger.debug(tag, "initApolloServices() called");
    }

    /**
     * Builder of a network manager; the subclass's builder adds its own settings.
     *
     * @param <M> the manager built
     * @param <B> the builder itself
     */
    public abstract static class Builder<M extends FrameNetworkManager, B extends Builder<M, B>> {
        protected final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public abstract M build();
    }
}
