/*
 * Exposes string resource ids of the policy module as static ints. Each is set from the matching
 * policy_-prefixed entry of the feedback R class. The fields are not final, so code that reads
 * them gets whatever id is assigned at the moment of use.
 */
package com.meizu.flyme.policy.sdk;

import com.meizu.feedback.R;

/**
 * Holder of the policy package's string ids; the values come from the generated R.
 */
public abstract class StringRes {
    /**
     * Texts for the account centre and for the account_pp title and message.
     */
    public static int account_center = R.string.policy_account_center;
    public static int account_pp_message = R.string.policy_account_pp_message;
    public static int account_pp_title = R.string.policy_account_pp_title;
    /**
     * Permission names, one id for each permission or permission group that a field name refers
     * to.
     */
    public static int permission_access_media_location = R.string.policy_permission_access_media_location;
    public static int permission_activity_recognition = R.string.policy_permission_activity_recognition;
    public static int permission_fine_location = R.string.policy_permission_fine_location;
    public static int permission_location = R.string.policy_permission_location;
    public static int permission_read_media = R.string.policy_permission_read_media;
    public static int permission_read_media_audio = R.string.policy_permission_read_media_audio;
    public static int permission_read_phone_state = R.string.policy_permission_read_phone_state;
    public static int permission_record_audio = R.string.policy_permission_record_audio;
    public static int permission_write_calendar = R.string.policy_permission_write_calendar;
    public static int permission_write_call_log = R.string.policy_permission_write_call_log;
    public static int permission_write_contacts = R.string.policy_permission_write_contacts;
    /**
     * Texts for withdrawing consent. The variants are picked by the basic or not_basic and account
     * or not_account parts of their names.
     */
    public static int withdraw_check_message = R.string.policy_withdraw_check_message;
    public static int withdraw_check_message_account = R.string.policy_withdraw_check_message_account;
    public static int withdraw_text_basic_account = R.string.policy_withdraw_text_basic_account;
    public static int withdraw_text_basic_not_account = R.string.policy_withdraw_text_basic_not_account;
    public static int withdraw_text_not_basic_has_account = R.string.policy_withdraw_text_not_basic_has_account;
    public static int withdraw_text_not_basic_not_account = R.string.policy_withdraw_text_not_basic_not_account;
    public static int withdraw_text_notify = R.string.policy_withdraw_text_notify;
}
