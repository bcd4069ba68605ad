/*
 * Shows search results as one flat list of group headers and result rows. setTitles fixes the
 * group count and resets per-group state. setResults splits the results into groups and calls
 * updateOpenStates, which recomputes every header position, the row count and the row whose
 * divider is hidden. headerPositions is the shared map from groups to rows: a listed position is a
 * header, and any other is resolved to a group and an index within it. setTitles must come first
 * and supply at least two titles, since group 1's header is always read.
 */
package app.feedback.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseItemAdapter;
import holder.ViewHolder;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.feedback.activity.faq.FaqDetailActivity;
import com.meizu.feedback.feedback.entity.faq.SearchResultInfo;
import com.meizu.feedback.help.activity.HelpDetailActivity;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.UsageStatsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* SearchResultAdapter
* 多类型布局Adapter
*
*/
public class SearchResultAdapter extends BaseItemAdapter {
    private List titles;
    private int groupCount;
    /**
     * Adapter position of each group's header, or -1 when the group has no results.
     */
    private List headerPositions;
    /**
     * Per-group expanded flags; a collapsed group shows at most groupVisibleLimit rows.
     */
    private List openStates;
    private Map groupedResults;
    private int groupVisibleLimit; // 默认显示分组最大项
    private int itemCount;
    private int disabledDividerPosition = -1;
    private Context mContext;

    public SearchResultAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        // With no limit set, no group is cut short.
        this.groupVisibleLimit = Integer.MAX_VALUE;
        this.mContext = context;
    }

    /**
     * Type 2 results go to group 1 and all others to group 0; groups from 2 up stay empty lists.
     */
    private Map groupResults(List results) {
        Map groupDataMap = new HashMap(this.groupCount);

        int length;
        for(length = 0; length < this.groupCount; ++length) {
            groupDataMap.put(Integer.valueOf(length), new ArrayList<SearchResultInfo>());
        }

        length = results.size();
        for(int i = 0; i < length; ++i) {
            SearchResultInfo result = (SearchResultInfo)results.get(i);
            if (result.getType() == 2) {
                ((List)groupDataMap.get(1)).add(result);
            } else {
                ((List)groupDataMap.get(0)).add(result);
            }
        }

        FeedbackCommonUtils.logInfo("SearchResultAdapter", "convertSourceToGroup: groupDataMap size = " + groupDataMap.size());
        return groupDataMap;
    }

    /**
     * Finds the first non-empty header after the position and returns its group minus one, else
     * the last group; e.g. with headers [0, 4], position 2 gives 0 and positions 4 and 5 give 1.
     */
    private int findGroupIndex(int itemPosition) {
        for(int i = 1; i < this.groupCount; ++i) {
            int headerPosition = (int) headerPositions.get(i);
            if (headerPosition != -1 && headerPosition > itemPosition) {
                return i - 1;
            }
        }

        return this.groupCount - 1;
    }

    /**
     * Steps back past empty groups: with headers [0, -1, 4], position 2 first gives group 1, which
     * is empty, so 0 is returned.
     */
    private int findOpenGroupIndex(int itemPosition) {
        for(int i = this.findGroupIndex(itemPosition); i >= 0; --i) {
            if ((int) headerPositions.get(i) >= 0) {
                return i;
            }
        }

        return -1;
    }

    private void updateOpenStates(int openPosition, boolean isOpened) {
        this.openStates.set(openPosition, isOpened);
        // Reset each run, since an empty group 0 wrote -1 here last time; later headers are
        // written by the previous loop pass before being read.
        this.headerPositions.set(0, Integer.valueOf(0));  // 第一个头部始终显示
        int allItemCount = this.groupCount; // 总显示数据
        for(int i = 0; i < this.groupCount; ++i) {
            int groupSize = ((List)groupedResults.get(i)).size(); // 某一组的数据大小
            int oldHeaderPosition = (int) headerPositions.get(i);
            int newHeaderPosition;
            // An empty group loses its header, moving the next one up; group 0 empty and group 1
            // with 2 results gives headers [-1, 0] and 3 rows.
            if (groupSize == 0) {
                this.headerPositions.set(i, Integer.valueOf(-1));
                newHeaderPosition = oldHeaderPosition - 1;
                --allItemCount;
            } else {
                newHeaderPosition = oldHeaderPosition;
            }

            // A collapsed group over the limit shows only limit rows: limit 2 and 5 results put
            // the next header at 0 + 2 + 1 = 3.
            if (!(boolean) openStates.get(i) && groupSize > this.groupVisibleLimit) {
                if (i < this.groupCount - 1) {
                    this.headerPositions.set(i + 1, Integer.valueOf(newHeaderPosition + this.groupVisibleLimit + 1));
                }

                groupSize = this.groupVisibleLimit;
            } else if (i < this.groupCount - 1) {
                this.headerPositions.set(i + 1, Integer.valueOf(newHeaderPosition + groupSize + 1));
            }

            allItemCount += groupSize;
        }

        // E.g. groups of 3 and 2 results with no limit: headers [0, 4], rows 1-3 and 5-6, and 2 +
        // 3 + 2 = 7 rows.
        this.itemCount = allItemCount;
        FeedbackCommonUtils.logInfo("SearchResultAdapter", "updateOpenStates: mHeaderPosition = " + this.headerPositions);
        // Marks the last row of group 0 that comes right before group 1, so its divider can be
        // hidden; it is known before any row is bound, when HomeSearchActivity reads it.
        this.disabledDividerPosition = (int) headerPositions.get(0) >= 0 && (int) headerPositions.get(1) > 0 ? (int) headerPositions.get(1) - 1 : -1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View searchGroupItem = LayoutInflater.from(mContext).inflate(StringResourceIds.searchGroupItem, parent, false);
            return (ViewHolder) new GroupHeaderHolder(searchGroupItem);
        } else {
            View searchItem = LayoutInflater.from(mContext).inflate(StringResourceIds.searchItem, parent, false);
            return (ViewHolder) new ItemHolder(searchItem);
        }
    }

    /**
     * -1 when no divider is hidden, as when either group is empty.
     */
    public int getDisabledDividerPosition() {
        FeedbackCommonUtils.logInfo("SearchResultAdapter", "getDisableDividPosition: mDisableDividPosition  = " + this.disabledDividerPosition);
        return this.disabledDividerPosition;
    }

    public SearchResultInfo getSearchResultInfo(int itemPosition) {
        FeedbackCommonUtils.logInfo("SearchResultAdapter", "getSearchResultInfo: position = " + itemPosition);
        int openGroupIndex = this.findOpenGroupIndex(itemPosition); // 查找分组
        // A header at 4 and position 5 give index 0; a header position would give -1, so callers
        // skip headers.
        int groupIndex = itemPosition - (int) headerPositions.get(openGroupIndex) - 1; // 在组内的序号
        FeedbackCommonUtils.logInfo("SearchResultAdapter", "getSearchResultInfo: groupNo = " + openGroupIndex);
        FeedbackCommonUtils.logInfo("SearchResultAdapter", "getSearchResultInfo: groupIndex = " + groupIndex);
        List openGroupResults = (List) groupedResults.get(openGroupIndex);
        return openGroupResults != null?(SearchResultInfo) openGroupResults.get(groupIndex):null;
    }

    /**
     * Collapses every group; the header values only size the list until updateOpenStates
     * overwrites them. itemCount is unchanged.
     */
    public void resetStates() {
        this.openStates = new ArrayList(this.groupCount);
        this.headerPositions = new ArrayList(this.groupCount);

        for(int i = 0; i < this.groupCount; ++i) {
            this.openStates.add(Boolean.valueOf(false));
            this.headerPositions.add(Integer.valueOf(i));
        }

    }

    public void onItemClick(int position) {
        // Header rows are ignored; type 2 opens the help detail and other types the FAQ detail,
        // each after logging a usage event with the id.
        if (!headerPositions.contains(position)) {
            SearchResultInfo searchInfo = this.getSearchResultInfo(position);
            int type = searchInfo.getType();
            int id = searchInfo.getId();
            String title = searchInfo.getTitle();
            if (type == 2) {
                UsageStatsUtils.onEventWithValue("click_search_help_list", "SearchResultAdapter", "ask_id", String.valueOf(id));
                HelpDetailActivity.start(mContext, id, title);
            } else {
                UsageStatsUtils.onEventWithValue("click_search_faq_list", "SearchResultAdapter", "faq_id", String.valueOf(id));
                FaqDetailActivity.start(mContext, id, title);
            }
        }

    }

    /**
     * results must be non-null, since its toString is logged; group 0 is set collapsed again.
     */
    public void setResults(List results) {
        FeedbackCommonUtils.logInfo("SearchResultAdapter", "notifyUpdate: SearchResultInfos = " + results.toString());
        this.groupedResults = groupResults(results);
        this.updateOpenStates(0, false);
    }

    /**
     * A null list is ignored.
     */
    public void setTitles(List titles) {
        if (titles != null) {
            this.titles = titles;
            this.groupCount = titles.size();
            this.resetStates();
        }
    }

    /**
     * Applies from the next updateOpenStates run; nothing is refreshed here.
     */
    public void setGroupVisibleLimit(int visibleLimit) {
        this.groupVisibleLimit = visibleLimit;
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty group's -1 never matches, since positions start at 0.
        return headerPositions.contains(position) ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return !headerPositions.contains(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int groupNo = this.findOpenGroupIndex(position);
        FeedbackCommonUtils.logDebug("SearchResultAdapter", "onBindViewHolder: groupNo  = " + groupNo + " position = " + position);

        String text = null;
        if (headerPositions.contains(position)) {
            text = (String) titles.get(groupNo);
        } else {
            SearchResultInfo searchInfo = this.getSearchResultInfo(position);
            if (searchInfo != null) {
                text = searchInfo.getTitle();
            }
        }

        FeedbackCommonUtils.logDebug("SearchResultAdapter", "onBindViewHolder: title = " + text);
        if (viewHolder.getItemViewType() == 1) {
            GroupHeaderHolder headerHolder = (GroupHeaderHolder)viewHolder;
            FeedbackCommonUtils.logDebug("SearchResultAdapter", "onBindViewHolder: mOpenStates = " + openStates);
            ((GroupHeaderHolder) viewHolder).titleView.setText(text);
            boolean isOpened = (Boolean) openStates.get(groupNo);
            // Only the first group's header shows the arrow; others keep its space as INVISIBLE,
            // and with group 0 empty no header shows it.
            if(position == (int)headerPositions.get(0)) {
                headerHolder.arrowView.setVisibility(View.VISIBLE);
            } else {
                headerHolder.arrowView.setVisibility(View.INVISIBLE);
            }

        } else {
            ItemHolder itemHolder = (ItemHolder) viewHolder;
            itemHolder.titleView.setText(text);
            // Stores the adapter position as the view's tag.
            itemHolder.titleView.setTag(position);
        }

    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
    }

    private static class ItemHolder extends ViewHolder {
        TextView titleView;

        ItemHolder(View rootView) {
            super(rootView);
            this.titleView = (TextView) rootView.findViewById(ViewResourceIds.searchItemTitle);
        }
    }

    private static class GroupHeaderHolder extends ViewHolder {
        View rootView;
        View arrowView;
        TextView titleView;
        View dividerView;
        GroupHeaderHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.titleView = (TextView)itemView.findViewById(ViewResourceIds.groupTitle);
            this.arrowView = itemView.findViewById(ViewResourceIds.groupArrow);
            this.dividerView = itemView.findViewById(ViewResourceIds.groupDivider);
        }
    }
}
