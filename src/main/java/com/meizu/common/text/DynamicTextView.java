/*
 * A TextView whose content comes from a TypingAnimController. Text given to setTypingText or
 * setStableText goes to the controller, which hands Spanned text back through onTextReady, and
 * that is rendered through Markwon's setParsedMarkdown or plain setText. Colours, text size and
 * speed come from attributes or setters and are forwarded to the controller, and markwon and
 * markwonEnabled are kept both here for rendering and in the controller.
 */
package com.meizu.common.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.tables.TablePlugin;

import res.ResourceAttrs;
import res.ResourceColors;
import res.ResourceDimens;
import res.ResourceStyleables;

public class DynamicTextView extends AppCompatTextView {
    private final TypingAnimController typerAnimController;
    private final TypingAnimController.OnSpannedListener typingCallback;
    private Markwon markwon;
    private boolean markwonEnabled;

    public DynamicTextView(Context context) {
        this(context, null);
    }

    public DynamicTextView(Context context, AttributeSet attrs) {
        this(context, attrs, ResourceAttrs.dynamicTextStyle);
    }

    public DynamicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Built before the controller because the controller's constructor takes it; the flags are
        // read on every delivery, so toggling Markwon affects the next update.
        typingCallback = new TypingAnimController.OnSpannedListener() {
            @Override
            public void onTextReady(Spanned text) {
                if (markwonEnabled && markwon != null) {
                    markwon.setParsedMarkdown(DynamicTextView.this, text);
                } else {
                    setText(text);
                }
            }
        };
        
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleables.DynamicText, defStyleAttr, 0);
        int dynamicColor = typedArray.getColor(ResourceStyleables.DynamicText_dynamicColor, getResources().getColor(ResourceColors.dynamicTextColor));
        int transitionColor = typedArray.getColor(ResourceStyleables.DynamicText_transitionColor, getResources().getColor(ResourceColors.dynamicTextColor));
        // Text size falls back to a dimension resource and goes only to the controller.
        float textSize = typedArray.getDimension(ResourceStyleables.DynamicText_textSize, getResources().getDimension(ResourceDimens.dynamicTextSize));
        typedArray.recycle();

        // The first argument is the view's text colour as resolved by the style in the super
        // constructor.
        TypingAnimController newTypingAnim = new TypingAnimController(
                getCurrentTextColor(),
                dynamicColor,
                transitionColor,
                textSize,
                typingCallback);

        typerAnimController = newTypingAnim;

        // Each view builds its own Markwon with table support; DynamicLinearLayout replaces it
        // through setMarkwon right after construction.
        Markwon markwon = Markwon.builder(context)
                .usePlugin(TablePlugin.create(context))
                .build();

        this.markwon = markwon;

        typerAnimController.setMarkwon(markwon);
    }
    
    public Markwon getMarkwon() {
        return markwon;
    }

    public TypingAnimController getTyperAnimController() {
        return typerAnimController;
    }

    public String getVirtualText() {
        return typerAnimController.getFullText();
    }

    /**
     * The dynamic colour maps to the controller's base colour, while setTransitionColor maps to
     * its highlight colour.
     */
    public void setDynamicColor(int color) {
        typerAnimController.setBaseColor(color);
    }

    public void setMarkwon(Markwon markwon) {
        this.markwon = markwon;
        typerAnimController.setMarkwon(markwon);
    }

    public void setMarkwonEnable(boolean enable) {
        markwonEnabled = enable;
        typerAnimController.setMarkdownEnabled(enable);
    }

    public void setSpeed(int ms) {
        typerAnimController.setInterval(ms);
    }

    /**
     * Goes through resetText rather than typeText, unlike setTypingText.
     */
    public void setStableText(String text) {
        typerAnimController.resetText(text);
    }

    public void setTransitionColor(int color) {
        typerAnimController.setHighlightColor(color);
    }

    public void setTypingText(String text) {
        typerAnimController.typeText(text);
    }
}
