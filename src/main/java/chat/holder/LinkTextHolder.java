/*
 * Turns web addresses in a text message into tappable links. After the inherited bind, the text
 * now in textView is scanned, and each Patterns.WEB_URL match starting with "http" gets a
 * ClickableSpan. That span opens the address through a VIEW intent and is drawn without an
 * underline. A long press calls two methods on the parent list and consumes the event.
 */
package chat.holder;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feedback.model.ChatMessage;
import chat.conversation.ConversationFragment;

import flyme.support.v7.widget.MzRecyclerView;

import java.util.regex.Matcher;

public class LinkTextHolder extends TextMessageHolder {

    public LinkTextHolder(ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
        super(callback, adapter, itemView);
    }

    @Override
    public void bind(final ChatMessage chatMessage, int position) {
        super.bind(chatMessage, position);

        // Reads the text as super.bind left it, so this must run after that call.
        CharSequence content = textView.getText();
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        SpannableString spannableString = new SpannableString(content);
        while (matcher.find()) {
            final String url = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            CharSequence matchedText = content.subSequence(start, end);

            String text = matchedText.toString();
            if (text.startsWith("http")) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // 创建一个意图，用于打开浏览器并跳转到指定的 URL
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Skipping the start when nothing can handle the intent avoids
                        // ActivityNotFoundException.
                        if (intent.resolveActivity(rootView.getContext().getPackageManager()) != null) {
                            rootView.getContext().startActivity(intent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false); // 去掉超链接的下划线
                    }
                };

                spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        textView.setText(spannableString);
        // A ClickableSpan only receives taps when LinkMovementMethod is set; the transparent
        // highlight hides the press color behind a tapped link.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        // Casts the parent to MzRecyclerView, so the row must sit directly inside one; returning
        // true keeps a normal click from also firing.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((MzRecyclerView) rootView.getParent()).f1();
                ((MzRecyclerView) rootView.getParent()).a1(getLayoutPosition(), true);
                return true;
            }
        });
    }
}
