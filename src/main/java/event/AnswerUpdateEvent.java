package event;

/**
 * Posted when one of the user's answers changed; args is the ask id it belongs to.
 */
public class AnswerUpdateEvent {
    private final int args;

    public AnswerUpdateEvent(int args) {
        this.args = args;
    }

    public int getArgs() {
        return args;
    }
}
