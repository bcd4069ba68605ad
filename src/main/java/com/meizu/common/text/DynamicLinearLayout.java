/*
 * Shows streamed text as a vertical stack of DynamicTextView pages that type themselves out. A
 * fresh page starts once the current one reaches a line limit, and all pages collapse into one
 * when both typing and the stream are done. startTyping creates and appends a page and hooks its
 * controller's callbacks, and those callbacks post messages to a main-looper Handler. The handler
 * either opens the next page from the given text and index or calls handleTaskFinished. The merge
 * needs two flags, typingFinished from the controller's onResult and streamTaskDone from
 * setStreamTaskDone, and whichever is set second triggers it.
 */
package com.meizu.common.text;

import app.callback.LogCallback;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.tables.TablePlugin;

import java.util.Iterator;
import java.util.List;

import res.ResourceAttrs;
import res.ResourceColors;
import res.ResourceStyleables;

public class DynamicLinearLayout extends LinearLayoutCompat {
    private Markwon markwon;

    private DynamicTextView currentTextView;
    private boolean typingFinished;
    private boolean streamTaskDone;
    private String finishedText;

    /**
     * Line count at which the current page stops and the remaining text moves to a new page; the
     * check is >=, so with 40 the break fires as soon as the page reports 40 lines.
     */
    private int pageBreakLines = 40;
    private boolean autoPageBreak = true;

    private List listeners;

    /** Told when typing moves on to a new page and when the finished pages are merged. */
    public interface PageListener {
        void onPageBreak();

        void onTaskStart();
    }

    private int dynamicColor;
    private int transitionColor;
    private int speed;
    private boolean markwonEnabled;

    private Handler handler;

    public DynamicLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, ResourceAttrs.dynamicTextStyle);
    }

    public DynamicLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 1 is LinearLayout's vertical orientation, so pages stack top to bottom in the order they
        // are created.
        setOrientation(1);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleables.DynamicText, defStyleAttr, 0);
        // Both colours fall back to the same colour resource when the attribute is absent.
        dynamicColor = typedArray.getColor(ResourceStyleables.DynamicText_dynamicColor, getResources().getColor(ResourceColors.dynamicTextColor));
        transitionColor = typedArray.getColor(ResourceStyleables.DynamicText_transitionColor, getResources().getColor(ResourceColors.dynamicTextColor));
        // Default of 10 is later handed to the pages' setSpeed, whose parameter is an interval in
        // milliseconds.
        speed = typedArray.getInteger(ResourceStyleables.DynamicText_speed, 10);
        typedArray.recycle();

        markwon = Markwon.builder(context)
                .usePlugin(TablePlugin.create(context))
                .build();

        // Creates the first, empty page up front so currentTextView is non-null for the setters
        // and for getCurrTextView before any text arrives.
        startTyping("", 0, true);

        // what == 1: page break with the remaining text, what == 2: typing finished after the stream ended
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Log.i("DynamicLayout", "page new break now.");
                    // arg1 carries the index the controller passed to matches; it becomes the
                    // start index of the new page, which is typed from the text in obj.
                    int startIndex = msg.arg1;
                    String nextText = (String) msg.obj;
                    startTyping(nextText, startIndex, true);
                    // Listeners are told only after the new page has been added and started.
                    dispatchPageBreak();

                } else if (msg.what == 2) {
                    String text = (String) msg.obj;
                    handleTaskFinished(text);
                }
            }
        };
    }

    private void dispatchPageBreak() {
        if (listeners != null) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((PageListener) iterator.next()).onPageBreak();
            }
        }
    }

    private void dispatchTaskStart() {
        if (listeners != null) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((PageListener) iterator.next()).onTaskStart();
            }
        }
    }

    /**
     * Every call appends a page through createTextView and makes it current; earlier pages stay in
     * the layout but no longer receive setter updates. With autoStart false the page is created
     * and wired but given no text.
     */
    private void startTyping(String text, int startIndex, boolean autoStart) {
        DynamicTextView newTextView = createTextView();
        newTextView.getTyperAnimController().setListener(new LogCallback() {
            @Override
            public boolean matches(String text, int index) {
                // When this page has reached pageBreakLines, the text and index are posted as a
                // what=1 message so the next page is created from the handler, and true is
                // returned to the controller; below the limit false is returned and nothing is
                // posted.
                if (newTextView.getLineCount() >= pageBreakLines) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = text;
                    message.arg1 = index;
                    handler.sendMessage(message);
                    return true;
                }
                return false;
            }

            @Override
            public void reset() {
                // Clearing the flag means a later setStreamTaskDone(true) will not merge until
                // onResult runs again.
                typingFinished = false;
            }

            @Override
            public void onResult(String text) {
                Log.i("DynamicLayout", "onTypedFinished..");
                typingFinished = true;
                finishedText = text;
                
                // If the stream is not yet flagged done, nothing is posted here; setStreamTaskDone
                // later merges using the finishedText stored above.
                if (streamTaskDone) {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = text;
                    handler.sendMessage(message);
                }
            }
        });

        if (autoStart) {
            newTextView.getTyperAnimController().setStartIndex(startIndex);
            newTextView.setTypingText(text);
        }
        currentTextView = newTextView;
    }

    /**
     * Always notifies onTaskStart, but rebuilds only when more than one page exists and the text
     * is non-empty. For example, three pages and "abc" become a single page showing "abc" at once,
     * while a single page or an empty string leaves the layout untouched.
     */
    private void handleTaskFinished(String text) {
        dispatchTaskStart();
        int childCount = getChildCount();
        Log.i("DynamicLayout", "handleTaskFinished and views.count:" + childCount);
        if (childCount > 1 && text.length() > 0) {
            removeAllViews();

            // autoStart is false so the controller is not given the text; the whole text is set
            // directly below instead, through Markwon when enabled.
            startTyping(text, 0, false);
            dispatchPageBreak();
            
            if (markwonEnabled && markwon != null) {
                markwon.setMarkdown(currentTextView, text);
            } else { 
                currentTextView.setText(text);
            }
        }
    }

    /**
     * Applies the currently stored colours, speed and Markwon settings, then adds the view with
     * MATCH_PARENT width (-1) and WRAP_CONTENT height (-2). Callers rely on the returned view
     * already being a child.
     */
    protected DynamicTextView createTextView() {
        DynamicTextView dynamicTextView = new DynamicTextView(getContext());
        dynamicTextView.setDynamicColor(dynamicColor);
        dynamicTextView.setTransitionColor(transitionColor);
        dynamicTextView.setSpeed(speed);
        dynamicTextView.setMarkwonEnable(markwonEnabled);
        dynamicTextView.setMarkwon(markwon);

        addView(dynamicTextView, new ViewGroup.LayoutParams(-1, -2));

        return dynamicTextView;
    }

    public TextView getCurrTextView() {
        return currentTextView;
    }

    /**
     * Like the other setters, stores the value for pages created later and pushes it only to the
     * current page.
     */
    public void setDynamicColor(int color) {
        dynamicColor = color;
        DynamicTextView textView = currentTextView;
        if (textView != null) {
            textView.setDynamicColor(color);
        } 
    }

    public void setMarkwon(Markwon markwon) {
        this.markwon = markwon;
        DynamicTextView textView = currentTextView;
        if (textView != null) {
            textView.setMarkwon(markwon);
        } 
    }

    public void setMarkwonEnable(boolean enable) {
        markwonEnabled = enable;
        DynamicTextView textView = currentTextView;
        if (textView != null) {
            textView.setMarkwonEnable(enable);
        } 
    }

    /**
     * Only affects later matches checks; a page already past the new limit breaks on its next
     * check, not immediately.
     */
    public void setPageBreakLines(int lines) {
        pageBreakLines = lines;
    }

    public void setSpeed(int intervalMs) {
        speed = intervalMs;
        DynamicTextView textView = currentTextView;
        if (textView != null) {
            textView.setSpeed(intervalMs);
        } 
    }

    /**
     * If typing already finished, the merge runs at once on the calling thread with finishedText;
     * otherwise onResult posts it when typing ends. Passing false only clears the flag.
     */
    public void setStreamTaskDone(boolean done) {
        streamTaskDone = done;
        if (done && typingFinished) {
            handleTaskFinished(finishedText);
        } 
    }

    public void setTransitionColor(int color) {
        transitionColor = color;
        DynamicTextView textView = currentTextView;
        if (textView != null) {
            textView.setTransitionColor(color);
        } 
    }
}
