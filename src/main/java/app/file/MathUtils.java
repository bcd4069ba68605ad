/*
 * Clamps value into [min, max]; if min exceeds max, max is returned.
 */
package app.file;

public abstract class MathUtils {

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

}
