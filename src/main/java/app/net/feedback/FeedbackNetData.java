/*
 * Abstract BaseData subclass with no members of its own; the category loaders extend it.
 */
package app.net.feedback;

import com.meizu.feedback.framework.net.BaseData;

public abstract class FeedbackNetData extends BaseData {
}
