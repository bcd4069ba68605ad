package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog: a spinner beside a message.
 */
public class BaseDialog extends Dialog {
    private final LinearLayout content;
    private final TextView messageView;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPaddingRelative(padding, 0, 0, 0);
        content.addView(messageView);
        setContentView(content);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessageColorRes(int colorRes) {
        messageView.setTextColor(getContext().getColor(colorRes));
    }

    public void setBackgroundColorRes(int colorRes) {
        content.setBackgroundColor(getContext().getColor(colorRes));
    }
}
