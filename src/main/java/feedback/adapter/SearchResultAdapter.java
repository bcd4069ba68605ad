package feedback.adapter;

import android.content.Context;

import com.meizu.feedback.help.entity.HelpSearchInfo;

import app.adapter.BaseItemAdapter;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;
import holder.ViewHolder;

import java.util.List;

/**
 * The help search's result rows: each shows a found question's title.
 */
public class SearchResultAdapter extends BaseItemAdapter {

    public SearchResultAdapter(Context context, List items) {
        super(context, StringResourceIds.searchItem, items);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        holder.setText(ViewResourceIds.searchItemTitle, ((HelpSearchInfo) item).getTitle());
    }
}
