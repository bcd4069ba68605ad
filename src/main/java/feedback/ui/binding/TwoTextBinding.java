/*
 * Binds the two_text layout, a LinearLayout root with a name text and an address text. bind
 * requires both and throws naming the first one missing, checking the address first. inflate
 * creates the layout under an optional parent and binds it.
 */
package feedback.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.IdRes;
import chat.LayoutIds;
import views.ViewFinder;

/** 绑定类，可以替代 findViewById 获取 View 对象。 */
public final class TwoTextBinding {

    private final LinearLayout rootView;

    public final TextView addressText;

    public final TextView nameText;

    private TwoTextBinding(LinearLayout rootView, TextView addressText, TextView nameText) {
        this.rootView = rootView;

        this.addressText = addressText;

        this.nameText = nameText;

    }

    public LinearLayout getRoot() {return rootView;

    }

    /**
     * The order is address_text, then name_text. If both are absent, the message names only
     * address_text, because the method stops at the first null.
     */
    public static TwoTextBinding bind(View view) {
        int id;

        id = IdRes.address_text;

        TextView addressText = (TextView) ViewFinder.findChildView(view, id);
        if (addressText != null) {
            id = IdRes.name_text;

            TextView nameText = (TextView) ViewFinder.findChildView(view, id);
            if (nameText != null) {
                return new TwoTextBinding((LinearLayout) view, addressText, nameText);

            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    /**
     * There is no single-argument inflate here, so callers always pass a parent, which may be null
     * only when attachToParent is false.
     */
    public static TwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.two_text, parent, false);
        if (attachToParent) {
            parent.addView(root);

        }

        return bind(root);
    }
}
