package event;

/**
 * Posted when the read state of the user's feedback changed.
 */
public class ReadStatusEvent {
    private final String requestType;
    private final int hasUnread;

    public ReadStatusEvent(String requestType, int hasUnread) {
        this.requestType = requestType;
        this.hasUnread = hasUnread;
    }
}
