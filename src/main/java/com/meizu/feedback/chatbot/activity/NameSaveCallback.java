/*
 * Handles the outcome of one nickname save: onStart puts the label back to the activity's last
 * confirmed nickname, and onFinish records the new name as confirmed.
 */
package com.meizu.feedback.chatbot.activity;

import app.feedback.callback.ActionCallback;

class NameSaveCallback implements ActionCallback {
    final NicknameDialogListener listener;
    final String name;

    NameSaveCallback(NicknameDialogListener listener, String name) {
        this.listener = listener;
        this.name = name;
    }

    /**
     * 恢复原来的名字
     */
    @Override
    public void onStart() {
        listener.activity.nicknameText.setText(listener.activity.nickname);
    }

    /**
     * 记录新的名字
     */
    @Override
    public void onFinish() {
        listener.activity.nickname = name;
    }
}
