package app.feedback.model;

/**
 * Base of every chat message: its type code, database row id, string uid, time and send status,
 * plus the session (server) id and the sign-in token that a send carries.
 */
public abstract class ChatMessage {

    /** Row id of a message that is not stored yet. */
    public static final long DEFAULT_ID = 0L;

    private final int type;
    private long id;
    private final String uid;
    private long timestamp;
    private MessageStatus status;
    private long serverId;
    private String userToken;
    private int selectedOption;

    public ChatMessage(int type, long id, String by, long time, MessageStatus status) {
        this.type = type;
        this.id = id;
        this.uid = by;
        this.timestamp = time;
        this.status = status;
    }

    public abstract boolean isMine();

    public abstract String getSummary();

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The database row id, which keys uploads and pending sends. */
    public long getMessageId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    /** The uid a search hit is handed back under. */
    public String getSearchId() {
        return uid;
    }

    /** The time that a search hit or a notification finds the message by. */
    public long getTimestampId() {
        return timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /** The option the user picked on a message that offers choices; 0 while none is picked. */
    public int getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(int selectedOption) {
        this.selectedOption = selectedOption;
    }
}
