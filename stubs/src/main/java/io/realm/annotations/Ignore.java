// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// a field with this annotation is not stored: copies into and out of the store leave it out.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
