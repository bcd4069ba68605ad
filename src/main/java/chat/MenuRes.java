package chat;

import com.meizu.feedback.R;

/**
 * Menu ids that the code reads under these names.
 */
public abstract class MenuRes {
    public static int MULTI_CHOICE = R.menu.chat_multi_choice;
    public static int MAIN = R.menu.chat_main;
}
