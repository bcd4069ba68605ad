/*
 * Runs the chat input bar: it inflates its layout on attach, wires a text field, a send button, an
 * extension toggle and three attachment cards, and gets a MessageViewModel scoped to the fragment.
 * Each text change enables send only for trimmed text that is non-empty and not all punctuation or
 * emoji, then schedules a debounced question lookup whose first three results fill the advice
 * panel's rows. Tapping a suggestion or send dispatches text through the view model and clears the
 * field, and the send path first checks the total attachment size. Attachments live in an
 * InputFileLayout inflated from a ViewStub on first use, and its list backs the size and
 * remaining-count checks. attach must run before the other methods, and setAdvicePannel before
 * text changes reach the suggestion code.
 */
package com.meizu.feedback.chatbot.widget.panel;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.meizu.common.widget.MzButton;
import com.meizu.feedback.chatbot.net.bean.PromptBean;
import com.meizu.feedback.chatbot.widget.InputAwareLayout;
import com.meizu.feedback.chatbot.widget.KeyboardHeightFrameLayout;
import com.meizu.feedback.utils.FeedbackLogUtils;

import chat.ChatManager;
import chat.ColorRes;
import chat.DrawableRes;
import chat.IdRes;
import chat.LayoutIds;
import chat.StringRes;

import feedback.ui.binding.TextPanelBinding;

import app.dialog.InputDialogHelper;
import com.meizu.feedback.utils.AppUtils;
import app.file.ChatPrefs;
import app.file.DraftStore;
import app.file.FileUtils2;
import app.file.TextHelper;

import chat.viewmodel.MessageViewModel;

import document.UriFileInfo;

import java.util.List;

/**
 * 输入面板，包含输入框、附件区和问题建议
 */
public class ConversationInputPanel extends FrameLayout {

    /**
     * Inflated at most once, by showFileList, into fileLayout.
     */
    ViewStub fileStub;

    EditText inputEdit;

    ImageView sendButton;

    MzButton extensionButton;

    /**
     * The attachment panel that InputAwareLayout swaps in for the soft keyboard; its isShowing
     * state drives the extension icon.
     */
    KeyboardHeightFrameLayout keyboardLayout;

    LinearLayout extensionLayout;

    CardView albumCard;

    LinearLayoutCompat fallbackEntry;

    LinearLayoutCompat filemanagerEntry;

    CardView fileCard;

    CardView cameraCard;

    private AttachmentListener attachmentListener;
    private FragmentActivity activity;
    private Fragment fragment;
    private InputAwareLayout inputAwareLayout;
    private PanelStateListener panelStateListener;
    private MessageViewModel viewModel;
    private final String TAG = "ConversationInputPanel";
    /**
     * Null until the first non-empty showFileList; readers go through getFileUri, which treats a
     * missing or hidden layout as no files.
     */
    private InputFileLayout fileLayout;
    // 和问客服中心建议提示相关的布局
    private TextPanelBinding advicePanel;
    /**
     * -1 means no suggestion chosen; set from a tapped suggestion's tag, cleared by sendMessage
     * and resetQid.
     */
    private int qid = -1;

    public ConversationInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationInputPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 创建当前视图，并且将其作为附件区。
     */
    public void attach(Fragment fragment, InputAwareLayout inputAwareLayout) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.inputAwareLayout = inputAwareLayout;

        this.inputAwareLayout.addOnKeyboardShownListener(()->onKeyboardShown());
        this.inputAwareLayout.addOnKeyboardHiddenListener(()->onKeyboardHidden());

        // attachToRoot is true, so the inflated children belong to this panel and initViews can
        // find them with findViewById.
        LayoutInflater.from(this.getContext()).inflate(LayoutIds.conversationInputPanel, this, true);

        initViews();

        // Scoping to the fragment gives every ViewModelProvider on the same fragment the same
        // MessageViewModel instance.
        this.viewModel = new ViewModelProvider(fragment).get(MessageViewModel.class);
    }

    public void resetQid(){
        qid = -1;
    }


    public boolean isExtensionShowing() {
        return keyboardLayout.isShowing();
    }

    private void onKeyboardShown() {
        updateExtensionButton(true);
    }

    private void onKeyboardHidden() {
        updateExtensionButton(false);
    }

    private void showExtensionPanel() {
        inputAwareLayout.show(inputEdit, keyboardLayout);
        if (panelStateListener != null) {
            panelStateListener.onInputPanelShown();
        }
    }

    /**
     * Posting defers reading isShowing until queued view work has run. Keyboard open gives the
     * normal icon; keyboard closed with the panel showing gives the active icon; both closed gives
     * the normal icon.
     */
    private void updateExtensionButton(boolean inputOpen) {
        keyboardLayout.post(new Runnable() {
            @Override
            public void run() {
                boolean extensionShowing = keyboardLayout.isShowing();
                FeedbackLogUtils.logDebugWithTag(TAG,"inputOpen:" + inputOpen + " extshow: " + extensionShowing);
                if (inputOpen || !extensionShowing) {
                    extensionButton.setBackgroundResource(DrawableRes.extensionButtonNormal);
                } else {
                    extensionButton.setBackgroundResource(DrawableRes.extensionButtonActive);
                }
            }
        });

    }

    private void initViews() {
        this.extensionLayout = findViewById(IdRes.extensionLayout);
        this.fileStub = findViewById(IdRes.fileStub);
        this.sendButton = findViewById(IdRes.sendButton);
        this.inputEdit = findViewById(IdRes.inputEdit);
        this.extensionButton = findViewById(IdRes.extensionButton);
        this.keyboardLayout = findViewById(IdRes.keyboardLayout);
        this.albumCard = findViewById(IdRes.albumCard);
        this.fallbackEntry = findViewById(IdRes.fallbackEntry);
        this.filemanagerEntry = findViewById(IdRes.filemanagerEntry);
        this.fileCard = findViewById(IdRes.fileCard);
        this.cameraCard = findViewById(IdRes.cameraCard);

        this.extensionButton.setOnClickListener((v) -> onExtensionButtonClick(v));
        this.sendButton.setOnClickListener((v) -> onSendClick(v));
        // Send starts disabled; only onInputTextChanged enables it.
        this.sendButton.setEnabled(false);

        this.albumCard.setOnClickListener((v) -> onAlbumClick(v));
        this.cameraCard.setOnClickListener((v) -> onCameraClick(v));
        this.fileCard.setOnClickListener((v) -> onFileClick(v));

        this.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onInputTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // setFilters replaces every filter already on the field, including one created from layout
        // attributes such as a length limit.
        InputFilter[] filters = {new TextHelper.EmojiFilter()};
        this.inputEdit.setFilters(filters);
    }

    /**
     * Runs 500 ms after the last text change. It reads the text at run time and highlights with
     * that same text. The length check in onSuccess hides the footer if the field was emptied
     * while the request was pending. Each row's tag holds its prompt id, which becomes qid when
     * tapped.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            String inputText = inputEdit.getText().toString();
            ChatManager.getInstance().fetchQuestionList(inputText, new ChatManager.ListCallback() {
                @Override
                public void onFailure() {
                    advicePanel.footerLayout.setVisibility(GONE);
                }

                @Override
                public void onSuccess(List list) {
                    // With two results the title and body rows show and the hint row hides; with
                    // five results only the first three are used.
                    if (list != null && list.size() > 0 && inputEdit.getText().length() > 0) {
                        advicePanel.footerLayout.setVisibility(VISIBLE);
                        PromptBean first = (PromptBean) list.get(0);
                        advicePanel.titleText.setText(highlightTitle(first.getTitle(), inputText));
                        advicePanel.titleText.setTag(first.getId());

                        if (list.size() > 1) {
                            PromptBean second = (PromptBean) list.get(1);
                            advicePanel.bodyText.setVisibility(VISIBLE);
                            advicePanel.bodyText.setText(highlightTitle(second.getTitle(), inputText));
                            advicePanel.bodyText.setTag(second.getId());

                            if (list.size() > 2) {
                                PromptBean third = (PromptBean) list.get(2);
                                advicePanel.hintText.setVisibility(VISIBLE);
                                advicePanel.hintText.setText(highlightTitle(third.getTitle(), inputText));
                                advicePanel.hintText.setTag(third.getId());
                            } else {
                                advicePanel.hintText.setVisibility(GONE);
                            }
                        } else {
                            advicePanel.bodyText.setVisibility(GONE);
                            advicePanel.hintText.setVisibility(GONE);
                        }
                    } else {
                        advicePanel.footerLayout.setVisibility(GONE);
                    }
                }
            });
        }
    };

    /**
     * Colours only the first exact occurrence found by indexOf. For "How to reset" and keyword
     * "reset", start is 7 and end is 12; with no match the title is returned unstyled.
     */
    private SpannableString highlightTitle(String title, CharSequence keyword) {
        SpannableString spannableString = new SpannableString(title);
        int highlightColor = getResources().getColor(ColorRes.highlightColor);
        int start = title.indexOf(keyword.toString());
        if (start >= 0) {
            int end = start + keyword.length();
            spannableString.setSpan(new ForegroundColorSpan(highlightColor), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Takes qid from a numeric tag, otherwise keeps the previous qid. Sends the row's displayed
     * text. Clearing the field then fires the watcher, which hides the footer and cancels any
     * pending search.
     */
    private View.OnClickListener promptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                Object tag = v.getTag();
                if (tag instanceof Number) {
                    qid = ((Number) tag).intValue();
                }
                String message = ((TextView) v).getText().toString();
                viewModel.dispatchText(message);
                inputEdit.setText("");
            }
        }
    };

    private void notifyPanelHidden() {
        if (panelStateListener != null) {
            panelStateListener.onInputPanelHidden();
        }
    }

    private void onExtensionButtonClick(View v) {
        toggleExtensionPanel();
    }

    private void onSendClick(View v) {
        sendMessage();
    }

    /**
     * The card handlers forward to attachmentListener and do nothing while none is set.
     */
    private void onAlbumClick(View v) {
        if (attachmentListener != null) {
            attachmentListener.onAlbumClick();
        }
    }

    private void onCameraClick(View v) {
        if (attachmentListener != null) {
            attachmentListener.onCameraClick();
        }
    }

    private void onFileClick(View v) {
        if (attachmentListener != null) {
            attachmentListener.onFileClick();
        }
    }

    /**
     * 根据文件管理应用是否安装来显示文件入口
     */
    public void updateFilemanagerEntries() {
        // Both entries get the same visibility; INVISIBLE rather than GONE keeps their layout
        // space.
        boolean hasFileManager = AppUtils.isAppInstalled(getContext(), "com.meizu.filemanager");
        filemanagerEntry.setVisibility(hasFileManager ? VISIBLE : INVISIBLE);
        fallbackEntry.setVisibility(hasFileManager ? VISIBLE : INVISIBLE);
    }

    /**
     * Decides by comparing InputAwareLayout's current input with keyboardLayout. If the panel is
     * current, it reports the panel hidden and brings back the soft keyboard. Otherwise it shows
     * the panel, and sets the active icon at once only when the keyboard is already closed. In
     * other cases the icon is left to the keyboard listeners registered in attach.
     */
    void toggleExtensionPanel() {
        FeedbackLogUtils.logDebugWithTag(TAG, "onExtImageViewClick");
        boolean extensionShowing = inputAwareLayout.getCurrentInput() == keyboardLayout;
        if (extensionShowing) {
            notifyPanelHidden(); // 面板隐藏
            inputAwareLayout.showSoftkey(inputEdit);
        } else {
            showExtensionPanel();
            if (!inputAwareLayout.isKeyboardOpen()) {
                extensionButton.setBackgroundResource(DrawableRes.extensionButtonActive);
            }
        }
    }

    /**
     * Null or empty input returns before the stub is inflated. New URIs are appended to the
     * existing list, and the layout is made visible again if sendMessage had hidden it.
     */
    public void showFileList(List fileUri, Context context) {
        if (fileUri == null || fileUri.size() == 0)
            return;
        if (fileLayout == null) {
            fileLayout = (InputFileLayout) fileStub.inflate();
        }
        fileLayout.setVisibility(VISIBLE);
        fileLayout.addFileUris(fileUri);
    }

    void onInputTextChanged(CharSequence s, int start, int before, int count) {
        // "  " trims to empty and leaves send disabled; text that TextHelper judges all
        // punctuation or emoji also keeps it disabled.
        sendButton.setEnabled(s.toString().trim().length() > 0 && !TextHelper.isAllPunctOrEmoji(s.toString().trim()));
        if (s.length() > 0) {
            // Each change cancels the pending lookup and reposts it, so typing "abc" quickly runs
            // one search, for "abc", 500 ms after the last key.
            removeCallbacks(searchRunnable); // 取消之前的任务
            postDelayed(searchRunnable, 500); // 延迟 500ms 执行
        } else {
            advicePanel.footerLayout.setVisibility(GONE);
            removeCallbacks(searchRunnable);
        }
    }

    /**
     * An oversized attachment set returns early, leaving text and files in place. Afterwards the
     * file layout is hidden but keeps its list, so getFileUri returns null until showFileList
     * shows it again.
     */
    void sendMessage() {
        if (!checkFileSizeLimit())
            return;
        qid = -1;
        String inputText = inputEdit.getText().toString().trim();
        viewModel.dispatchText(inputText);
        inputEdit.setText("");
        if (fileLayout != null) {
            fileLayout.hide();
        }
    }

    /**
     * Reads the night-mode flag at call time, so it has to be called again after the mode changes.
     */
    public void applyCardTheme(){
        if(ChatPrefs.isNightMode()){
            albumCard.setCardBackgroundColor(getContext().getColor(ColorRes.cardBackgroundDark));
            fileCard.setCardBackgroundColor(getContext().getColor(ColorRes.cardBackgroundDark));
            cameraCard.setCardBackgroundColor(getContext().getColor(ColorRes.cardBackgroundDark));
        }
        else {
            albumCard.setCardBackgroundColor(getContext().getColor(ColorRes.cardBackgroundLight));
            fileCard.setCardBackgroundColor(getContext().getColor(ColorRes.cardBackgroundLight));
            cameraCard.setCardBackgroundColor(getContext().getColor(ColorRes.cardBackgroundLight));
        }
    }

    /**
     * Returns the layout's own list rather than a copy, which is why clearFileUris can empty it in
     * place.
     */
    public List<Uri> getFileUri() {
        if (fileLayout != null && fileLayout.getVisibility() == VISIBLE)
            return fileLayout.getFileUri();
        else
            return null;
    }

    public String getInputText(){
        return inputEdit.getText().toString();
    }

    public int getQid(){
        return qid;
    }

    /**
     * Sums each attachment's size and compares it with the limit from DraftStore; a total equal to
     * the limit passes. For 3 MB plus 4 MB against a 5 MB limit, the total of 7 MB exceeds it, so
     * the dialog shows and false is returned.
     */
    public boolean checkFileSizeLimit() {
        List<Uri> uriList = getFileUri();
        if (uriList == null || uriList.size() == 0)
            return true; // 没有文件时通过检查
        long total = 0;
        for (Uri uri : uriList) {
            UriFileInfo info = UriFileInfo.fromUri(getContext(), uri);
            total += info.getSize();
        }
        long limit = DraftStore.getFileSizeLimit(getContext());
        if (total <= limit)
            return true;
        InputDialogHelper.showMessage(getContext(), getResources().getString(StringRes.fileSizeExceeded, "" + FileUtils2.formatFileSize(limit)));
        return false;
    }

    /**
     *  相册数量统计
     */
    public int getRemainingGalleryCount() {
        // Starts at 4 and subtracts one for each URI from the gallery authority or the external
        // media images path. Three such URIs return 1. The limit dialog appears only when the
        // result is exactly 0.
        int count = 4;
        if (getFileUri() != null) {
            for (Uri uri : getFileUri()) {
                if (uri.getAuthority().contains("com.meizu.media.gallery.store") || uri.toString().startsWith("content://media/external/images/media/")) {
                    count--;
                }
            }
        }
        if (count == 0) {
            InputDialogHelper.showMessage(getContext(), getResources().getString(StringRes.galleryLimit, 4));
        }
        return count;
    }

    /**
     * Starts at 1 and subtracts one for each URI that FileUtils2.isArchive accepts. The dialog
     * shows only at exactly 0.
     */
    public int getRemainingImageCount() {
        int count = 1;
        if (getFileUri() != null) {
            for (Uri uri : getFileUri()) {
                if (FileUtils2.isArchive(uri.toString())) {
                    count--;
                }
            }
        }
        if (count == 0) {
            InputDialogHelper.showMessage(getContext(), getResources().getString(StringRes.imageLimit, 1));
        }
        return count;
    }

    /**
     * Starts at 1 and subtracts one for each URI that FileUtils2.isVideoFile accepts. The dialog
     * shows only at exactly 0.
     */
    public int getRemainingVideoCount() {
        int count = 1;
        if (getFileUri() != null) {
            for (Uri uri : getFileUri()) {
                if (FileUtils2.isVideoFile(uri.toString())) {
                    count--;
                }
            }
        }
        if (count == 0) {
            InputDialogHelper.showMessage(getContext(), getResources().getString(StringRes.videoLimit, 1));
        }
        return count;
    }

    /**
     * Acts only while the file layout is visible. It empties the list but leaves the previews and
     * the layout's visibility unchanged.
     */
    public void clearFileUris() {
        if (getFileUri() != null) {
            getFileUri().clear();
        }
    }

    /**
     * 去除附件区
     */
    public void hideExtensionPanel() {
        // Resets the icon immediately instead of waiting for keyboard callbacks; unlike
        // toggleExtensionPanel it does not notify panelStateListener.
        FeedbackLogUtils.logDebugWithTag(TAG, "hideConversationExtension c");
        extensionButton.setBackgroundResource(DrawableRes.extensionButtonNormal);
        inputAwareLayout.hideAttachedInput(true);
        inputAwareLayout.hideCurrentInput(inputEdit);
    }

    /**
     * All three rows share promptClickListener. This must be set before a search result or an
     * empty-text change arrives, since both dereference advicePanel.
     */
    public void setAdvicePannel(TextPanelBinding textPanelBinding) {
        advicePanel = textPanelBinding;
        advicePanel.titleText.setOnClickListener(promptClickListener);
        advicePanel.bodyText.setOnClickListener(promptClickListener);
        advicePanel.hintText.setOnClickListener(promptClickListener);
    }

    /**
     * Ignored when the field is not yet bound or the text is null. setText fires the watcher, so
     * non-empty text schedules a suggestion search.
     */
    public void setInputText(String inputText) {
        if (inputEdit != null && inputText != null) {
            inputEdit.setText(inputText);
            inputEdit.setSelection(inputText.length()); // 移到最后一个字后
            inputEdit.requestFocus(); // 聚焦
        }
    }

    /**
     * Holds one listener; a later call replaces it, and null turns the card taps into no-ops.
     */
    public void setOnAttachmentClickListener(AttachmentListener listener) {
        attachmentListener = listener;
    }

    /**
     * Holds one listener; a later call replaces it, and null silences the shown and hidden
     * notifications.
     */
    public void setOnConversationInputPanelStateChangeListener(PanelStateListener listener) {
        panelStateListener = listener;
    }


    public interface AttachmentListener {
        void onCameraClick();
        void onAlbumClick();
        void onFileClick();
    }

    public interface PanelStateListener {
        void onInputPanelHidden();
        void onInputPanelShown();
    }


}
