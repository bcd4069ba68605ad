package event;

/**
 * Posted when the sign-in state changes, for example "login_success".
 */
public class LoginEvent {
    private final String requestType;

    public LoginEvent(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestType() {
        return requestType;
    }
}
