/*
 * Declares a class with no fields or methods of its own.
 */
package com.meizu.feedback.help.entity.subscribe;

public class FavColumnBean {
}
