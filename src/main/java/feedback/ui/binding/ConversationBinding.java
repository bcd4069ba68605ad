/*
 * Binds the conversation layout, whose InputAwareLayout root holds a header panel, a text area, an
 * input panel, a switch confirmation container, the message list, a bottom bar, info and time hint
 * texts, and a chat list container. bind resolves each required child in turn and stops at the
 * first missing one. It hands the header subtree to TextPanelBinding, so the header's three texts
 * are checked as well.
 */
package feedback.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meizu.feedback.chatbot.widget.InputAwareLayout;
import com.meizu.feedback.chatbot.widget.panel.ConversationInputPanel;

import flyme.support.v7.widget.MzRecyclerView;

import chat.IdRes;
import chat.LayoutIds;
import views.ViewFinder;

/** 绑定类，可以替代 findViewById 获取 View 对象。 */
public final class ConversationBinding {

    /**
     * Refers to the same view as conversationLayout, because bind passes the root for both.
     */
    private final InputAwareLayout rootView;

    public final LinearLayout bottomLayout;

    public final FrameLayout chatListContainer;

    public final ConstraintLayout confirmSwitchContainer;

    public final InputAwareLayout conversationLayout;

    public final LinearLayout conversationTextPart;

    /**
     * A nested binding for the header view, not a View. TextPanelBinding has no getRoot, so its
     * root is reached through header.footerLayout.
     */
    public final TextPanelBinding header;

    public final TextView infoText;

    public final ConversationInputPanel inputPanel;

    public final MzRecyclerView messageList;

    public final TextView timeHintText;

    /**
     * The parameter order differs from the field order, and bind supplies its arguments in this
     * constructor order, so any reordering must change both together.
     */
    private ConversationBinding(
            InputAwareLayout rootView,
            TextPanelBinding header,
            LinearLayout conversationTextPart,
            ConversationInputPanel inputPanel,
            ConstraintLayout confirmSwitchContainer,
            MzRecyclerView messageList,
            LinearLayout bottomLayout,
            TextView infoText,
            FrameLayout chatListContainer,
            InputAwareLayout conversationLayout,
            TextView timeHintText) {
        this.rootView = rootView;

        this.bottomLayout = bottomLayout;

        this.chatListContainer = chatListContainer;

        this.confirmSwitchContainer = confirmSwitchContainer;

        this.conversationLayout = conversationLayout;

        this.conversationTextPart = conversationTextPart;

        this.header = header;

        this.infoText = infoText;

        this.inputPanel = inputPanel;

        this.messageList = messageList;

        this.timeHintText = timeHintText;

    }

    public InputAwareLayout getRoot() {return rootView;

    }

    /**
     * Lookup order is header, conversation_text_part, input_panel, confirm_switch_container,
     * message_list, bottom_layout, info_text, chat_list_container, then time_hint_text, and id
     * keeps the last one tried for the error message. For example, if message_list is absent, the
     * first four lookups succeed, id is message_list, and the exception names it.
     */
    public static ConversationBinding bind(View view) {
        int id;

        id = IdRes.header;
        View header = ViewFinder.findChildView(view, id);
        if (header != null) {
            // TextPanelBinding.bind throws its own exception naming a child missing inside the
            // header, so a broken header surfaces from there rather than through this method's
            // message.
            TextPanelBinding headerBinding = TextPanelBinding.bind(header);
            id = IdRes.conversation_text_part;

            LinearLayout conversationTextPart = (LinearLayout) ViewFinder.findChildView(view, id);
            if (conversationTextPart != null) {
                id = IdRes.input_panel;

                ConversationInputPanel inputPanel = (ConversationInputPanel) ViewFinder.findChildView(view, id);
                if (inputPanel != null) {
                    id = IdRes.confirm_switch_container;

                    ConstraintLayout confirmSwitchContainer = (ConstraintLayout) ViewFinder.findChildView(view, id);
                    if (confirmSwitchContainer != null) {
                        id = IdRes.message_list;

                        MzRecyclerView messageList = (MzRecyclerView) ViewFinder.findChildView(view, id);
                        if (messageList != null) {
                            id = IdRes.bottom_layout;

                            LinearLayout bottomLayout = (LinearLayout) ViewFinder.findChildView(view, id);
                            if (bottomLayout != null) {
                                id = IdRes.info_text;

                                TextView infoText = (TextView) ViewFinder.findChildView(view, id);
                                if (infoText != null) {
                                    id = IdRes.chat_list_container;

                                    FrameLayout chatListContainer = (FrameLayout) ViewFinder.findChildView(view, id);
                                    if (chatListContainer != null) {
                                        // The root is cast before time_hint_text is looked up, so
                                        // a root of the wrong type fails with ClassCastException
                                        // even when that text is present.
                                        InputAwareLayout
                                                conversationLayout = (InputAwareLayout) view;

                                        id = IdRes.time_hint_text;

                                        TextView timeHintText = (TextView) ViewFinder.findChildView(view, id);
                                        if (timeHintText != null) {
                                            return new ConversationBinding(
                                                    conversationLayout,
                                                    headerBinding,
                                                    conversationTextPart,
                                                    inputPanel,
                                                    confirmSwitchContainer,
                                                    messageList,
                                                    bottomLayout,
                                                    infoText,
                                                    chatListContainer,
                                                    conversationLayout,
                                                    timeHintText
                                            );

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    public static ConversationBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and added by hand so that bind gets the new root instead
        // of the parent. parent must not be null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.conversation, parent, false);
        if (attachToParent) {
            parent.addView(root);

        }

        return bind(root);
    }
}
