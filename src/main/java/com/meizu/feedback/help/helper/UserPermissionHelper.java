/*
 * Shows a dialog telling the user about a forbidden level, using the context passed to the
 * constructor. Levels 1 and 2 show a simple dialog with a level-specific string plus a common
 * string. Level 3 shows a checkable dialog whose positive button closes the hosting activity.
 */
package com.meizu.feedback.help.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.meizu.feedback.utils.FeedbackDialogUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.resources2.StringRes;

public class UserPermissionHelper {

    private final Context context;

    public UserPermissionHelper(Context context) {
        this.context = context;
    }

    /**
     * Any type other than 1, 2 or 3 only logs the call and shows nothing.
     */
    public void showUserForbiddenDialog(int type) {
        FeedbackCommonUtils.logInfo("UserPermissionHelper", "showUserForbiddenDialog level =" + type);
        FeedbackDialogUtils feedbackDialogUtils = new FeedbackDialogUtils(context);
        switch (type) {
            case 1:
                feedbackDialogUtils.showSimpleDialog(context.getString(StringRes.userForbiddenLevel1), context.getString(StringRes.userForbiddenCommon));
                break;
            case 2:
                feedbackDialogUtils.showSimpleDialog(context.getString(StringRes.userForbiddenLevel2), context.getString(StringRes.userForbiddenCommon));
                break;
            case 3:
                // The listener casts the stored context to Activity. Level 3 therefore requires
                // the helper to have been built with an Activity, otherwise the click throws
                // ClassCastException.
                feedbackDialogUtils.setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                });
                // The final false is passed through to showCheckableDialog unchanged.
                feedbackDialogUtils.showCheckableDialog(context.getString(StringRes.userForbiddenLevel3), context.getString(StringRes.userForbiddenCommon), false);
                break;
        }

    }
}
