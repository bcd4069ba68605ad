package event;

/**
 * Posted when one of the user's questions changed; args is its ask id.
 */
public class AskUpdateEvent {
    private final String requestType;
    private final int args;

    public AskUpdateEvent(String requestType, int args) {
        this.requestType = requestType;
        this.args = args;
    }

    public String getRequestType() {
        return requestType;
    }

    public int getArgs() {
        return args;
    }
}
