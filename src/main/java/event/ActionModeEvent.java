package event;

/**
 * Posted when the multi-choice mode of a list starts (true) or ends (false).
 */
public class ActionModeEvent {
    private final boolean active;

    public ActionModeEvent(boolean active) {
        this.active = active;
    }
}
