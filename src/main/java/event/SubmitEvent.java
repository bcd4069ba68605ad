package event;

/**
 * Posted when a feedback was sent ("add_commit") or the drafts changed ("change_draft").
 */
public class SubmitEvent {
    private final String action;
    private final int qid;
    private final String title;
    private final String categoryName;

    public SubmitEvent(String action) {
        this(action, 0, null, null);
    }

    public SubmitEvent(String action, int qid, String title, String categoryName) {
        this.action = action;
        this.qid = qid;
        this.title = title;
        this.categoryName = categoryName;
    }

    public String getAction() {
        return action;
    }

    public int getQid() {
        return qid;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public String toString() {
        return "SubmitEvent{" + "action=" + action + ", " + "qid=" + qid + ", " + "title=" + title + ", " + "categoryName=" + categoryName + "}";
    }
}
