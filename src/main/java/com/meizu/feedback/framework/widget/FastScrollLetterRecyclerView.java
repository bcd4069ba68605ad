package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

import flyme.support.v7.widget.MzRecyclerView;

/**
 * The list that a FastScrollLetter bar drives: the app-list screens require their recycler to be
 * of this type before they hand it to the letter bar.
 */
public class FastScrollLetterRecyclerView extends MzRecyclerView {

    public FastScrollLetterRecyclerView(Context context) {
        super(context);
    }

    public FastScrollLetterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
