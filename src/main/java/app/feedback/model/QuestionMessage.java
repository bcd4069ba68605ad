/*
 * Server message that holds a list of suggested questions and the raw response text they came
 * from. The list starts empty and is a public raw field. The summary joins the question texts, one
 * per line.
 */
package app.feedback.model;

import com.meizu.feedback.chatbot.net.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionMessage extends ServerMessage {
    private String responseData;
    public List questions;

    public boolean isMine() {
        return true;
    }

    public QuestionMessage(int type, String sender, long messageId, String responseData, MessageStatus status) {
        this(type, ChatMessage.DEFAULT_ID, sender, messageId, responseData, status);
    }

    public QuestionMessage(int type, long id, String sender, long messageId, String responseData, MessageStatus status) {
        super(type, id, sender, messageId, status);
        this.questions = new ArrayList();
        this.responseData = responseData;
    }

    public static class QuestionItem {
        public String text;
        public String label;
        public String extra;
        public float score;
        public QuestionBean questionBean;

        public QuestionItem() {
        }
    }

    public String getSummary() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.questions.size(); i++) {
            // Every element must be a QuestionItem or this cast throws ClassCastException; texts
            // "A" and "B" give "A\nB", and an empty list gives an empty string.
            builder.append(((QuestionItem) questions.get(i)).text);
            if (i != questions.size() - 1) {
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    public String getResponseData() {
        return responseData;
    }
}
