package com.meizu.feedback.utils;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meizu.feedback.R;
import com.meizu.flyme.policy.sdk.PolicySdk;
import com.meizu.flyme.policy.sdk.bean.DeleteInfoBean;
import com.meizu.flyme.policy.sdk.util.PolicySdkStringUtils;

import account.AccountAuthClient;
import flyme.support.v7.app.AlertDialog;
import network.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of the privacy policy: the consent dialogs, the online policy pages and the
 * withdrawal of consent, kept through the policy SDK. Every dialog needs a live activity; with
 * none, nothing is shown and no callback runs.
 */
public abstract class PolicyUtil {

    public interface PolicyCallback {
        void onResult(boolean agreed);
    }

    public interface CtaCallback {
        void onDone();
    }

    public interface VerifyTypeCallback {
        /** item is the chosen way to verify the withdrawal: "1" to "3" ask for the password. */
        void onResult(boolean isConfirmed, String item);
    }

    private static List<DeleteInfoBean> deleteInfoList = new ArrayList<>();
    private static String deleteInfoRecord = "[]";

    private static Activity live(WeakReference<? extends Activity> ref) {
        Activity activity = ref == null ? null : ref.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    private static void ask(Activity activity, int message, int yes, int no, final PolicyCallback callback) {
        new AlertDialog.Builder(activity)
                .v(R.string.policy_dialog_title)
                .m(message)
                .setCancelable(false)
                .t(yes, (dialog, which) -> callback.onResult(true))
                .o(no, (dialog, which) -> callback.onResult(false))
                .y();
    }

    /** The first-run consent: agreeing records full consent, then the callback hears the answer. */
    public static void showPermissionDialog(WeakReference ref, final PolicyCallback callback) {
        final Activity activity = live(ref);
        if (activity == null) return;
        ask(activity, R.string.policy_dialog_message, R.string.policy_agree, R.string.policy_refuse, agreed -> {
            if (agreed) PolicySdk.agree(activity, false);
            callback.onResult(agreed);
        });
    }

    /** Offered after the consent was refused: basic mode, or leave. */
    public static void showBasicPermissionDialog(WeakReference ref, PolicyCallback callback) {
        Activity activity = live(ref);
        if (activity == null) return;
        ask(activity, R.string.policy_basic_message, R.string.policy_agree, R.string.policy_exit, callback);
    }

    public static void saveCtaDialogState(WeakReference ref, boolean agreed, boolean fullMode) {
        Activity activity = live(ref);
        if (activity != null && agreed) {
            PolicySdk.agree(activity, !fullMode);
        }
    }

    /**
     * Runs the callback at once when full consent is in force and showAlways is false; otherwise
     * asks for it first and runs the callback only when the user agrees.
     */
    public static void showBasicModeCtaDialog(WeakReference ref, boolean showAlways, boolean cancelable, final CtaCallback callback) {
        final Activity activity = live(ref);
        if (activity == null) return;
        if (!showAlways && PolicySdk.getAgreedVersion(activity) > 0 && !PolicySdk.isBasicMode(activity)) {
            callback.onDone();
            return;
        }
        new AlertDialog.Builder(activity)
                .v(R.string.policy_dialog_title)
                .m(R.string.policy_cta_message)
                .setCancelable(cancelable)
                .t(R.string.policy_agree, (dialog, which) -> {
                    PolicySdk.agree(activity, false);
                    callback.onDone();
                })
                .o(R.string.policy_refuse, null)
                .y();
    }

    /** Asks again when the consent given was to an older policy. */
    public static void checkNewestPolicy(WeakReference ref) {
        Activity activity = live(ref);
        if (activity != null && PolicySdk.getAgreedVersion(activity) < PolicySdk.POLICY_VERSION) {
            showPermissionDialog(ref, agreed -> {
            });
        }
    }

    public static void showOnlinePolicy(WeakReference ref, String type, String title) {
        Activity activity = live(ref);
        if (activity != null) {
            PolicySdk.openPolicyByMethod(activity, true, title, type);
        }
    }

    public static CharSequence getWithdrawCustomTerms(Context context) {
        boolean basic = PolicySdk.isBasicMode(context);
        boolean account = new AccountAuthClient(context, "basic").getAccount() != null;
        if (basic) {
            return account ? PolicySdkStringUtils.INSTANCE.withdrawMessageBasicAccount(context)
                    : PolicySdkStringUtils.INSTANCE.withdrawMessageBasic(context);
        }
        return account ? PolicySdkStringUtils.INSTANCE.withdrawMessageAccount(context)
                : PolicySdkStringUtils.INSTANCE.withdrawMessage(context);
    }

    /** The data the other services hold for this user, to be deleted on withdrawal. */
    public static void loadPrivateDeleteInfoList(WeakReference ref) {
        Activity activity = live(ref);
        if (activity != null) {
            deleteInfoList = PolicySdkStringUtils.INSTANCE.getDeleteInfoListFromServiceConfig(
                    activity, PolicySdk.getServiceConfigList(activity));
        }
    }

    /** Prepares the deletion record sent with the withdrawal. */
    public static void encryptDeleteInfoList(WeakReference ref) {
        deleteInfoRecord = new Gson().toJson(deleteInfoList);
    }

    /**
     * Asks to confirm the withdrawal. Signed in, the password confirms it ("1"); signed out, the
     * confirm button does ("0").
     */
    public static void showWithdrawalDialog(WeakReference ref, final boolean hasLogin, CharSequence terms,
                                            String cancelText, String confirmText, final VerifyTypeCallback callback) {
        Activity activity = live(ref);
        if (activity == null) return;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .v(R.string.policy_withdraw_title)
                .setMessage(terms)
                .setPositiveButton(confirmText, (d, which) -> callback.onResult(true, hasLogin ? "1" : "0"))
                .setNegativeButton(cancelText, (d, which) -> callback.onResult(false, ""))
                .y();
        // The terms carry links to the policy and the account centre.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Withdraws the consent with its record and turns network use off, the way the screens record
     * it; the next start asks for consent again.
     */
    public static void uploadWithdrawalRecord(WeakReference ref, String verifyType) {
        Activity activity = live(ref);
        if (activity != null) {
            PolicySdk.withdraw(activity, verifyType, deleteInfoRecord);
            NetworkUtil.internetEnabled = false;
            FeedbackPrefs.putBoolean2(activity, "permission_internet_enabled", false);
            FeedbackPrefs.putBoolean2(activity, "show_full_mode_cta_dialog", false);
        }
    }
}
