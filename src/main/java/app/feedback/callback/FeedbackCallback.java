/*
 * Events reported to an implementer: attaching to a Context, a title change, closing, a chosen
 * RxException classification, and chat message selection or removal.
 */
package app.feedback.callback;

import android.content.Context;

import app.feedback.model.ChatMessage;

import app.feedback.classify.RxException;

public interface FeedbackCallback {

    void onAttach(Context context);

    void onTitle(String title);

    void onClose();

    void onClassify(RxException mRxException);

    void onItemSelected(ChatMessage msg);

    void onItemRemoved(ChatMessage msg);

}
