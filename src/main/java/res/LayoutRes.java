/*
 * Gives the code twelve layout ids as public static ints, each copied from the generated R class
 * when LayoutRes first loads, and every field has the same name as its layout. The fields are not
 * final, so a read returns whatever was last assigned, not necessarily the R constant.
 */
package res;

import com.meizu.feedback.R;

/**
 * Layout ids that the code reads under these names.
 */
public abstract class LayoutRes {
    public static int activity_fck_submit = R.layout.activity_fck_submit;
    public static int submit_action_view = R.layout.submit_action_view;
    public static int helpless_dialog = R.layout.helpless_dialog;
    public static int helpless_dialog_item = R.layout.helpless_dialog_item;
    public static int image_message_dialog = R.layout.image_message_dialog;
    public static int page_num_widget = R.layout.page_num_widget;
    public static int search_label_view = R.layout.search_label_view;
    public static int item_my_answer = R.layout.item_my_answer;
    public static int item_my_ask = R.layout.item_my_ask;
    public static int activity_user_center = R.layout.activity_user_center;
    public static int user_center_header = R.layout.user_center_header;
    public static int item_user_center_entry = R.layout.item_user_center_entry;
}
