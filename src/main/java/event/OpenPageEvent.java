package event;

import android.os.Bundle;

/**
 * Asks for the page of the given request type to open with the given arguments.
 */
public class OpenPageEvent {
    private final String requestType;
    private final Bundle args;

    public OpenPageEvent(String requestType, Bundle args) {
        this.requestType = requestType;
        this.args = args;
    }
}
