/*
 * Lists chat message states, each with a fixed integer code, and maps codes back to constants,
 * falling back to Unknown when no code matches.
 */
package app.feedback.model;

public enum MessageStatus {
    Slince_Sending(100),
    Sending(0),
    Sent(1),
    Send_Failure(2),
    Mentioned(3),
    AllMentioned(4),
    Unread(5),
    Read(6),
    Played(7),
    All(8),
    PAUSED(9),
    Unknown(10000);

    private int value;

    private MessageStatus(int value) {
        this.value = value;
    }

    /**
     * 根据消息状态码，判断是否是失败状态。
     *
     * @param status 消息状态码
     * @return true为失败状态，false为其他状态
     */
    public static boolean isFailure(MessageStatus status) {
        // Null and every other status give false, because both checks are identity comparisons.
        return status == MessageStatus.Send_Failure || status == MessageStatus.PAUSED;
    }

    public static MessageStatus fromValue(int val) {
        // Linear scan over values(): an unmatched code such as 42 leaves Unknown, while 3 returns
        // Mentioned.
        MessageStatus status = Unknown;
        MessageStatus[] allStatus = values();
        for (MessageStatus each : allStatus) {
            if (val == each.value) {
                status = each;
                break;
            }
        }
        return status;
    }

    public int getValue() {
        return value;
    }

    /**
     * The code under which the chat database stores a status; fromCode turns it back.
     */
    public static int toCode(MessageStatus status) {
        // A null status throws NullPointerException here.
        return status.value;
    }

    public static MessageStatus fromCode(int code) {
        return fromValue(code);
    }
}
