package com.meizu.feedback.chatbot.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import feedback.auth.MzAccountAuthHelper;

import app.dialog.InputDialogListener;

class NicknameDialogListener implements InputDialogListener {
    final ChatSettingActivity activity;
    final String defaultName;

    NicknameDialogListener(ChatSettingActivity activity, String defaultName) {
        this.activity = activity;
        this.defaultName = defaultName;
    }

    @Override
    public void onConfirm(DialogInterface dialog, int which, final String name) {
        // The label shows the default name when the input is empty, but the raw input, even if
        // empty, is what is sent to the server. The last confirmed nickname is kept until the
        // save succeeds, so a failed save can put it back.
        activity.nicknameText.setText(TextUtils.isEmpty(name) ? defaultName : name);
        // Name update is sent with the current account token.
        activity.viewModel.updateNickname(MzAccountAuthHelper.getToken(), name,
                false, new NameSaveCallback(NicknameDialogListener.this, name));
    }

    @Override
    public void onCancel(final DialogInterface dialog, int which) {

    }
}
