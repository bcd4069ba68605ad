package app.feedback.model;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.Message2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns stored rows back into chat messages, by the type each was saved with.
 */
public final class MessageListMapper {

    private MessageListMapper() {
    }

    public static List<ChatMessage> toMessages(List<Message2> entities) {
        List<ChatMessage> messages = new ArrayList<>();
        if (entities == null) {
            return messages;
        }
        for (Message2 entity : entities) {
            ChatMessage message = toMessage(entity);
            message.setServerId(entity.getChatId());
            messages.add(message);
        }
        return messages;
    }

    static ChatMessage toMessage(Message2 e) {
        long time = e.getCreateTimestamp();
        switch (e.getType()) {
            case 1001:
                // A tip is stored with no parts; a sent text carries its parts.
                if (e.getResponseData() == null) {
                    return new TipMessage(e.getType(), e.uidInDb, e.id, time, e.getContent(), e.status);
                }
                RichMessage rich = new RichMessage(e.getType(), e.uidInDb, e.id, time, e.getContent(), e.status, e.getClickId());
                Map<String, String> parts = new Gson().fromJson(e.getResponseData(), new TypeToken<Map<String, String>>() {
                }.getType());
                rich.setCode(parts.get("code"));
                rich.setLabel(parts.get("label"));
                rich.setLevel(parts.get("level"));
                rich.setHint(parts.get("hint"));
                rich.setValue(parts.get("value"));
                rich.setUnit(parts.get("unit"));
                rich.setPrefix(parts.get("prefix"));
                rich.setSuffix(parts.get("suffix"));
                return rich;
            case 102:
                ChatJsonMessage json = new ChatJsonMessage(e.getType(), e.uidInDb, e.id, time, e.getContent(), e.status);
                json.setJsonBody(e.getResponseData());
                return json;
            case 103:
                ChatFileMessage file = new ChatFileMessage(e.getType(), e.uidInDb, e.id, time, e.status);
                file.setContent(e.getResponseData());
                file.setFileUri(e.getOriginalUri() == null ? null : Uri.parse(e.getOriginalUri()));
                file.setFileName(e.getFileName());
                file.setFileSize(e.getFileSize());
                file.setFileSizeText(e.getFormattedFileSize());
                return file;
            case 1005:
                AttachmentMessage attachment = new AttachmentMessage(e.getType(), e.uidInDb, e.id, time, e.status);
                attachment.setFilePath(e.getContent());
                attachment.setIndex(e.getClickId());
                attachment.setUploadedSize(e.getUploadedSize());
                attachment.setTotalSize(e.getFileSize());
                attachment.setFileSize(e.getFileSize());
                attachment.setFileName(e.getFileName());
                if (!TextUtils.isEmpty(e.getResponseData())) {
                    attachment.setImageUrls(new Gson().fromJson(e.getResponseData(), String[].class));
                }
                return attachment;
            default:
                TextMessage2 text = new TextMessage2(e.getType(), e.uidInDb, e.id, time, e.getContent(), e.status);
                text.setSelectedOption(e.getClickId());
                return text;
        }
    }
}
