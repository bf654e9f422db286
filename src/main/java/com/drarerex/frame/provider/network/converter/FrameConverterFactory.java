/*
 * Builds Retrofit converters by deferring to one wrapped factory. A response body is parsed by the
 * wrapped factory's converter for the declared type or, when it declines, for the single parameter
 * type of one of the declared type's constructors; the parsed value is then packed with the
 * declared type into a ResponseHolder for the response getter. Request and string conversion go
 * straight to the wrapped factory.
 */
package com.drarerex.frame.provider.network.converter;

import androidx.annotation.Nullable;

import com.drarerex.frame.provider.network.converter.holder.ResponseHolder;
import com.drarerex.frame.provider.widget.OnAsyncGetter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Wraps another converter factory. A body is parsed by the wrapped factory and the result, with
 * the declared type, goes through the response getter, which may turn it into the declared type.
 * When the wrapped factory cannot parse the declared type itself, the body is parsed as the
 * parameter type of a one-argument constructor of the declared type.
 */
public class FrameConverterFactory extends Converter.Factory {

    private final Converter.Factory delegate;
    private final OnAsyncGetter<?, ResponseHolder> responseGetter;

    private FrameConverterFactory(Converter.Factory delegate, OnAsyncGetter<?, ResponseHolder> responseGetter) {
        this.delegate = delegate;
        this.responseGetter = responseGetter;
    }

    public static FrameConverterFactory create(Converter.Factory delegate, OnAsyncGetter<?, ResponseHolder> responseGetter) {
        return new FrameConverterFactory(delegate, responseGetter);
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Retrofit asks its converter factories in order, and a null here means the wrapped
        // factory declined the declared type.
        Converter<ResponseBody, ?> converter = delegate.responseBodyConverter(type, annotations, retrofit);
        if (converter == null) {
            // For example, a declared type Wrapper with a constructor Wrapper(Item) has its body
            // parsed as Item when the wrapped factory declines Wrapper.
            converter = constructorArgumentConverter(type, annotations, retrofit);
        }
        // Returning null lets Retrofit move on to its next converter factory.
        if (converter == null) return null;
        final Converter<ResponseBody, ?> parser = converter;
        return (Converter<ResponseBody, Object>) body -> {
            Object value = parser.convert(body);
            // The holder carries the declared type, not the parsed value's type, so the getter can
            // tell what the service method expects; with no getter the parsed value is returned as
            // is.
            return responseGetter != null ? responseGetter.get(new ResponseHolder(value, type)) : value;
        };
    }

    @Nullable
    private Converter<ResponseBody, ?> constructorArgumentConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A parameterized type such as List<Item> is reduced to List; type variables, wildcards
        // and arrays are not a Class, so they get no fallback.
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        if (!(raw instanceof Class)) return null;
        // Private constructors are included, and the order of getDeclaredConstructors is not
        // specified, so with several one-argument constructors the first one the wrapped factory
        // accepts wins.
        for (Constructor<?> constructor : ((Class<?>) raw).getDeclaredConstructors()) {
            Type[] parameters = constructor.getGenericParameterTypes();
            if (parameters.length != 1) continue;
            Converter<ResponseBody, ?> converter;
            try {
                converter = delegate.responseBodyConverter(parameters[0], annotations, retrofit);
            } catch (RuntimeException e) {
                converter = null;
            }
            if (converter != null) return converter;
        }
        return null;
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Nullable
    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return delegate.stringConverter(type, annotations, retrofit);
    }
}
