package chat.holder;

import app.feedback.model.ChatJsonMessage;
import app.feedback.model.ChatMessage;

/**
 * What a chat row hands back to the list when the user acts on it; the adapter passes it on to the
 * conversation screen.
 */
public final class ChatActions {

    private ChatActions() {
    }

    public interface Listener {
        /** A bot answer asks for a file: state 0 images, 1 a log archive, 2 videos. */
        void onFileAction(int state, ChatJsonMessage message);

        /** A failed upload is tried again. */
        void onRetry();

        /** The user rated an answer with the given text. */
        void onFeedback(ChatMessage message, String text);

        /** One of the suggested questions (or "more") was picked in the given session. */
        void onQuestionSelected(String question, String answer, long sessionId, String logType);

        /** One of the system prompts was picked for the given question. */
        void onPromptSelected(String title, String content, long questionId, String logType);
    }
}
