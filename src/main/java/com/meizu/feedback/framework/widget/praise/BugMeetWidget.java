package com.meizu.feedback.framework.widget.praise;

import android.content.Context;

import com.meizu.feedback.R;

/**
 * One button for users who meet the same problem, with its count.
 */
public class BugMeetWidget extends BasePraiseWidget {
    public BugMeetWidget(Context context) {
        super(context, R.string.praise_bug_meet, 0, true);
    }
}
