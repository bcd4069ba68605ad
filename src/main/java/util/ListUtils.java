package util;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe checks on lists.
 */
public abstract class ListUtils {

    public static boolean isEmpty(Collection list) {
        return list == null || list.isEmpty();
    }

    /**
     * Two lists are equal when both are empty, or when they hold equal elements in the same order.
     */
    public static boolean isEqual(List a, List b) {
        if (isEmpty(a) || isEmpty(b)) {
            return isEmpty(a) && isEmpty(b);
        }
        return a.equals(b);
    }
}
