/*
 * Binds a panel whose LinearLayoutCompat root holds title, body and hint texts, and
 * ConversationBinding uses it for its header. bind finds the body, hint and title in that order
 * and throws naming the first one missing. There is no inflate or getRoot, so this class only
 * binds an existing view, and the root is exposed as footerLayout.
 */
package feedback.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import chat.IdRes;
import views.ViewFinder;

/** 绑定类，可以替代 findViewById 获取 View 对象。 */
public final class TextPanelBinding {

    private final LinearLayoutCompat rootView;

    public final TextView bodyText;

    // 与根布局为同一个 View
    public final LinearLayoutCompat footerLayout;

    public final TextView hintText;

    public final TextView titleText;

    /**
     * Receives the root twice, as rootView and as footerLayout, because bind passes the same cast
     * view for both.
     */
    private TextPanelBinding(
            LinearLayoutCompat rootView,
            TextView bodyText,
            TextView hintText,
            TextView titleText,
            LinearLayoutCompat footerLayout) {
        this.rootView = rootView;

        this.bodyText = bodyText;

        this.footerLayout = footerLayout;

        this.hintText = hintText;

        this.titleText = titleText;

    }

    /**
     * The texts are checked before the root is cast. A root that is not a LinearLayoutCompat
     * therefore fails with ClassCastException only after all three texts have been found.
     */
    public static TextPanelBinding bind(View view) {
        int id;

        id = IdRes.body_text;

        TextView bodyText = (TextView) ViewFinder.findChildView(view, id);
        if (bodyText != null) {
            id = IdRes.hint_text;

            TextView hintText = (TextView) ViewFinder.findChildView(view, id);
            if (hintText != null) {
                id = IdRes.title_text;

                TextView titleText = (TextView) ViewFinder.findChildView(view, id);
                if (titleText != null) {
                    LinearLayoutCompat footerLayout = (LinearLayoutCompat) view;
                    return new TextPanelBinding(footerLayout, bodyText,
                            hintText, titleText, footerLayout);

                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }
}
