// Stand-in for the push SDK's receiver base class (the maker's push service can't be had here).
// A push intent delivered to the app's receiver (ACTION_MESSAGE with EXTRA_MESSAGE and
// EXTRA_EXTRA, or ACTION_REGISTER with EXTRA_PUSH_ID) calls the matching callback; a run or test
// delivers one with sendBroadcast, and NpsPush.register delivers the registration.
package com.meizu.nps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class NpsPushReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "nps.push.intent.MESSAGE";
    public static final String ACTION_REGISTER = "nps.push.intent.REGISTER";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_PUSH_ID = "push_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_EXTRA));
        } else if (ACTION_REGISTER.equals(intent.getAction())) {
            String pushId = intent.getStringExtra(EXTRA_PUSH_ID);
            onRegister(context, pushId);
            onRegisterStatus(context, new RegisterStatus(pushId));
        }
    }

    /** The stand-in shows no notification of its own. */
    public void onMessage(Context context, String message, String extra) {
    }

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onRegister(Context context, String pushId);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder);
}
