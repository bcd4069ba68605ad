package commit;

/**
 * Posted when a feedback was committed; type tells the kind of entry.
 */
public class FeedbackCommitEvent {
    private final int type;

    public FeedbackCommitEvent(int type) {
        this.type = type;
    }
}
