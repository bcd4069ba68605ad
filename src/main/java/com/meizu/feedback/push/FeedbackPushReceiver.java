/*
 * Receives push-service callbacks by extending NpsPushReceiver. Only onMessage hands the payload
 * to the superclass. Every callback, onMessage included, writes its argument to the log through
 * Logger and changes no state. Registration, switch, alias, tag and unregistration results all
 * arrive as status objects and are only recorded for diagnostics.
 */
package com.meizu.feedback.push;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.nps.NpsPushReceiver;

public class FeedbackPushReceiver extends NpsPushReceiver {
    private static final String TAG = "FeedbackPushReceiver";

    @Override
    public void onMessage(Context context, String message, String extra) {
        // Delegates to NpsPushReceiver first so its handling of the payload still runs; this
        // override only adds a log line afterwards.
        super.onMessage(context, message, extra);
        FeedbackCommonUtils.logInfo(TAG, "****onMessage data = " + message);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        FeedbackCommonUtils.logInfo(TAG, "pushSwitchStatus : " + pushSwitchStatus);
    }

    /**
     * token获取回调
     *
     * @param token   PUSH推送服务分配给设备的唯一标示
     */
    @Override
    public void onRegister(Context context, String token) {
        FeedbackCommonUtils.logInfo(TAG, " onRegister, pushId = " + token);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        FeedbackCommonUtils.logInfo(TAG, "registerStatus : " + registerStatus);
        // Both the null check and the empty-id check guard the read of the push id. Only a
        // non-empty id produces the second log line, and the id is not used for anything else.
        if (registerStatus != null && !TextUtils.isEmpty(registerStatus.getPushId())) {
            FeedbackCommonUtils.logInfo(TAG, "Platform handlePushRegister ");
        }
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        FeedbackCommonUtils.logInfo(TAG, "subAliasStatus : " + subAliasStatus);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        FeedbackCommonUtils.logInfo(TAG, "subTagsStatus : " + subTagsStatus);
    }

    @Override
    public void onUnRegister(Context context, boolean success) {
        FeedbackCommonUtils.logInfo(TAG, "******onUnRegister success");
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        FeedbackCommonUtils.logInfo(TAG, "unRegisterStatus : " + unRegisterStatus);
    }

    /**
     * Left empty, so the builder passed in is not changed here.
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {

    }
}
