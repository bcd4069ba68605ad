/*
 * An abstract class with no members, holding no state or behavior.
 */
package com.meizu.feedback.utils;

public abstract class EmptyUtils {
}
