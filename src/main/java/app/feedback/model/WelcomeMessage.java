package app.feedback.model;

/**
 * The greeting the chat puts at the bottom of the conversation when the user comes back after a
 * while; the screen notes that it has been shown.
 */
public class WelcomeMessage extends TextMessage2 {

    public WelcomeMessage(int type, String by, long time, String content, MessageStatus status) {
        super(type, by, time, content, status);
    }
}
