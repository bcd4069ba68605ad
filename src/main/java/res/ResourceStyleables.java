package res;

import com.meizu.feedback.R;

/**
 * Styleable attribute arrays and their indexes read by the code; the values come from the
 * generated R.
 */
public abstract class ResourceStyleables {
    public static int[] DynamicText = R.styleable.DynamicText;
    public static int DynamicText_dynamicColor = R.styleable.DynamicText_dynamicColor;
    public static int DynamicText_speed = R.styleable.DynamicText_speed;
    public static int DynamicText_textSize = R.styleable.DynamicText_textSize;
    public static int DynamicText_transitionColor = R.styleable.DynamicText_transitionColor;
}
