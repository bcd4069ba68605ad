/*
 * Handles the answer to the basic-mode policy dialog that BaseActivity shows after the full policy
 * is declined: agreeing starts the app through initApp and saves the dialog state through
 * PolicyUtil, while refusing closes the activity.
 */
package com.meizu.feedback.framework.base.activity;

import com.meizu.feedback.utils.PolicyUtil;

class BasicPolicyCallback implements PolicyUtil.PolicyCallback {
    final BaseActivity activity;
    BasicPolicyCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean agreed) {
        if(agreed) {
            activity.initApp();
            PolicyUtil.saveCtaDialogState(activity.activityRef, true, false);
        } else {
            activity.finish();
        }
    }
}
