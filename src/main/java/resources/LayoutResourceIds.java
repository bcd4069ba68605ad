/*
 * Gives the code six layout ids as public static, non-final ints copied from the generated R when
 * the class loads; each field has the same name as its layout.
 */
package resources;

import com.meizu.feedback.R;

/**
 * Layout ids that the code reads under these names.
 */
public abstract class LayoutResourceIds {
    public static int activity_webview = R.layout.activity_webview;
    public static int fragment_load_more_list = R.layout.fragment_load_more_list;
    public static int fragment_load_more_recycler = R.layout.fragment_load_more_recycler;
    public static int fragment_pull_list = R.layout.fragment_pull_list;
    public static int fragment_pull_load_recycler = R.layout.fragment_pull_load_recycler;
    public static int fragment_pull_recycler = R.layout.fragment_pull_recycler;
}
