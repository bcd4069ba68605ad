// Stand-in for the maker's UI library FastScrollLetter: a column of letters beside a list;
// touching a letter scrolls the list to the first item of that letter's group and shows the
// letter large over the list.
package com.meizu.common.fastscrollletter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import flyme.support.v7.widget.RecyclerFastScrollLetter;

public class FastScrollLetter extends FrameLayout {
    private RecyclerView list;
    private List<?> groups = new ArrayList<>();
    private List<String> overlayLetters = new ArrayList<>();
    private boolean autoHideLetter;
    private OffsetCallBack offsetCallBack;
    private final NavigationLayout navigation;
    private final TextView overlay;

    /** Turns an item position and scroll offset into the offset the list scrolls to. */
    public interface OffsetCallBack {
        int a(int position, int offset);
    }

    /** The letter column. */
    public static class NavigationLayout extends LinearLayout {
        private int selectedTextColor = Color.BLUE;
        private int selectedBackgroundColor;
        private android.content.res.ColorStateList textColors;

        NavigationLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void setLetters(List<String> letters) {
            removeAllViews();
            for (String letter : letters) {
                TextView view = new TextView(getContext());
                view.setText(letter);
                view.setGravity(Gravity.CENTER);
                textColors = view.getTextColors();
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
            }
        }

        void select(int index) {
            for (int i = 0; i < getChildCount(); i++) {
                TextView view = (TextView) getChildAt(i);
                if (i == index) {
                    view.setTextColor(selectedTextColor);
                    view.setBackgroundColor(selectedBackgroundColor);
                } else {
                    view.setTextColor(textColors);
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        public void setNavigationLetterSelectedTextColor(int color) {
            selectedTextColor = color;
        }

        public void setNavigationLetterSelectedBackgroundColor(int color) {
            selectedBackgroundColor = color;
        }
    }

    public FastScrollLetter(Context context, AttributeSet attrs) {
        super(context, attrs);
        navigation = new NavigationLayout(context);
        addView(navigation, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        overlay = new TextView(context);
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        overlay.setVisibility(GONE);
        addView(overlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        navigation.setOnTouchListener(this::onNavigationTouch);
    }

    public void setListView(RecyclerView list) {
        this.list = list;
    }

    /** The letters and, for each, the group of items under it, in list order. */
    public void o(ArrayList<String> letters, ArrayList<?> groups) {
        this.groups = groups;
        setNavigationLetters(letters);
    }

    public void setOverlayLetters(ArrayList<String> letters) {
        overlayLetters = letters;
    }

    public void setNavigationLetters(ArrayList<String> letters) {
        navigation.setLetters(letters);
    }

    public void setAutoHideLetter(boolean autoHide) {
        autoHideLetter = autoHide;
    }

    public NavigationLayout getNavigationLayout() {
        return navigation;
    }

    public void setOffsetCallBack(OffsetCallBack callBack) {
        offsetCallBack = callBack;
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean onNavigationTouch(View v, MotionEvent event) {
        int count = navigation.getChildCount();
        if (count == 0 || v.getHeight() == 0) {
            return false;
        }
        float fraction = Math.max(0f, Math.min(1f, event.getY() / v.getHeight()));
        int index = Math.min(count - 1, (int) (fraction * count));
        navigation.select(index);
        if (index < overlayLetters.size()) {
            overlay.setText(overlayLetters.get(index));
            overlay.setVisibility(VISIBLE);
        }
        scrollTo(index, fraction);
        int action = event.getActionMasked();
        if (autoHideLetter && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            overlay.setVisibility(GONE);
        }
        return true;
    }

    private void scrollTo(int index, float fraction) {
        if (list == null || list.getAdapter() == null) {
            return;
        }
        int position;
        if (list.getAdapter() instanceof RecyclerFastScrollLetter.c_2) {
            position = ((RecyclerFastScrollLetter.c_2) list.getAdapter()).d(fraction);
        } else {
            position = 0;
            for (int i = 0; i < index && i < groups.size(); i++) {
                Object group = groups.get(i);
                position += group instanceof List ? ((List<?>) group).size() : 0;
            }
        }
        if (position < 0) {
            return;
        }
        int offset = offsetCallBack == null ? 0 : offsetCallBack.a(position, 0);
        if (list.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, offset);
        } else {
            list.scrollToPosition(position);
        }
    }
}
