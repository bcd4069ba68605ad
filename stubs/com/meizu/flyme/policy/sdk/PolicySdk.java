// Stand-in for the privacy-policy SDK (the maker's policy service can't be had here). It keeps
// the user's consent, the basic-mode choice and withdrawal records in preferences, and opens the
// online policy pages in a browser. Nothing here grants consent by itself: only agree() does.
package com.meizu.flyme.policy.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.flyme.policy.sdk.bean.PolicyServiceConfigBean;
import com.meizu.flyme.policy.sdk.util.PolicySdkToolsUtils;

import java.util.ArrayList;
import java.util.List;

public final class PolicySdk {
    /** The version of the policy texts; consent given to an older one must be asked again. */
    public static final int POLICY_VERSION = 1;
    public static final String POLICY_URL = "https://service.example/policy.html?type=";

    private PolicySdk() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("policy_sdk", Context.MODE_PRIVATE);
    }

    /** The policy version the user agreed to, 0 when none. */
    public static int getAgreedVersion(Context context) {
        return prefs(context).getInt("agreed_version", 0);
    }

    public static boolean isBasicMode(Context context) {
        return prefs(context).getBoolean("basic_mode", false);
    }

    /** Records the user's consent to the current policy, in full or in basic mode. */
    public static void agree(Context context, boolean basicMode) {
        prefs(context).edit().putInt("agreed_version", POLICY_VERSION).putBoolean("basic_mode", basicMode).apply();
    }

    /** Withdraws the consent and keeps a record of it. */
    public static void withdraw(Context context, String verifyType, String deleteInfo) {
        prefs(context).edit().remove("agreed_version").remove("basic_mode")
                .putString("withdrawal_type", verifyType)
                .putString("withdrawal_delete_info", deleteInfo)
                .putLong("withdrawal_time", System.currentTimeMillis()).apply();
    }

    /** The other services holding the user's data; none are known on this machine. */
    public static List<PolicyServiceConfigBean> getServiceConfigList(Context context) {
        return new ArrayList<>();
    }

    public static boolean openPolicyByMethod(Context context, boolean online, String title, String type) {
        return PolicySdkToolsUtils.startBrowser(context, POLICY_URL + type);
    }
}
