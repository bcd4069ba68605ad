/*
 * Runtime-retained annotation holding a class value and a nullSafe flag defaulting to true.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Adapter {

    Class value();
    boolean nullSafe() default true;
}
