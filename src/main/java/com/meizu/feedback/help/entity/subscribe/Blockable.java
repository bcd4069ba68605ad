/*
 * Declares a single method that returns a block's Class object.
 */
package com.meizu.feedback.help.entity.subscribe;

public interface Blockable {
    Class getBlockClass();
}
