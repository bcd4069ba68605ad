/*
 * Text message built directly on ChatMessage rather than ServerMessage; its content is set at
 * construction and returned both as the content and as the summary, and isMine is true.
 */
package app.feedback.model;

import model.TextContentMessage;

public class TipMessage extends ChatMessage implements TextContentMessage {
    private String content;

    public TipMessage(int type, long id, String by, long time, String content,
                      MessageStatus status) {
        super(type, id, by, time, status);
        this.content = content;
    }

    @Override
    public boolean isMine() {
        return true;
    }

    @Override
    public String getSummary() {

        return content;
    }

    public String getContent() {
        return content;
    }

}
