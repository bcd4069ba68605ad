package com.meizu.feedback.chatbot.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meizu.feedback.chatbot.widget.panel.ConversationInputPanel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A LinearLayout that tells its listeners when the soft keyboard opens or closes, judged at each
 * layout from how much of the window the keyboard covers.
 */
public class KeyboardAwareLinearLayout extends LinearLayout {
    private final Rect visibleFrame = new Rect();
    private final List<OnKeyboardShownListener> shownListeners = new CopyOnWriteArrayList<>();
    private final List<OnKeyboardHiddenListener> hiddenListeners = new CopyOnWriteArrayList<>();
    private boolean keyboardOpen;

    public interface OnKeyboardShownListener {
        void onKeyboardShown();
    }

    public interface OnKeyboardHiddenListener {
        void onKeyboardHidden();
    }

    public interface OnKeyboardListener extends OnKeyboardShownListener, OnKeyboardHiddenListener {
    }

    /**
     * Told when the input panel that takes the keyboard's place opens or closes; it hears the
     * input panel's state changes under these names.
     */
    public interface OnKeyboardStateListener extends ConversationInputPanel.PanelStateListener {
        void onPanelExpanded();

        void onPanelCollapsed();

        @Override
        default void onInputPanelShown() {
            onPanelExpanded();
        }

        @Override
        default void onInputPanelHidden() {
            onPanelCollapsed();
        }
    }

    public KeyboardAwareLinearLayout(Context context) {
        super(context);
    }

    public KeyboardAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        getWindowVisibleDisplayFrame(visibleFrame);
        int covered = getRootView().getHeight() - visibleFrame.bottom;
        // Less than 100dp covered is a navigation bar, not a keyboard.
        boolean open = covered > 100 * getResources().getDisplayMetrics().density;
        if (open != keyboardOpen) {
            keyboardOpen = open;
            if (open) {
                for (OnKeyboardShownListener listener : shownListeners) listener.onKeyboardShown();
            } else {
                for (OnKeyboardHiddenListener listener : hiddenListeners) listener.onKeyboardHidden();
            }
        }
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    public void addOnKeyboardShownListener(OnKeyboardShownListener listener) {
        shownListeners.add(listener);
    }

    public void addOnKeyboardHiddenListener(OnKeyboardHiddenListener listener) {
        hiddenListeners.add(listener);
    }

    public void addKeyboardListener(OnKeyboardListener listener) {
        shownListeners.add(listener);
        hiddenListeners.add(listener);
    }

    public void removeKeyboardListener(OnKeyboardListener listener) {
        shownListeners.remove(listener);
        hiddenListeners.remove(listener);
    }
}
