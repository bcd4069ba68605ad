/*
 * Holds one literal resource id and one drawable id copied from R.
 */
package app.resources2;

import com.meizu.feedback.R;

public abstract class DimenResourceIds {
    public static int dimenLowerA = 2131755008;
    public static int defaultImage = R.drawable.integral_default_image;
}
