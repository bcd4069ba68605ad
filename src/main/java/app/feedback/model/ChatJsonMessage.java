package app.feedback.model;

/**
 * A bot or engineer answer whose payload is a JSON body (an AnswerBean); content is its text.
 */
public class ChatJsonMessage extends ChatMessage {
    private final String content;
    private String jsonBody;

    public ChatJsonMessage(int type, String by, long time, String content, MessageStatus status) {
        this(type, DEFAULT_ID, by, time, content, status);
    }

    public ChatJsonMessage(int type, long id, String by, long time, String content, MessageStatus status) {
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

    public String getJsonBody() {
        return jsonBody;
    }

    public String getJson() {
        return jsonBody;
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }

    /** Marks the answer as being answered: the user's reply to it is on its way. */
    public void prepareSend() {
        setStatus(MessageStatus.Sending);
    }
}
