/*
 * Server message that carries plain text content and implements TextContentMessage. The content is
 * set at construction and also serves as the summary; it is protected, so subclasses can change
 * it.
 */
package app.feedback.model;

import model.TextContentMessage;

public class TextMessage2 extends ServerMessage implements TextContentMessage {
    protected String content;

    public boolean isMine() {
        return true;
    }


    public TextMessage2(int type, String by, long time, String content, MessageStatus status) {
        // Uses ChatMessage.DEFAULT_ID as the id.
        this(type, ChatMessage.DEFAULT_ID, by, time, content, status);
    }


    public TextMessage2(int type, long id, String by, long time, String content, MessageStatus status) {
        super(type, id, by, time, status);
        this.content = content;
    }


    public String getSummary() {
        return content;
    }

    @Override
    public String toString() {
        // The label printed is TextServerMessage, and only the content is shown.
        return "TextServerMessage{" +
                "content='" + content + '\'' +
                '}';
    }

    public String getContent() {
        return content;
    }

}
