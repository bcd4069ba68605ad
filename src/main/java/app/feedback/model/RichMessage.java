/*
 * Chat message that pairs its text content with extra string attributes (code, label, hint, value,
 * unit, prefix, level and suffix) and a position. The constructors chain down to the
 * seven-argument one, which alone assigns content. The other attributes keep their defaults until
 * a setter changes them, and the summary is the content.
 */
package app.feedback.model;

public class RichMessage extends ChatMessage {
    /**
     * Code and level default to "0" and the other attributes to empty strings, so their getters
     * return non-null values until a setter stores null; content has no default.
     */
    private String code = "0";
    private String label = "";
    private String hint = "";
    private String value = "";
    private String unit = "";
    private String prefix = "";
    private String level = "0";
    private String suffix = "";
    private String content;
    private int position = 0;

    public RichMessage(int type, String by, long time, String content, MessageStatus status) {
        // Uses ChatMessage.DEFAULT_ID and, through the next constructor, position 0.
        this(type, ChatMessage.DEFAULT_ID, by, time, content, status);
    }

    public RichMessage(int type, long id, String by, long time, String content, MessageStatus status) {
        this(type, id, by, time, content, status, 0);
    }

    public RichMessage(int type, long id, String by, long time, String content, MessageStatus status, int position) {
        super(type, id, by, time, status);
        this.content = content;
        this.position = position;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getUnit() {
        return unit;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getValue() {
        return value;
    }


    public void setLevel(String level) {
        this.level = level;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean isMine() {
        return true;
    }

    @Override
    public String getSummary() {

        // Returns the content unchanged, so it is null when the message was built with null.
        return content;
    }


    public String getLevel() {
        return level;
    }

    public String getHint() {
        return hint;
    }

    public String getContent() {
        return content;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getPosition() {
        return position;
    }


}
