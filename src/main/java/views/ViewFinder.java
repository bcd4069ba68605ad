package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view under a binding's root by id.
 */
public abstract class ViewFinder {

    /**
     * The view with the id among the root's children and their descendants (not the root itself),
     * or null.
     */
    public static View findChildView(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
