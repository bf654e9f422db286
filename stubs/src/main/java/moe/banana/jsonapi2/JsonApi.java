// Stand-in for the moshi-jsonapi library (not served):
// names the JSON:API "type" of a resource class.
package moe.banana.jsonapi2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsonApi {
    /** The resource type written in "type" and used to pick the class of included resources. */
    String type();
}
