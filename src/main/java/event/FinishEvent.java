package event;

/**
 * Asks the open selection screens of the feedback flow to close.
 */
public class FinishEvent {
    public FinishEvent() {
    }
}
