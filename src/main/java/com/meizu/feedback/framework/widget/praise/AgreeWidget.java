package com.meizu.feedback.framework.widget.praise;

import android.content.Context;

import com.meizu.feedback.R;

/**
 * Agree and disagree buttons with their counts.
 */
public class AgreeWidget extends BasePraiseWidget {
    public AgreeWidget(Context context) {
        super(context, R.string.praise_agree, R.string.praise_disagree, true);
    }
}
