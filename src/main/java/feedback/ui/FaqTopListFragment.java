/*
 * Shows a pull-to-load list of top-ranked FAQ entries. createPresenter builds the
 * FaqTopListPresenter from the host activity and the fragment arguments and keeps it in a field.
 * createAdapter supplies the list adapter, and initViews puts the screen into its loading state. A
 * tapped entry is first recorded as a usage event carrying its FAQ id, then opened through
 * DetailNavigator.
 */
package feedback.ui;

import android.view.View;

import app.adapter.BaseItemAdapter;
import app.feedback.ui.FaqTagAdapter;

import com.meizu.feedback.feedback.entity.faq.FaqListInfo;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.base.fragment.BasePullLoadRecyclerFragment;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import faq.presenter.FaqTopListPresenter;

import navigation.DetailNavigator;

import presenter.BaseLoadMorePresenter;

import java.util.ArrayList;

/**
 * 常见问题排行榜列表
 */
public class FaqTopListFragment extends BasePullLoadRecyclerFragment {
    private FaqTopListPresenter topListPresenter;

    @Override
    public void onDataChanged() {
    }

    @Override
    public BaseLoadMorePresenter createPresenter() {
        topListPresenter = new FaqTopListPresenter(getActivity(), this, getArguments());
        return topListPresenter;
    }

    @Override
    public BaseItemAdapter createAdapter() {
        // Adapter starts empty; the load-more presenter fills it after showLoading in initViews.
        return new FaqTagAdapter(appContext, new ArrayList<>());
    }

    @Override
    public void initViews() {
        FeedbackCommonUtils.logInfo("FaqTopListFragment", "initView this =" + this);
        showLoading();
    }

    @Override
    public void onItemClick(Object item, View view) {
        // Every item is expected to be a FaqListInfo. Its id is sent as a string value under the
        // faq_id key before the detail screen opens.
        UsageStatsUtils.onEventWithValue("click_billboard_faq", "FaqTopListFragment", "faq_id", String.valueOf(((FaqListInfo) item).getFaqId()));
        DetailNavigator.open(this.getActivity(), (DataSupportBase) item);
    }

}
