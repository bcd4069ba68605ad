package app.resources2;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (styles) read by the code; the values come from the
 * generated R.
 */
public abstract class StyleRes {
    public static int faqDetailTheme = R.style.FaqDetailTheme;
}
