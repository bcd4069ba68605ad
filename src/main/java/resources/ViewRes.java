package resources;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (view ids) read by the code; the values come from the
 * generated R.
 */
public abstract class ViewRes {
    public static int app_icon = R.id.app_icon;
    public static int app_name = R.id.app_name;
    public static int checked_text = R.id.checked_text;
    public static int description_input = R.id.description_input;
    public static int item_root = R.id.item_root;
    public static int log_checkbox = R.id.log_checkbox;
    public static int log_switch_layout = R.id.log_switch_layout;
    public static int submit_container = R.id.submit_container;
    public static int title = R.id.title;
}
