/*
 * Empty abstract base type; it declares no fields or methods.
 */
package com.meizu.feedback.feedback.entity.fck;

public abstract class FckBaseEntity {


}
