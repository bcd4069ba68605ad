package event;

/**
 * Posted when drafts were removed, so that their unused images can go.
 */
public class FeedbackEvent {
    public FeedbackEvent() {
    }
}
