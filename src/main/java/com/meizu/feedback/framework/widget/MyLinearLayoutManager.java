/*
 * A LinearLayoutManager that adds nothing: its one constructor passes the context on, giving the
 * default vertical layout.
 */
package com.meizu.feedback.framework.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The lists' vertical layout manager.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
