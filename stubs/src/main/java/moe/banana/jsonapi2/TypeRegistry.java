// Stand-in for the moshi-jsonapi library (not served):
// which resource class reads which JSON:API type. Classes come from ResourceAdapterFactory's
// builder and from the declared types the adapters and converters meet (a document's data
// class and the classes its HasOne / HasMany fields point to).
package moe.banana.jsonapi2;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class TypeRegistry {

    private static final Map<String, Class<? extends Resource>> BY_TYPE = new ConcurrentHashMap<>();
    private static final Set<Class<?>> SEEN = ConcurrentHashMap.newKeySet();

    private TypeRegistry() {
    }

    /** The first class registered for a type name keeps it. */
    static void register(Class<? extends Resource> clazz) {
        if (!SEEN.add(clazz)) {
            return;
        }
        final JsonApi annotation = clazz.getAnnotation(JsonApi.class);
        if (annotation != null && !Modifier.isAbstract(clazz.getModifiers())) {
            BY_TYPE.putIfAbsent(annotation.type(), clazz);
        }
        for (Class<?> c = clazz; c != null && c != Resource.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Relationship.class.isAssignableFrom(field.getType())) {
                    discover(field.getGenericType());
                }
            }
        }
    }

    /** Registers every resource class named in a declared type. */
    @SuppressWarnings("unchecked")
    static void discover(Type type) {
        if (type instanceof Class) {
            final Class<?> clazz = (Class<?>) type;
            if (clazz.isArray()) {
                discover(clazz.getComponentType());
            } else if (Resource.class.isAssignableFrom(clazz) && clazz != Resource.class) {
                register((Class<? extends Resource>) clazz);
            }
        } else if (type instanceof ParameterizedType) {
            discover(((ParameterizedType) type).getRawType());
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                discover(argument);
            }
        } else if (type instanceof WildcardType) {
            for (Type bound : ((WildcardType) type).getUpperBounds()) {
                discover(bound);
            }
        } else if (type instanceof GenericArrayType) {
            discover(((GenericArrayType) type).getGenericComponentType());
        }
    }

    static Class<? extends Resource> forType(String type) {
        return type == null ? null : BY_TYPE.get(type);
    }

    /** The resource class named by the first type argument (ObjectDocument<T>, List<T>, HasOne<T>). */
    @SuppressWarnings("unchecked")
    static Class<? extends Resource> resourceArgument(Type type) {
        if (type instanceof ParameterizedType) {
            final Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (arguments.length > 0) {
                Type argument = arguments[0];
                if (argument instanceof WildcardType) {
                    argument = ((WildcardType) argument).getUpperBounds()[0];
                }
                if (argument instanceof ParameterizedType) {
                    argument = ((ParameterizedType) argument).getRawType();
                }
                if (argument instanceof Class && Resource.class.isAssignableFrom((Class<?>) argument)) {
                    return (Class<? extends Resource>) argument;
                }
            }
        }
        return null;
    }
}
