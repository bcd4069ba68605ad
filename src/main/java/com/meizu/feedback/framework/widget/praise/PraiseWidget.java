package com.meizu.feedback.framework.widget.praise;

import android.content.Context;

import com.meizu.feedback.R;

/**
 * Helpful and not-helpful buttons with their counts.
 */
public class PraiseWidget extends BasePraiseWidget {
    public PraiseWidget(Context context) {
        super(context, R.string.praise_helpful, R.string.praise_helpless, true);
    }
}
