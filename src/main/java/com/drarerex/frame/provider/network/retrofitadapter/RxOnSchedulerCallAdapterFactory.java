/*
 * Adapts service methods whose return type is one of five RxJava types and returns null for any
 * other type, so Retrofit asks later factories. get works out which body type Retrofit must parse
 * and whether the caller wants the whole Response. RxCallAdapter then builds a cold Observable
 * that runs a fresh copy of the call on each subscription, passes it through adaptObservable,
 * moves delivery to the main thread and converts it to the declared type.
 */
package com.drarerex.frame.provider.network.retrofitadapter;

import androidx.annotation.Nullable;

import com.drarerex.frame.provider.widget.OnAsyncSetter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.NoSuchElementException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Call adapter for RxJava 3 return types (Observable, Single, Maybe, Completable, Flowable) that
 * runs the call on the io scheduler and delivers on the main thread. Every response is first
 * given to the load listener (which may throw to fail the call); an unsuccessful response fails
 * with {@link HttpException} unless the method returns Response itself. Subclasses change the
 * stream in {@link #adaptObservable}.
 */
public class RxOnSchedulerCallAdapterFactory extends CallAdapter.Factory {

    /**
     * May be null, in which case responses go to no listener.
     */
    private final OnAsyncSetter<Response<?>> onLoadListener;

    public RxOnSchedulerCallAdapterFactory(OnAsyncSetter<Response<?>> onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * @param upstream emits the body (or the Response) of the call, on the io scheduler
     * @return the stream to deliver; by default upstream itself
     */
    protected Observable<?> adaptObservable(Call<?> call, Observable<?> upstream, Annotation[] annotations) {
        // Runs between subscribeOn and observeOn, so operators added here run before delivery
        // moves to the main thread. The result is still converted to the declared shape, so for
        // Single it must emit exactly one item.
        return upstream;
    }

    @Nullable
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);
        if (rawType != Observable.class && rawType != Single.class && rawType != Maybe.class
                && rawType != Completable.class && rawType != Flowable.class) {
            return null;
        }
        // Completable takes no type argument and its body is never emitted, so Void is what
        // Retrofit is asked to parse.
        Type responseType = Void.class;
        boolean wholeResponse = false;
        if (rawType != Completable.class) {
            if (!(returnType instanceof ParameterizedType)) {
                // get runs when Retrofit first parses the service method, so a raw Single or
                // Observable fails there rather than at subscription.
                throw new IllegalStateException(rawType.getSimpleName() + " return type must be parameterized");
            }
            Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
            // For example, Single<Response<User>> gives responseType User with wholeResponse true,
            // while Single<User> gives User with wholeResponse false.
            if (getRawType(observableType) == Response.class) {
                if (!(observableType instanceof ParameterizedType)) {
                    throw new IllegalStateException("Response must be parameterized");
                }
                responseType = getParameterUpperBound(0, (ParameterizedType) observableType);
                wholeResponse = true;
            } else {
                responseType = observableType;
            }
        }
        return new RxCallAdapter(rawType, responseType, wholeResponse, annotations);
    }

    private final class RxCallAdapter implements CallAdapter<Object, Object> {
        private final Class<?> rawType;
        private final Type responseType;
        private final boolean wholeResponse;
        private final Annotation[] annotations;

        RxCallAdapter(Class<?> rawType, Type responseType, boolean wholeResponse, Annotation[] annotations) {
            this.rawType = rawType;
            this.responseType = responseType;
            this.wholeResponse = wholeResponse;
            this.annotations = annotations;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public Object adapt(Call<Object> call) {
            Observable<Object> responses = Observable.create(emitter -> {
                // A Retrofit call can be executed only once, so each subscription runs its own
                // clone; disposing the subscription cancels that clone.
                Call<Object> request = call.clone();
                emitter.setCancellable(request::cancel);
                Response<Object> response = request.execute();
                // The listener sees every response, including unsuccessful ones, before the checks
                // below; an exception it throws is caught by Observable.create and fails the
                // stream.
                if (onLoadListener != null) onLoadListener.onLoad(response);
                if (wholeResponse) {
                    // With wholeResponse even an error status is emitted as a value, leaving the
                    // caller to check isSuccessful.
                    emitter.onNext(response);
                } else if (!response.isSuccessful()) {
                    throw new HttpException(response);
                } else if (rawType == Completable.class) {
                    emitter.onComplete();
                    // Returning here avoids the second onComplete at the end.
                    return;
                } else if (response.body() != null) {
                    emitter.onNext(response.body());
                } else if (rawType != Maybe.class) {
                    // An empty body, as with a 204 status, completes a Maybe empty but fails
                    // Observable, Single and Flowable.
                    throw new NoSuchElementException("Response body is null for " + call.request().url());
                }
                emitter.onComplete();
            });
            Observable<?> adapted = adaptObservable(call, responses.subscribeOn(Schedulers.io()), annotations)
                    .observeOn(AndroidSchedulers.mainThread());
            // singleOrError fails if the stream is empty or has more than one item; singleElement
            // fails only on more than one; BUFFER keeps all items when the Flowable's subscriber
            // requests too few.
            if (rawType == Single.class) return adapted.singleOrError();
            if (rawType == Maybe.class) return adapted.singleElement();
            if (rawType == Completable.class) return adapted.ignoreElements();
            if (rawType == Flowable.class) return adapted.toFlowable(BackpressureStrategy.BUFFER);
            return adapted;
        }
    }
}
