/*
 * toMessages walks the rows in order, and toMessage picks a message class from each row's stored
 * type code. It then reads the JSON in the response data column in the same shape
 * MessageEntityMapper wrote it. The server id is restored in toMessages for every message, while
 * the type-specific columns are restored in toMessage and its helpers.
 */
package app.feedback.model;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meizu.feedback.chatbot.net.bean.DataBean;
import com.meizu.feedback.chatbot.net.bean.QuestionBean;

import chat.ChatManager;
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
        // A null row list gives an empty list, not null.
        if (entities == null) {
            return messages;
        }
        for (Message2 entity : entities) {
            // Every branch of toMessage builds a new message, so the result is never null here.
            ChatMessage message = toMessage(entity);
            message.setServerId(entity.getChatId());
            messages.add(message);
        }
        return messages;
    }

    static ChatMessage toMessage(Message2 e) {
        // Only the create time becomes the message time; the update time is not read.
        long time = e.getCreateTimestamp();
        switch (e.getType()) {
            case 1001:
                // A tip is stored with no parts; a sent text carries its parts.
                if (e.getResponseData() == null) {
                    return new TipMessage(e.getType(), e.uidInDb, e.id, time, e.getContent(), e.status);
                }
                // The click id becomes the position, matching what the entity mapper stored for
                // rich messages.
                RichMessage rich = new RichMessage(e.getType(), e.uidInDb, e.id, time, e.getContent(), e.status, e.getClickId());
                // Keys missing from the JSON come back as null; for example, {"code":"A"} leaves
                // label through suffix null.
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
                // The content column holds the answer text, and the JSON body comes from the
                // response data column.
                ChatJsonMessage json = new ChatJsonMessage(e.getType(), e.uidInDb, e.id, time, e.getContent(), e.status);
                json.setJsonBody(e.getResponseData());
                return json;
            case 103:
                ChatFileMessage file = new ChatFileMessage(e.getType(), e.uidInDb, e.id, time, e.status);
                // The reply's JSON comes from the response data column, and the file details come
                // from their own columns. Progress is not restored.
                file.setContent(e.getResponseData());
                file.setFileUri(e.getOriginalUri() == null ? null : Uri.parse(e.getOriginalUri()));
                file.setFileName(e.getFileName());
                file.setFileSize(e.getFileSize());
                file.setFileSizeText(e.getFormattedFileSize());
                return file;
            case 1002:
            case 1004:
                // A sent file (1002) or picture (1004), as the list's tap opens them.
                return withFiles(new ChatImageMessage(e.getType(), e.uidInDb, e.id, time, e.status), e);
            case 1005:
                // Beyond what withFiles fills, the file size column is also passed to
                // AttachmentMessage's setFileSize, in addition to the total size.
                AttachmentMessage attachment = withFiles(new AttachmentMessage(e.getType(), e.uidInDb, e.id, time, e.status), e);
                attachment.setFileSize(e.getFileSize());
                return attachment;
            // The response data must be a JSON array of QuestionBean; the click id restores the
            // picked option.
            case ChatManager.TYPE_QUESTIONS:
                QuestionMessage questions = toQuestionMessage(e.getType(), e.uidInDb, e.id, time, e.getResponseData(), e.status);
                questions.setSelectedOption(e.getClickId());
                return questions;
            case ChatManager.TYPE_SYSTEM_PROMPTS:
                SystemAppPromptMessage prompts = new SystemAppPromptMessage(e.getType(), e.uidInDb, e.id, time, e.getResponseData(), e.status);
                // The question id column holds the problem text that the entity mapper saved from
                // getContent.
                prompts.setContent(e.getQuestionId());
                prompts.setSelectedOption(e.getClickId());
                return prompts;
            // Covers every other type code. A DataBean is parsed only when response data is
            // present, which the entity mapper writes only for a TextMessage2 that had one.
            default:
                TextMessage2 text = new TextMessage2(e.getType(), e.uidInDb, e.id, time, e.getContent(), e.status);
                text.setSelectedOption(e.getClickId());
                if (!TextUtils.isEmpty(e.getResponseData())) {
                    text.setDataBean(new Gson().fromJson(e.getResponseData(), DataBean.class));
                }
                return text;
        }
    }

    /** The stored text, files and upload state of a message sent with files. */
    private static <T extends ChatImageMessage> T withFiles(T message, Message2 e) {
        // The content column holds the message's summary text.
        message.setFilePath(e.getContent());
        message.setIndex(e.getClickId());
        message.setUploadedSize(e.getUploadedSize());
        message.setTotalSize(e.getFileSize());
        message.setFileName(e.getFileName());
        message.setFileUri(e.getOriginalUri() == null ? null : Uri.parse(e.getOriginalUri()));
        if (!TextUtils.isEmpty(e.getResponseData())) {
            // For example, ["/a.jpg","/b.jpg"] gives two paths, and the first one backs getFileUri
            // when no Uri was stored.
            message.setImageUrls(new Gson().fromJson(e.getResponseData(), String[].class));
        }
        return message;
    }

    /** A list of suggested questions, made from the reply's questions (a JSON array of QuestionBean). */
    public static QuestionMessage toQuestionMessage(int type, long id, String uid, long time, String questionsJson, MessageStatus status) {
        QuestionMessage message = new QuestionMessage(type, id, uid, time, questionsJson, status);
        // Each bean becomes one item carrying its question text, score and the bean itself, in
        // array order.
        for (QuestionBean bean : new Gson().fromJson(questionsJson, QuestionBean[].class)) {
            QuestionMessage.QuestionItem item = new QuestionMessage.QuestionItem();
            item.text = bean.getQuestion();
            item.score = bean.getScore();
            item.questionBean = bean;
            message.questions.add(item);
        }
        return message;
    }
}
