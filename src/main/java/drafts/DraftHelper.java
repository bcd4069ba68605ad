package drafts;

import com.meizu.feedback.feedback.entity.fck.DraftInfo;

import java.util.List;

/**
 * The draft box's storage: saves, updates, lists and clears the feedback drafts of one kind.
 */
public abstract class DraftHelper {

    public abstract void clearDraft(DraftInfo draftInfo);

    public abstract List getDraftsByType(int type);

    public abstract void saveDraft(DraftInfo draftInfo);

    public abstract void updateDraft(DraftInfo draftInfo);
}
