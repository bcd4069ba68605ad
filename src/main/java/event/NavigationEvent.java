package event;

/**
 * Asks the home screen to show the tab at the given index.
 */
public class NavigationEvent {
    private final int index;

    public NavigationEvent(int index) {
        this.index = index;
    }
}
