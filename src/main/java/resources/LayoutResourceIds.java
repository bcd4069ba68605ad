package resources;

import com.meizu.feedback.R;

/**
 * Layout ids that the code reads under these names.
 */
public abstract class LayoutResourceIds {
    public static int activity_webview = R.layout.activity_webview;
}
