/*
 * Tags list items by position: in a list of two or more, the first item gets type 0 and the last
 * gets 2, while a single item gets 3.
 */
package com.meizu.feedback.utils;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

public abstract class EmbeddedTypeUtils {
    public static void updateEmbeddedTypes(List list) {
        if (list == null) {
            return;
        }
        int size = list.size();
        int last = size - 1;
        // Middle items keep their current type, an empty list is left as it is, and every item
        // must be a DataSupportBase or the cast throws.
        if (size > 1) {
            ((DataSupportBase) list.get(0)).setEmbeddedType(0);
            ((DataSupportBase) list.get(last)).setEmbeddedType(2);
        } else if (size == 1) {
            ((DataSupportBase) list.get(0)).setEmbeddedType(3);
        }
    }
}
