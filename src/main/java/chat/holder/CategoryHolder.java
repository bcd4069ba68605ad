/*
 * Shows a category-choice message with up to three option rows and an "other" entry. The
 * constructor hides the option rows and wires their clicks. Each click stores the chosen option
 * number in the message, parks the message as ChatManager's pending message and starts an activity
 * by action string. bind makes the options visible and paints the bubble for day or night mode. It
 * then either locks every entry in the theme color when an option is already chosen, or restores
 * default color and clickability.
 */
package chat.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feedback.model.ChatMessage;
import app.file.ChatPrefs;
import app.file.ColorUtils;

import chat.ChatManager;
import chat.DrawableRes;
import chat.IdRes;

import chat.conversation.ConversationFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryHolder extends BaseMessageHolder {
    public View backgroundView;
    private TextView otherView;
    private TextView titleView;

    private TextView option1View;
    private TextView option2View;
    private TextView option3View;
    /**
     * Holds the three option views in order 1 to 3; the click handlers and bind loop over it.
     */
    private List optionViews = new ArrayList<>();
    private ChatActions.Listener listener;


    public CategoryHolder(final ConversationFragment callback, RecyclerView.Adapter adapter, View itemView) {
        super(callback, adapter, itemView);
        titleView = itemView.findViewById(IdRes.categoryTitle);

        option1View = itemView.findViewById(IdRes.categoryOption1);
        option2View = itemView.findViewById(IdRes.categoryOption2);
        option3View = itemView.findViewById(IdRes.categoryOption3);
        otherView = itemView.findViewById(IdRes.otherQuestion);
        backgroundView = itemView.findViewById(IdRes.contentLayout);

        // The options stay hidden until bind makes them visible.
        option1View.setVisibility(View.GONE);
        option2View.setVisibility(View.GONE);
        option3View.setVisibility(View.GONE);

        optionViews.add(option1View);
        optionViews.add(option2View);
        optionViews.add(option3View);

        for (final TextView option : (List<TextView>) optionViews) {
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the clicked view to option 1, 2 or 3 by comparing view ids; 0 remains
                    // only if no id matches.
                    int selected = 0;
                    if (option.getId() == option1View.getId()) {
                        selected = 1;
                    } else if (option.getId() == option2View.getId()) {
                        selected = 2;
                    } else if (option.getId() == option3View.getId()) {
                        selected = 3;
                    }
                    message.setSelectedOption(selected);
                    ChatManager.getInstance().setPendingMessage(message);

                    Intent intent = new Intent("com.meizu.feedback.activity.fck.FckTransferActivity");
                    // The extra is zero-based and passed as a string: option 2 gives "1".
                    int type = selected - 1;
                    intent.putExtra("action_type", "" + type);
                    callback.startActivity(intent);
                }
            });
        }

        otherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // we select the last one
                message.setSelectedOption(Integer.MAX_VALUE);
                ChatManager.getInstance().setPendingMessage(message);
                // Unlike the option rows, the "other" entry opens a different activity and passes
                // no extras. The stored Integer.MAX_VALUE still counts as a selection in bind,
                // because it is above zero.
                Intent intent = new Intent("com.meizu.feedback.activity.fck.FckCategoryLitePopupActivity");
                callback.startActivity(intent);
            }
        });
    }

    /**
     * Locks every entry: all text takes the theme color and stops taking clicks. The message's
     * stored selection is overwritten only when a positive number is passed.
     */
    private void highlightSelected(int selected) {
        otherView.setTextColor(ColorUtils.getThemeColor(otherView.getContext()));
        otherView.setClickable(false);
        for (TextView option : (List<TextView>) optionViews) {
            option.setTextColor(ColorUtils.getThemeColor(option.getContext()));
            option.setClickable(false);
        }
        if (message != null && selected > 0) {
            message.setSelectedOption(selected);
        }
    }

    @Override
    public void bind(ChatMessage message, int pos) {
        super.bind(message, pos);
        if (ChatPrefs.isNightMode()){
            backgroundView.setBackgroundResource(DrawableRes.bubbleBackgroundNight);
        } else {
            backgroundView.setBackgroundResource(DrawableRes.bubbleBackground);
        }
        // The option views start hidden in the constructor and are shown again on every bind.
        for (int i = 0 ; i< optionViews.size() ;i++){
            TextView textView = (TextView) optionViews.get(i);
            textView.setVisibility(View.VISIBLE);
        }

        int highlightedIndex = -1;
        // When this message is the one parked as pending by a click, its selection is reset to 0,
        // so the row below is rendered as still open.
        if (message == ChatManager.getInstance().getPendingMessage()) {
            message.setSelectedOption(0);
        }
        // Any positive selection, including Integer.MAX_VALUE from the "other" entry, puts the row
        // in the locked state.
        if (message.getSelectedOption() > 0) {
            // highlightedIndex stays -1, so highlightSelected only recolors and disables the views
            // and leaves the stored selection as it is.
            highlightSelected(highlightedIndex);
        } else {
            // An unselected row resets color and clickability explicitly, because a recycled
            // holder may still carry the locked state from an earlier message.
            otherView.setTextColor(ColorUtils.getDefaultColor());
            otherView.setClickable(true);

            for (TextView option : (List<TextView>) optionViews) {
                option.setTextColor(ColorUtils.getDefaultColor());
                option.setClickable(true);
            }
        }
    }

    public void setListener(ChatActions.Listener listener) {
        this.listener = listener;
    }
}
