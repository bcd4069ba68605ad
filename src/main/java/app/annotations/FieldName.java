/*
 * Runtime-retained annotation holding a required name and optional alternate names, none by
 * default.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldName {
    
    String value();
    String[] alternate() default {};
}
