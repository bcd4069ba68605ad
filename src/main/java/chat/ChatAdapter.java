package chat;

/**
 * Base of the block views that list items name by class (Blockable.getBlockClass); the callbacks
 * a block hands its cells' clicks to extend ChatListener.
 */
public abstract class ChatAdapter {

    /** What a block tells its host about its cells. */
    public interface ChatListener {
    }
}
