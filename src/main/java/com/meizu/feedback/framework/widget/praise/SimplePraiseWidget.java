/*
 * Fixes BasePraiseWidget's labels to helpful and not-helpful and passes false, so each button
 * shows its name without a count.
 */
package com.meizu.feedback.framework.widget.praise;

import android.content.Context;

import com.meizu.feedback.R;

/**
 * Helpful and not-helpful buttons without counts.
 */
public class SimplePraiseWidget extends BasePraiseWidget {
    public SimplePraiseWidget(Context context) {
        super(context, R.string.praise_helpful, R.string.praise_helpless, false);
    }
}
