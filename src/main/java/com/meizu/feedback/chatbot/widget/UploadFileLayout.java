/*
 * Shows up to two buttons whose labels depend on an upload stage and the permission state, and
 * routes each click by comparing the button's current text with the label strings. updateState
 * records the stage, file path and style, and attaches this listener to both buttons, so it must
 * run before clicks do anything. A click requests the permission, starts file selection (calling
 * onFileRetry first for the retry label), or passes the recorded stage to onFileAction.
 */
package com.meizu.feedback.chatbot.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meizu.common.widget.MzButton;
import com.meizu.feedback.utils.BuildFlags;

import chat.StringRes;
import chat.ColorRes;
import chat.DrawableRes;
import chat.IdRes;

public class UploadFileLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Stage from the last updateState, -1 before the first call, and passed to onFileAction.
     */
    private int selectedIndex = -1;
    private boolean defaultStyle = true;
    private SelectFileListener selectFileListener;
    /**
     * Updated only in the branches after stages 0 and 2, so it stays empty until one of them runs;
     * passed to BuildFlags.selectFile.
     */
    private String filePath = "";

    public UploadFileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UploadFileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A true supportClick selects the disabled background and text color and disables the button,
     * and false selects the enabled ones; the non-default style keeps a plain background but the
     * same color rule. The button is made visible in every case.
     */
    private void styleButton(MzButton button, CharSequence text, boolean supportClick) {
        button.setText(text);
        if (defaultStyle) {
            button.setBackgroundResource(supportClick ? DrawableRes.button_bg_disabled : DrawableRes.button_bg_enabled);
            button.setTextColor(button.getResources().getColor(supportClick ? ColorRes.button_text_disabled : ColorRes.button_text_enabled));
        } else {
            button.setBackgroundResource(DrawableRes.button_bg_plain);
            button.setTextColor(button.getResources().getColor(supportClick ? ColorRes.button_text_disabled : ColorRes.button_text_enabled));
        }
        button.setEnabled(!supportClick);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Branches are tried in order: an empty path hides both buttons, stage 0 and stage 2 show a
     * single label, then a missing permission, then retry, then select plus secondary. For
     * example, stage 1 with permission, defaultStyle true, hasFunc false and retryCount 0 shows
     * only the retry label, and retryCount 1 shows select and secondary.
     */
    public void updateState(int stage, String filePath, boolean hasFunc, boolean defaultStyle, int retryCount) {
        selectedIndex = stage;
        this.defaultStyle = defaultStyle;
        boolean isGMSVersion = defaultStyle && !hasFunc && (retryCount == 0);
        MzButton buttonPositive = findViewById(IdRes.button_positive);
        MzButton buttonNegative = findViewById(IdRes.button_negative);
        buttonPositive.setOnClickListener(this);
        buttonNegative.setOnClickListener(this);
        if (TextUtils.isEmpty(filePath)) {
            buttonPositive.setVisibility(GONE);
            buttonNegative.setVisibility(GONE);
        } else if (stage == 0) {
            styleButton(buttonPositive, getResources().getText(StringRes.label_stage_pass), hasFunc);
            buttonNegative.setVisibility(GONE);
        } else if (stage == 2) {
            styleButton(buttonPositive, getResources().getText(StringRes.label_stage_fail), hasFunc);
            buttonNegative.setVisibility(GONE);
        } else if (!BuildFlags.isPermissionGranted(getContext())) {
            this.filePath = filePath;
            styleButton(buttonPositive, getResources().getText(StringRes.label_permission), hasFunc);
            buttonNegative.setVisibility(GONE);
        } else if (isGMSVersion) {
            this.filePath = filePath;
            styleButton(buttonPositive, getResources().getText(StringRes.label_retry), hasFunc);
            buttonNegative.setVisibility(GONE);
        } else {
            this.filePath = filePath;
            styleButton(buttonPositive, getResources().getText(StringRes.label_select_file), hasFunc);
            buttonNegative.setVisibility(VISIBLE);
            styleButton(buttonNegative, getResources().getText(StringRes.label_secondary), hasFunc);
            buttonNegative.setEnabled(!hasFunc);
        }
    }

    /**
     * Routing depends on the visible text, so buttons with the stage 0 or 2 label, or the
     * secondary label, fall through to onFileAction with the recorded stage.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof MzButton) {
            MzButton button = (MzButton) v;
            CharSequence text = button.getText();
            Resources resources = v.getResources();
            if (resources.getString(StringRes.label_permission).equals(text)) {
                BuildFlags.requestPermission(v.getContext());
            } else if (resources.getString(StringRes.label_select_file).equals(text)
                    || resources.getString(StringRes.label_retry).equals(text)) {
                // The listener hears about a retry before selection starts.
                if (resources.getString(StringRes.label_retry).equals(text)) {
                    if (selectFileListener != null) {
                        selectFileListener.onFileRetry();
                    }
                }
                // canSelectFile chooses between selecting with the recorded path and the fallback
                // picker.
                if (BuildFlags.canSelectFile(v.getContext())) {
                    BuildFlags.selectFile(v.getContext(), filePath);
                } else {
                    BuildFlags.selectFileFallback(v.getContext());
                }
            } else {
                if (selectFileListener != null) {
                    selectFileListener.onFileAction(selectedIndex);
                }
            }
        }
    }

    public void setSelectFileListener(SelectFileListener selectFileListener) {
        this.selectFileListener = selectFileListener;
    }

    /**
     * Both callbacks run on the click that triggers them, and nothing is called while no listener
     * is set.
     */
    public interface SelectFileListener {
        /**
         * 处理选择文件
         *
         * @param index 状态
         */
        void onFileAction(int index);

        /**
         * 在重新选择文件前回调
         */
        void onFileRetry();
    }
}
