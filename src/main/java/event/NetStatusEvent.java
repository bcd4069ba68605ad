package event;

/**
 * Posted when a request of the given type has answered normally (status 0); source names the
 * request type too, for the log.
 */
public class NetStatusEvent {
    private final String requestType;

    public NetStatusEvent(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getSource() {
        return requestType;
    }

    public int getStatus() {
        return 0;
    }

    /** The answer's code: the event is posted for answers that succeeded. */
    public int getCode() {
        return 200;
    }

    @Override
    public String toString() {
        return "NetStatusEvent{requestType=" + requestType + "}";
    }
}
