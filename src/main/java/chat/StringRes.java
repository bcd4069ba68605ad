/*
 * Exposes string resource ids as static int fields. These are ids, not text: a caller turns one
 * into text through the Context string lookup before showing it. Each field refers to an R.string
 * entry by name, so a string that is renamed or removed from the resources stops this class from
 * compiling until its line is changed.
 */
package chat;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (strings) read by the code; the values come from the
 * generated R.
 */
public abstract class StringRes {
    /**
     * The three upper-case fields keep the resource's own upper-case name, while most other fields
     * here keep the resource's camelCase or snake_case name unchanged.
     */
    public static int DELETE_COUNT = R.string.DELETE_COUNT;
    public static int SELECTED_COUNT = R.string.SELECTED_COUNT;
    public static int SELECT_ITEMS = R.string.SELECT_ITEMS;
    public static int aigcInfo = R.string.aigcInfo;
    public static int cancel = R.string.cancel;
    public static int chatTitle = R.string.chatTitle;
    public static int chatTitleLargeScreen = R.string.chatTitleLargeScreen;
    public static int chat_setting_title = R.string.chat_setting_title;
    public static int confirm = R.string.confirm;
    public static int default_nickname = R.string.default_nickname;
    public static int emptyFileMessage = R.string.emptyFileMessage;
    public static int feedbackHelpful = R.string.feedbackHelpful;
    public static int feedbackUnhelpful = R.string.feedbackUnhelpful;
    public static int fileSizeExceeded = R.string.fileSizeExceeded;
    public static int followUpMessage = R.string.followUpMessage;
    public static int galleryLimit = R.string.galleryLimit;
    public static int greetingMessage = R.string.greetingMessage;
    public static int imageLimit = R.string.imageLimit;
    public static int label_permission = R.string.label_permission;
    public static int label_retry = R.string.label_retry;
    public static int label_secondary = R.string.label_secondary;
    public static int label_select_file = R.string.label_select_file;
    public static int label_stage_fail = R.string.label_stage_fail;
    public static int label_stage_pass = R.string.label_stage_pass;
    /**
     * The failure, success and in-progress log upload strings are three separate ids; whichever
     * code picks among them chooses the id, and this class only supplies the values.
     */
    public static int logUploadFailure = R.string.logUploadFailure;
    public static int logUploadSuccess = R.string.logUploadSuccess;
    public static int logUploading = R.string.logUploading;
    public static int moreAnswer = R.string.moreAnswer;
    public static int nickname_save = R.string.nickname_save;
    public static int nickname_title = R.string.nickname_title;
    public static int otherQuestionContent = R.string.otherQuestionContent;
    public static int personalInfoProtection = R.string.personalInfoProtection;
    public static int policy_title = R.string.policy_title;
    public static int privacyPolicy = R.string.privacyPolicy;
    public static int privacySettingsTitle = R.string.privacySettingsTitle;
    public static int promptWithDraft = R.string.promptWithDraft;
    public static int promptWithoutDraft = R.string.promptWithoutDraft;
    public static int setting_item_icon_name = R.string.setting_item_icon_name;
    public static int storageLowMessage = R.string.storageLowMessage;
    public static int unhelpfulTip = R.string.unhelpfulTip;
    /**
     * The upload-chunk group gives a channel name plus a notification title and text. These are
     * separate resources from the uploadLog notification pair below, so changing one group leaves
     * the other's wording as it is.
     */
    public static int uploadChunkChannelName = R.string.uploadChunkChannelName;
    public static int uploadChunkNotificationText = R.string.uploadChunkNotificationText;
    public static int uploadChunkNotificationTitle = R.string.uploadChunkNotificationTitle;
    public static int uploadLog = R.string.uploadLog;
    public static int uploadLogNotificationText = R.string.uploadLogNotificationText;
    public static int uploadLogNotificationTitle = R.string.uploadLogNotificationTitle;
    /**
     * Each field is assigned once, when the class is first used, because it is a static field with
     * an initializer.
     */
    public static int videoLimit = R.string.videoLimit;
}
