package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Both flags default to true, so a field without this annotation's flags set takes part in both
 * directions.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldSerialization {

    /**
     * @return true if field should be included during serialization.
     */
    boolean serialize() default true;

    /**
     * @return true if field should be included during de-serialization. 
     */
    boolean deserialize() default true;
}
