// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// marks a model class; embedded classes are stored only inside their owning object.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface RealmClass {
    /** Name of the class in the store; empty means the simple class name. */
    String name() default "";

    /** Embedded objects have no table of their own and live inside their parent object. */
    boolean embedded() default false;
}
