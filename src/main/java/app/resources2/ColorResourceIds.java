/*
 * Public static int resource ids: three literal values and one menu id copied from R.
 */
package app.resources2;

import com.meizu.feedback.R;

public abstract class ColorResourceIds {
    public static int colorLowerA = 2131689474;
    public static int colorLowerB = 2131689476;
    public static int colorLowerC = 2131689477;
    public static int menu_tutorial_detail = R.menu.menu_tutorial_detail;
}
