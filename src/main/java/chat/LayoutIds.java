/*
 * Maps layout resources to the static names that callers read. Several differ from the file names,
 * for example inputDialog for input_dialog.
 */
package chat;

import com.meizu.feedback.R;

/**
 * Layout ids that the code reads under these names.
 */
public abstract class LayoutIds {
    public static int inputDialog = R.layout.input_dialog;
    public static int previewLayout = R.layout.preview_layout;
    public static int previewItem = R.layout.preview_item;
    public static int promptItem = R.layout.prompt_item;
    public static int activityChatMain = R.layout.activity_chat_main;
    /**
     * Reads chat_search_action_bar, whose name differs from this field's name.
     */
    public static int searchActionBar = R.layout.chat_search_action_bar;
    public static int activity_chat_setting = R.layout.activity_chat_setting;
    public static int conversationInputPanel = R.layout.conversation_input_panel;
    public static int content_scroll = R.layout.content_scroll;
    public static int recycler_scroll = R.layout.recycler_scroll;
    public static int two_text = R.layout.two_text;
    public static int conversation = R.layout.conversation;
}
