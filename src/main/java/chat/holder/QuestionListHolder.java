/*
 * Shows up to three suggested questions plus a "more" entry. Tapping an option locks every entry
 * and records its 1-based number on the message. It also sends the question as a new RichMessage
 * carrying the serialized QuestionBean, then tells the listener. For questions without a log type,
 * it next either calls scheduleEasterEgg when a non-blank draft exists or posts a follow-up text
 * after 500 ms. The "more" entry skips the RichMessage but does the rest. Bind sets options and
 * message, which the click handlers read, and setListener must run before any tap.
 */
package chat.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meizu.feedback.chatbot.net.bean.QuestionBean;

import app.feedback.model.ChatMessage;
import app.feedback.model.MessageStatus;
import app.feedback.model.QuestionMessage;
import app.feedback.model.RichMessage;
import app.file.ChatPrefs;
import app.file.ColorUtils;
import app.file.DraftStore;
import chat.ChatManager;
import chat.DrawableRes;
import chat.IdRes;
import chat.StringRes;
import chat.conversation.ConversationFragment;
import feedback.auth.MzAccountAuthHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QuestionListHolder extends BaseMessageHolder {
    private TextView firstOptionView;
    private TextView secondOptionView;
    private TextView thirdOptionView;
    private TextView moreView;

    /**
     * Fixed order of first, second, third view; index i shows question i and reports number i + 1.
     */
    private List optionViews = new ArrayList<>();
    /**
     * Questions of the bound message; click handlers index into it with the tapped number minus
     * one.
     */
    private List options;

    public View containerView;

    private ChatActions.Listener listener;


    public QuestionListHolder(ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
        super(callback, adapter, itemView);

        firstOptionView = (TextView) itemView.findViewById(IdRes.questionOption1);
        secondOptionView = (TextView) itemView.findViewById(IdRes.questionOption2);
        thirdOptionView = (TextView) itemView.findViewById(IdRes.questionOption3);
        moreView = (TextView) itemView.findViewById(IdRes.questionMore);
        containerView = itemView.findViewById(IdRes.messageBubble);

        // Views start hidden; bind shows only those that have a question.
        firstOptionView.setVisibility(View.GONE);
        secondOptionView.setVisibility(View.GONE);
        thirdOptionView.setVisibility(View.GONE);

        optionViews.add(firstOptionView);
        optionViews.add(secondOptionView);
        optionViews.add(thirdOptionView);
        for (TextView optionView : (List<TextView>) optionViews) {
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Option number is 1-based: it is stored as the selected option, and
                        // options.get(position - 1) assumes the option list has at least that many
                        // entries.
                        int position = 0;
                        // The number comes from comparing view ids, so the three views need
                        // distinct ids; an unmatched id leaves 0.
                        if (optionView.getId() == firstOptionView.getId()) {
                            position = 1;
                        } else if (optionView.getId() == secondOptionView.getId()) {
                            position = 2;
                        } else if (optionView.getId() == thirdOptionView.getId()) {
                            position = 3;
                        }

                        // The item is fetched before selectOption, so a missing entry throws
                        // before anything is locked or saved. For number 0, get(-1) throws too,
                        // and the catch below absorbs it.
                        QuestionBean questionBean = ((QuestionMessage.QuestionItem) options.get(position - 1)).questionBean;
                        selectOption(position);
                        // A null bean still leaves the choice recorded and all entries locked, but
                        // sends nothing.
                        if (questionBean == null) {
                            return;
                        }

                        String answer = questionBean.getAnswer();
                        String json = new Gson().toJson(questionBean);

                        // A fresh random id is made on every tap.
                        String conversationId = UUID.randomUUID().toString();
                        String question = questionBean.getQuestion();

                        RichMessage msg = new RichMessage(1001, conversationId, System.currentTimeMillis(), question, MessageStatus.Sending);
                        msg.setUserToken(MzAccountAuthHelper.getLoginToken());
                        msg.setPosition(1);
                        // Carries the question list's server id; the listener is given the same
                        // id.
                        msg.setServerId(message.getServerId());
                        msg.setSuffix(json);
                        msg.setLabel(questionBean.getFirst_module());
                        msg.setHint(questionBean.getSecond_module());
                        ChatManager.getInstance().sendChatText(v.getContext(), msg);

                        listener.onQuestionSelected(questionBean.getQuestion(), answer, message.getServerId(), questionBean.getLogType());

                        // Follow-up handling runs only for questions with an empty log type.
                        if (TextUtils.isEmpty(questionBean.getLogType())) {
                            String draft = DraftStore.getDraft(optionView.getContext());
                            // A draft counts as blank when removing spaces leaves nothing. Three
                            // spaces lead to the delayed follow-up, while a newline is not
                            // stripped and so triggers scheduleEasterEgg.
                            if (!TextUtils.isEmpty(draft) && !TextUtils.isEmpty(draft.replace(" ", ""))) {
                                ChatManager.getInstance().scheduleEasterEgg(10001);
                            } else {
                                // Posted on the tapped view, the follow-up is sent 500 ms later on
                                // the main thread.
                                optionView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChatManager.getInstance().sendTextMessageWithTag(optionView.getContext().getString(StringRes.followUpMessage), "1");
                                    }
                                }, 500);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure is printed and swallowed; steps already done, such as
                        // locking, are not undone.
                        e.printStackTrace();
                    }

                }
            });
        }

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.MAX_VALUE is stored as the selected option to mark "more" apart from options 1 to 3.
                selectOption(Integer.MAX_VALUE);

                // Sends the entry's own label as the question and the moreAnswer string as the
                // answer, with an empty log type. Unlike the options, no RichMessage is sent and
                // the draft check always runs.
                listener.onQuestionSelected(moreView.getText().toString(), moreView.getContext().getString(StringRes.moreAnswer), message.getServerId(), "");
                String draft = DraftStore.getDraft(moreView.getContext());
                if (!TextUtils.isEmpty(draft) && !TextUtils.isEmpty(draft.replace(" ", ""))) {
                    ChatManager.getInstance().scheduleEasterEgg(10001);
                } else {
                    moreView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChatManager.getInstance().sendTextMessageWithTag(moreView.getContext().getString(StringRes.followUpMessage), "1");
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Locks every entry in the theme color; only a positive number is saved, so negative values
     * lock without touching the stored choice.
     */
    private void selectOption(int position) {
        moreView.setTextColor(ColorUtils.getThemeColor(moreView.getContext()));
        moreView.setClickable(false);

        for (TextView optionView : (List<TextView>) optionViews) {
            optionView.setTextColor(ColorUtils.getThemeColor(optionView.getContext()));
            optionView.setClickable(false);
        }

        if (message != null && position > 0) {
            message.setSelectedOption(position);
            ChatManager.getInstance().updateMessageAsync(message);
        }
    }


    @Override
    public void bind(ChatMessage chatMessage, int position) {
        super.bind(chatMessage, position);
        // The bubble background follows the night-mode preference on every bind.
        if (ChatPrefs.isNightMode()) {
            containerView.setBackgroundResource(DrawableRes.bubbleBackgroundNight);
        } else {
            containerView.setBackgroundResource(DrawableRes.bubbleBackground);
        }
        // The cast means this holder must only receive QuestionMessage items; any other type
        // throws ClassCastException.
        QuestionMessage msg = (QuestionMessage) chatMessage;

        options = msg.questions;
        // Only the first three questions are shown; extra ones are ignored. Option views without
        // a question are hidden, so a recycled holder drops options from an earlier message.
        for (int i = 0; i < optionViews.size(); i++) {
            if (i < msg.questions.size()) {
                ((TextView) optionViews.get(i)).setText((i + 1) + ". " + ((QuestionMessage.QuestionItem) msg.questions.get(i)).text);
                ((TextView) optionViews.get(i)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) optionViews.get(i)).setVisibility(View.GONE);
            }
        }

        // Any positive selected option means a choice was made, so everything stays locked.
        if (chatMessage.getSelectedOption() > 0) {
            selectOption(-1);
        } else {
            // A recycled row may still be locked from another message, so colors and clicks are
            // restored explicitly.
            for (TextView optionView : (List<TextView>) optionViews) {
                optionView.setTextColor(ColorUtils.getDefaultColor());
                optionView.setClickable(true);
            }

            moreView.setTextColor(ColorUtils.getDefaultColor());
            moreView.setClickable(true);
        }
    }

    public void setListener(ChatActions.Listener listener) {
        this.listener = listener;
    }
}
