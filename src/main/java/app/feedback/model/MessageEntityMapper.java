/*
 * toEntity copies the fields common to every message, then picks a branch by the message's runtime
 * type in an instanceof chain where the first match wins. AttachmentMessage extends
 * ChatImageMessage, so it takes the ChatImageMessage branch. MessageListMapper reverses each
 * branch from the row's type code.
 */
package app.feedback.model;

import android.net.Uri;

import com.google.gson.Gson;

import entity.Message2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a chat message into the row the chat database stores. The searchable text goes into
 * content; each kind keeps the rest in the columns named after it.
 */
public final class MessageEntityMapper {

    private MessageEntityMapper() {
    }

    public static Message2 toEntity(ChatMessage message) {
        if (message == null) {
            return null;
        }
        Message2 entity = new Message2();
        // The row's uidInDb takes the database id and its id takes the string uid;
        // MessageListMapper reads them back the same way.
        entity.uidInDb = message.getId();
        entity.id = message.getUid();
        entity.status = message.getStatus();
        entity.setType(message.getType());
        entity.setCreateTimestamp(message.getTimestamp());
        // A new row's update time starts equal to its create time.
        entity.setUpdateTimestamp(message.getTimestamp());
        entity.setChatId(message.getServerId());
        entity.setContent(message.getSummary());
        // Used by plain messages; the rich and file branches below overwrite it with the position
        // and index.
        entity.setClickId(message.getSelectedOption());
        if (message instanceof RichMessage) {
            RichMessage rich = (RichMessage) message;
            entity.setClickId(rich.getPosition());
            // LinkedHashMap keeps the keys in this order in the JSON; Gson omits null values by
            // default, so parts never set read back as null.
            Map<String, String> parts = new LinkedHashMap<>();
            parts.put("code", rich.getCode());
            parts.put("label", rich.getLabel());
            parts.put("level", rich.getLevel());
            parts.put("hint", rich.getHint());
            parts.put("value", rich.getValue());
            parts.put("unit", rich.getUnit());
            parts.put("prefix", rich.getPrefix());
            parts.put("suffix", rich.getSuffix());
            entity.setResponseData(new Gson().toJson(parts));
        } else if (message instanceof ChatJsonMessage) {
            entity.setResponseData(((ChatJsonMessage) message).getJsonBody());
        } else if (message instanceof ChatFileMessage) {
            ChatFileMessage file = (ChatFileMessage) message;
            entity.setResponseData(file.getJsonContent());
            // The Uri is kept as a string and parsed back on load; null stays null.
            entity.setOriginalUri(file.getFileUri() == null ? null : file.getFileUri().toString());
            entity.setFileName(file.getFileName());
            entity.setFileSize(file.getFileSize());
            entity.setFormattedFileSize(file.getFileSizeText());
        } else if (message instanceof ChatImageMessage) {
            ChatImageMessage image = (ChatImageMessage) message;
            entity.setClickId(image.getIndex());
            entity.setUploadedSize(image.getCurrentSize());
            entity.setFileSize(image.getTotalSize());
            entity.setFileName(image.getFileName());
            Uri uri = image.getFileUri();
            entity.setOriginalUri(uri == null ? null : uri.toString());
            // With no paths the response data stays unset, and the list mapper then skips parsing
            // it.
            if (image.getImageUrls() != null) {
                entity.setResponseData(new Gson().toJson(image.getImageUrls()));
            }
        } else if (message instanceof QuestionMessage) {
            entity.setResponseData(((QuestionMessage) message).getResponseData());
        } else if (message instanceof SystemAppPromptMessage) {
            entity.setResponseData(((SystemAppPromptMessage) message).getResponseData());
            // The problem the prompts answer (the app's name), which a new request is matched against.
            entity.setQuestionId(((SystemAppPromptMessage) message).getContent());
        } else if (message instanceof TextMessage2 && ((TextMessage2) message).getDataBean() != null) {
            // The reply it came with: a log request uploads under the reply's id.
            entity.setResponseData(new Gson().toJson(((TextMessage2) message).getDataBean()));
        }
        // Messages matching no branch carry only the common columns.
        return entity;
    }
}
