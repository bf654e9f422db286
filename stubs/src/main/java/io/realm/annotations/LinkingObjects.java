// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// an inverse relationship: a RealmResults field listing the objects whose field named
// value() links to this object.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LinkingObjects {
    String value();
}
