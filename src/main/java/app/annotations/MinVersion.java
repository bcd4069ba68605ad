/*
 * Runtime-retained annotation holding one double value, read back through reflection at runtime.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MinVersion {

    double value();
}
