package app.message.db;

import java.util.List;

import entity.Message2;

/**
 * 消息DAO
 */
public interface MessageDao {
    /**
     * query messages with status 9, a non-zero init id and type 1005 or 103, oldest first
     *
     * @return Message
     */
    List<Message2> getPendingMessages();

    /**
     * 分页获取消息
     *
     * @param limit  limit
     * @param offset offset
     * @return messages
     */
    List<Message2> getMessagesPage(int limit, int offset);

    /**
     * 搜索消息
     *
     * @param content 搜索内容
     * @return messages
     */
    List<Message2> searchMessages(String content, long createTimestamp);

    /**
     * 插入消息
     *
     * @param messages 消息
     * @return rowId
     */
    long insertMessage(Message2 messages);

    /**
     * 删除消息
     *
     * @param messages 消息列表
     * @return affectedRows
     */
    int deleteMessages(List<Message2> messages);

    /**
     * 删除所有消息
     *
     * @return 删除的行数
     */
    int deleteAll();
}
