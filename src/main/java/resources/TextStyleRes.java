package resources;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (text appearance styles) read by the code; the values come from the
 * generated R.
 */
public abstract class TextStyleRes {
    public static int link_text = R.style.PolicyLinkText;
    public static int notify_text = R.style.PolicyNotifyText;
}
