package com.zalviren.carbon.dagger;

import java.lang.reflect.Field;

/**
 * Writes an @Inject field of a target that has no checked-in *_MembersInjector and whose field is
 * not reachable from the component's package (a protected Java field or Kotlin property). The
 * field is looked up on the target's class and then on its superclasses.
 */
public final class FieldInjector {

    private FieldInjector() {
    }

    public static void inject(Object target, String fieldName, Object value) {
        Class<?> type = target.getClass();
        while (type != null) {
            try {
                final Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot inject " + fieldName + " into " + target.getClass().getName(), e);
            }
        }
        throw new IllegalStateException("No field " + fieldName + " on " + target.getClass().getName());
    }
}
