package res;

import com.meizu.feedback.R;

/**
 * Menu ids that the code reads under these names.
 */
public abstract class MenuRes {
    public static int multi_choice_menu = R.menu.multi_choice_menu;
}
