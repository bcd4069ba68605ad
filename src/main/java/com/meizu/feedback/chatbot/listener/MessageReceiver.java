/*
 * Passes every received broadcast intent to the IntentCallback given at construction; with a null
 * callback, broadcasts are ignored.
 */
package com.meizu.feedback.chatbot.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.feedback.callback.IntentCallback;

public class MessageReceiver extends BroadcastReceiver {

    private IntentCallback listener;

    public MessageReceiver(IntentCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(this.listener != null && listener != null){
            this.listener.onIntent(intent);
        }
    }
}
