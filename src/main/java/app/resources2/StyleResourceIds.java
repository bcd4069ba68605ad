/*
 * Keeps one literal resource id and one drawable id taken from R.
 */
package app.resources2;

import com.meizu.feedback.R;

public abstract class StyleResourceIds {
    public static int styleLowerA = 2131886080;
    public static int FIRST_COMMIT_MEDAL = R.drawable.first_commit_medal;
}
