package event;

/**
 * Posted when the feedback with the given question id was read.
 */
public class FckEvent {
    private final int id;

    public FckEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
