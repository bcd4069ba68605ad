package event;

/**
 * Posted when an answer to the given question was adopted.
 */
public class AnswerAdoptedEvent {
    private final int answerId;

    public AnswerAdoptedEvent(int answerId) {
        this.answerId = answerId;
    }

    public int getAnswerId() {
        return answerId;
    }
}
