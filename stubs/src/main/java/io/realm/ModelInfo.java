// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// reflection metadata of one model class (stored fields, primary key, inverse relationships).
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

final class ModelInfo {

    private static final Map<Class<?>, ModelInfo> CACHE = new ConcurrentHashMap<>();

    final Class<?> clazz;
    /** Stored fields, superclass fields first. */
    final List<Field> fields;
    final Map<String, Field> fieldsByName;
    final Field primaryKey;
    /** Inverse relationship fields with the class and field name they look back from. */
    final List<Backlink> backlinks;
    final boolean embedded;

    static final class Backlink {
        final Field field;
        final Class<?> sourceClass;
        final String sourceField;

        Backlink(Field field, Class<?> sourceClass, String sourceField) {
            this.field = field;
            this.sourceClass = sourceClass;
            this.sourceField = sourceField;
        }
    }

    static ModelInfo of(Class<?> clazz) {
        ModelInfo info = CACHE.get(clazz);
        if (info == null) {
            info = new ModelInfo(clazz);
            CACHE.put(clazz, info);
        }
        return info;
    }

    private ModelInfo(Class<?> clazz) {
        this.clazz = clazz;
        final List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            chain.add(c);
        }
        Collections.reverse(chain);

        final List<Field> stored = new ArrayList<>();
        final List<Backlink> links = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        Field pk = null;
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                final int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                final LinkingObjects linking = f.getAnnotation(LinkingObjects.class);
                if (linking != null) {
                    links.add(new Backlink(f, elementClass(f.getGenericType()), linking.value()));
                    byName.put(f.getName(), f);
                    continue;
                }
                if (f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                stored.add(f);
                byName.put(f.getName(), f);
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    pk = f;
                }
            }
        }
        this.fields = Collections.unmodifiableList(stored);
        this.fieldsByName = byName;
        this.primaryKey = pk;
        this.backlinks = Collections.unmodifiableList(links);
        final RealmClass realmClass = clazz.getAnnotation(RealmClass.class);
        this.embedded = realmClass != null && realmClass.embedded();
    }

    /** Finds a field by the name a query uses; Kotlin "isX" and Java "x" spellings both match. */
    Field field(String name) {
        Field f = fieldsByName.get(name);
        // Realm accepts only the stored field name and throws for any other. This stub also tries
        // the "is"-prefixed and unprefixed spellings before throwing.
        if (f == null && name.length() > 0) {
            f = fieldsByName.get("is" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
        }
        if (f == null && name.startsWith("is") && name.length() > 2 && Character.isUpperCase(name.charAt(2))) {
            f = fieldsByName.get(Character.toLowerCase(name.charAt(2)) + name.substring(3));
        }
        if (f == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        return f;
    }

    Object primaryKeyOf(Object object) {
        if (primaryKey == null) {
            return null;
        }
        return normalizeKey(get(primaryKey, object));
    }

    static Object normalizeKey(Object key) {
        if (key instanceof Number && !(key instanceof Double) && !(key instanceof Float)) {
            return ((Number) key).longValue();
        }
        return key;
    }

    @SuppressWarnings("unchecked")
    <T> T newInstance() {
        try {
            final Constructor<?> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            return (T) ctor.newInstance();
        } catch (NoSuchMethodException e) {
            // Realm's annotation processor rejects a model class without a public no-argument
            // constructor at build time. This stub instead allocates the object without running
            // any constructor, so field initializers and constructor code are skipped.
            return (T) allocate(clazz);
        } catch (Exception e) {
            throw new IllegalStateException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    private static Object allocate(Class<?> clazz) {
        try {
            final Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            final Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            final Object unsafe = theUnsafe.get(null);
            return unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, clazz);
        } catch (Exception e) {
            throw new IllegalStateException("A model class needs a no-argument constructor: " + clazz.getName(), e);
        }
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            if (value == null && field.getType().isPrimitive()) {
                return;
            }
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Class<?> elementClass(Type type) {
        if (type instanceof ParameterizedType) {
            final Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length == 1) {
                Type arg = args[0];
                if (arg instanceof java.lang.reflect.WildcardType) {
                    arg = ((java.lang.reflect.WildcardType) arg).getUpperBounds()[0];
                }
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
        }
        return Object.class;
    }
}
