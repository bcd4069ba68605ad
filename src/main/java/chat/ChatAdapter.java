package chat;

/**
 * Base of the block adapters (the subscription panel's SubscribeBase): its listener type is the
 * one the blocks' child views report to.
 */
public abstract class ChatAdapter {

    /**
     * Hears a block's child views; a block adapter's own listener type extends it.
     */
    public interface ChatListener {
    }
}
