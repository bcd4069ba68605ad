package resources;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (colours) read by the code; the values come from the
 * generated R.
 */
public abstract class ColorRes {
    public static int polestar_link = R.color.policy_polestar_link;
    public static int withdraw_notify_text = R.color.policy_withdraw_notify_text;
}
