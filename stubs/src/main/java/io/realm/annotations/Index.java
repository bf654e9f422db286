// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// marks an indexed field (the in-memory store scans, so this only documents intent).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
