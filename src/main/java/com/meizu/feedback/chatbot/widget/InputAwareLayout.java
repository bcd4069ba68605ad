package com.meizu.feedback.chatbot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The chat screen's root: it swaps the soft keyboard and an input panel of its own (the
 * extension area) below the text field, so that one of them at most is showing.
 */
public class InputAwareLayout extends KeyboardAwareLinearLayout {
    private KeyboardHeightFrameLayout current;

    public InputAwareLayout(Context context) {
        super(context);
    }

    public InputAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The panel showing in place of the keyboard, or null. */
    public KeyboardHeightFrameLayout getCurrentInput() {
        return current;
    }

    /** Closes the keyboard of the text field and shows the panel instead. */
    public void show(EditText edit, KeyboardHeightFrameLayout input) {
        if (current != null && current != input) {
            current.setVisibility(View.GONE);
        }
        hideSoftkey(edit);
        input.setVisibility(View.VISIBLE);
        current = input;
    }

    /** Hides the panel and opens the keyboard on the text field. */
    public void showSoftkey(EditText edit) {
        hideAttachedInput(true);
        edit.requestFocus();
        imm().showSoftInput(edit, 0);
    }

    /** Hides the panel showing in place of the keyboard, if any. */
    public void hideAttachedInput(boolean instant) {
        if (current != null) {
            current.setVisibility(View.GONE);
            current = null;
        }
    }

    /** Closes the keyboard and the panel both. */
    public void hideCurrentInput(EditText edit) {
        hideSoftkey(edit);
        hideAttachedInput(true);
    }

    private void hideSoftkey(EditText edit) {
        imm().hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
