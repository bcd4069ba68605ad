/*
 * Abstract ChatMessage subtype with no members of its own; its constructor forwards all five
 * arguments unchanged.
 */
package app.feedback.model;

public abstract class AbstractMessage extends ChatMessage {


    public AbstractMessage(int type, long id, String by, long time, MessageStatus status) {
        super(type, id, by, time, status);
    }


}
