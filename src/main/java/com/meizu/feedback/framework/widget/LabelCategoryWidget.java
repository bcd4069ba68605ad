package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.feedback.R;

/**
 * The category row of the feedback submit screen: the chosen category, or a prompt to choose one,
 * and below it the error shown when a submit lacks a category. Tapping it is the screen's to
 * handle.
 */
public class LabelCategoryWidget extends LinearLayout {
    private final TextView categoryText;
    private final TextView errorText;

    public LabelCategoryWidget(Context context) {
        this(context, null);
    }

    public LabelCategoryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        categoryText = new TextView(context);
        categoryText.setHint(R.string.categoryTitle);
        addView(categoryText);
        errorText = new TextView(context);
        errorText.setTextColor(Color.RED);
        errorText.setVisibility(View.GONE);
        addView(errorText);
    }

    /**
     * Shows the chosen category; an empty name shows the prompt again. Either way the error goes.
     */
    public void setCategory(String category) {
        categoryText.setText(TextUtils.isEmpty(category) ? null : category);
        errorText.setVisibility(View.GONE);
    }

    public void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }
}
