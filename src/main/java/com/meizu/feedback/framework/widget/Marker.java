/*
 * Declares an empty interface with no methods.
 */
package com.meizu.feedback.framework.widget;

public interface Marker {
}
