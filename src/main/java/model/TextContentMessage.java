package model;

/**
 * A chat message that is shown as its text alone: the text rows (TextMessageHolder and its
 * subclasses) read its content.
 */
public interface TextContentMessage {
    String getContent();
}
