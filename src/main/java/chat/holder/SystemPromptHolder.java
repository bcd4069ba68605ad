/*
 * Shows a system prompt message as a numbered list of suggestion rows plus an "other question"
 * entry. bind rebuilds one row per prompt bean and, if the message already has a selection, locks
 * every row. A tap locks the list, stores and saves the selection, reports it to the listener and,
 * for a numbered row, sends a prompt reply through ChatManager. setListener must be called before
 * any tap, since both click paths call the listener.
 */
package chat.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.chatbot.net.bean.SystemAppPromptBean;

import app.feedback.model.ChatMessage;
import app.feedback.model.SystemAppPromptMessage;
import app.file.ChatPrefs;
import app.file.ColorUtils;

import chat.ChatManager;
import chat.DrawableRes;
import chat.IdRes;
import chat.LayoutIds;
import chat.StringRes;

import chat.conversation.ConversationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Prompt message <br>
 */
public class SystemPromptHolder extends BaseMessageHolder {
    /**
     * The prompt beans of the bound message, set in bind; the click handler indexes it with the
     * 1-based row number minus one.
     */
    private List prompts;
    /**
     * Row views in prompt order, so index i holds prompt i + 1.
     */
    private List promptViews = new ArrayList<>();
    private LinearLayout container;
    public  View         itemBackground;
    private TextView     questionView;
    private ChatActions.Listener listener;

    public SystemPromptHolder(final ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
        super(callback, adapter, itemView);
        container = (LinearLayout) itemView.findViewById(IdRes.promptContainer);
        questionView = (TextView) itemView.findViewById(IdRes.otherQuestion);
        itemBackground = itemView.findViewById(IdRes.contentLayout);
        questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.MAX_VALUE marks the "other question" entry and is stored, because
                // selectPrompt needs only a positive number. The listener gets the entry's own
                // text as the title, a string resource as the content, and an empty log type.
                selectPrompt( Integer.MAX_VALUE);
                listener.onPromptSelected( questionView.getText().toString(), questionView.getContext().getString(StringRes.otherQuestionContent), message.getServerId(), "");
            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            try {
                // Finds the tapped row by identity; the row at index 2 yields prompt number 3.
                int promptNum = 0;
                for (int i = 0; i < promptViews.size(); i++) {
                    if (v == promptViews.get(i)) {
                        promptNum = i + 1;
                    }
                }
                selectPrompt(promptNum);
                SystemAppPromptBean promptBean = (SystemAppPromptBean) prompts.get(promptNum - 1);
                if (promptBean == null) { return;}
                listener.onPromptSelected(promptBean.getTitle() , promptBean.getContent() , message.getServerId(), promptBean.getLog_type());
                ChatManager.getInstance().sendSystemAppPromptReply(v.getContext()  , promptBean , ((SystemAppPromptMessage) message).getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Locks the list: every row and the "other question" entry take the theme color and stop
     * taking clicks. Only a positive number is stored on the message and saved asynchronously;
     * bind passes -1 to lock the rows without writing.
     */
    private void selectPrompt(int promptNum) {
        questionView.setTextColor(ColorUtils.getThemeColor(questionView.getContext()));
        questionView.setClickable(false);
        for (TextView px : (List<TextView>) promptViews) {
            px.setTextColor(ColorUtils.getThemeColor(px.getContext()));
            px.setClickable(false);
        }
        if (message != null && promptNum > 0) {
            message.setSelectedOption(promptNum);
            ChatManager.getInstance().updateMessageAsync(message);
        }
    }

    @Override public void bind(ChatMessage message, int position) {
        super.bind(message, position);
        if (ChatPrefs.isNightMode()){
            itemBackground.setBackgroundResource(DrawableRes.bubbleBackgroundNight);
        } else {
            itemBackground.setBackgroundResource(DrawableRes.bubbleBackground);
        }
        prompts = ((SystemAppPromptMessage)message).promptBeans;
        // Rows are rebuilt on every bind. Clearing both the container and the list keeps child
        // index i and list index i in step.
        container.removeAllViews();
        promptViews.clear();
        for (int i = 0; i < prompts.size(); i++) {
            // Attaching to the container returns the container, so the new row is read back as
            // child i.
            LayoutInflater.from(rootView.getContext()).inflate(LayoutIds.promptItem, container, true);
            TextView px = (TextView) container.getChildAt(i);
            // The row text is the 1-based number followed by the prompt title, for example "2. "
            // and the title for the second bean.
            px.setText(String.format("%s. %s", String.valueOf(i + 1), ((SystemAppPromptBean)prompts.get(i)).getTitle()));
            px.setOnClickListener(clickListener);
            promptViews.add(px);
        }
        if (message.getSelectedOption() > 0) {
            selectPrompt(-1);
        } else {
            for (TextView px : (List<TextView>) promptViews) {
                px.setTextColor(ColorUtils.getDefaultColor());
                px.setClickable(true);
            }
            questionView.setTextColor(ColorUtils.getDefaultColor());
            questionView.setClickable(true);
        }
    }

    public void setListener(ChatActions.Listener listener) {
        this.listener = listener;
    }
}
