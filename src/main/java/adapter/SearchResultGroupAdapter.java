/*
 * Shows one group of search results through BaseItemAdapter: getDataViewType reads each item's
 * type, getLayoutId picks the layout for that type, and convert fills the row. getResultInfo,
 * immersiveItemType and isSelectable receive list positions and subtract getHeaderCount to reach
 * the data index. A tap goes through handleResultClick, which logs a usage event with the hit's id
 * and then starts the matching detail screen.
 */
package adapter;

import android.content.Context;
import android.view.View;

import app.adapter.BaseItemAdapter;
import app.resources2.StringRes;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;
import holder.ViewHolder;

import com.meizu.feedback.feedback.activity.faq.FaqDetailActivity;
import com.meizu.feedback.feedback.entity.faq.SearchResultInfo;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.help.activity.HelpDetailActivity;
import com.meizu.feedback.utils.UsageStatsUtils;

import java.util.List;

/**
 * Search results in one group: a title row (item type 1) over the hits, each row styled by its
 * embedded type. A hit of type 2 is a question and opens the help detail, others open the FAQ.
 */
public class SearchResultGroupAdapter extends BaseItemAdapter {

    public SearchResultGroupAdapter(Context context, int layoutId, List items) {
        super(context, layoutId, items);
    }

    public void setResultList(List results) {
        setData(results);
    }

    /**
     * The hit at a list position, or null for the title row and rows outside the data.
     */
    public SearchResultInfo getResultInfo(int position) {
        // For example, with one header row, list position 3 reads data index 2.
        Object item = getItem(position - getHeaderCount());
        return item instanceof SearchResultInfo ? (SearchResultInfo) item : null;
    }

    public void handleResultClick(int position) {
        SearchResultInfo info = getResultInfo(position);
        // Title rows and positions outside the data give null, so tapping them does nothing.
        if (info == null) {
            return;
        }
        if (info.getType() == 2) {
            UsageStatsUtils.onEventWithValue("click_search_help_list", "SearchResultGroupAdapter", "ask_id", String.valueOf(info.getId()));
            HelpDetailActivity.start(context, info.getId(), info.getTitle());
        } else {
            UsageStatsUtils.onEventWithValue("click_search_faq_list", "SearchResultGroupAdapter", "faq_id", String.valueOf(info.getId()));
            FaqDetailActivity.start(context, info.getId(), info.getTitle());
        }
    }

    @Override
    protected int getDataViewType(int index) {
        Object item = getItem(index);
        // Items that are not DataSupportBase get type 0 and use the normal row layout.
        return item instanceof DataSupportBase ? ((DataSupportBase) item).getItemType() : 0;
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Type 1 uses the group-title layout; every other type uses layoutId.
        return viewType == 1 ? StringResourceIds.searchGroupItem : layoutId;
    }

    @Override
    public int immersiveItemType(int position) {
        Object item = getItem(position - getHeaderCount());
        // Header rows and positions outside the data fall back to the base adapter's type.
        return item instanceof DataSupportBase ? ((DataSupportBase) item).getEmbeddedType() : super.immersiveItemType(position);
    }

    @Override
    public boolean isSelectable(int position) {
        // Only hits are selectable, so the title row ignores taps.
        return getResultInfo(position) != null;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        if (item instanceof SearchResultInfo) {
            holder.setText(ViewResourceIds.Q1, ((SearchResultInfo) item).getTitle());
        } else {
            // Any item that is not a hit is drawn as the group title: fixed text from a string
            // resource, with the arrow hidden.
            holder.setText(ViewResourceIds.groupTitle, context.getString(StringRes.x2));
            holder.itemView.findViewById(ViewResourceIds.groupArrow).setVisibility(View.GONE);
        }
    }
}
