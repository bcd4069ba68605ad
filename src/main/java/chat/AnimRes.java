package chat;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (styles) read by the code; the values come from the
 * generated R.
 */
public abstract class AnimRes {
    public static int windowAnimation = R.style.ChatSearchWindowAnimation;
}
