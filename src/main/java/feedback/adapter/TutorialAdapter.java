package feedback.adapter;

import android.content.Context;

import com.meizu.feedback.tutorial.bean.TutorialItem;

import app.adapter.TypedListAdapter;
import app.adapter.ViewHolder;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import java.util.List;

/**
 * The help center's tutorial rows: each shows a tutorial's title and subtitle.
 */
public class TutorialAdapter extends TypedListAdapter {

    public TutorialAdapter(Context context, List tutorials) {
        super(context, StringResourceIds.tutorialItem, tutorials);
    }

    public void setTutorials(List tutorials) {
        replaceItems(tutorials);
    }

    @Override
    protected void bindView(ViewHolder holder, Object item) {
        TutorialItem tutorial = (TutorialItem) item;
        holder.setText2(ViewResourceIds.itemTitle, tutorial.getTitle());
        holder.setText2(ViewResourceIds.itemSubtitle, tutorial.getSubTitle());
    }
}
