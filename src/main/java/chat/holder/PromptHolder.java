/*
 * Shows a prompt hint whose last three characters act as a link. Tapping the link opens an input
 * dialog, and confirming sends the typed text as an assistant message through the fragment
 * callback, then refreshes the whole adapter. Each bind rereads the saved draft, which decides the
 * hint wording.
 */
package chat.holder;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.model.ChatMessage;
import app.dialog.InputDialogHelper;
import app.dialog.InputDialogListener;
import app.file.DraftStore;
import chat.StringRes;
import chat.ColorRes;
import chat.IdRes;
import chat.conversation.ConversationFragment;

import com.meizu.feedback.chatbot.utils.views.NoUnderlineSpan;

public class PromptHolder extends BaseMessageHolder {
    private final TextView hintView;

    public PromptHolder(ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
        super(callback, adapter, itemView);
        this.hintView = (TextView) itemView.findViewById(IdRes.promptHint);
    }

    private void showHint(final String draft) {
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        // A non-empty draft is inserted with String.format, so promptWithDraft needs a matching
        // placeholder; a null or empty draft uses the other string.
        if (!TextUtils.isEmpty(draft)) {
            String full = hintView.getContext().getString(StringRes.promptWithDraft);
            spanStr.append(String.format(full, draft));
        } else {
            String full = hintView.getContext().getString(StringRes.promptWithoutDraft);
            spanStr.append(full);
        }

        // Captured now so the dialog callback refreshes the adapter that bound this row.
        final RecyclerView.Adapter adapter = getBindingAdapter();
        // The link always spans the last three characters, so both hint strings must end in
        // three-character link text. A string shorter than three gives a negative start, and
        // setSpan throws. For a 20-character hint, the span covers indexes 17 to 20.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                InputDialogHelper.showInputDialog(hintView.getContext(), new InputDialogListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which, String text) {
                        // With no callback, the typed text is dropped and nothing refreshes.
                        if (callback != null) {
                            callback.sendAssistantMessage(text, false);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog, int which) {

                    }
                });
            }
        }, spanStr.length() - 3, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new NoUnderlineSpan(), spanStr.length() - 3, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(hintView.getContext().getColor(ColorRes.linkColor)), spanStr.length() - 3, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the clickable span would not receive taps.
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
        hintView.setText(spanStr);
    }

    @Override
    public void bind(ChatMessage message, int position) {
        super.bind(message, position);

        String draft = DraftStore.getDraft(hintView.getContext());
        showHint(draft);
    }
}
