package network;

/**
 * Remembers, for the running process, whether the user was already told that playback uses
 * mobile data.
 */
public class MobileDataState {

    private static final MobileDataState INSTANCE = new MobileDataState();

    private boolean notified;

    public static MobileDataState getInstance() {
        return INSTANCE;
    }

    public boolean hasNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }
}
