/*
 * Shows one channel's questions in a paged, pull-to-load recycler. HelpListPresenter loads the
 * pages using the fragment's arguments, the adapter binds each AskListInfo row, and a tap opens
 * HelpDetailActivity with the question's id and category name.
 */
package fragment;

import android.view.View;

import com.meizu.feedback.R;
import com.meizu.feedback.framework.base.fragment.BasePullLoadRecyclerFragment;
import com.meizu.feedback.help.activity.HelpDetailActivity;
import com.meizu.feedback.help.entity.AskListInfo;

import app.adapter.BaseItemAdapter;
import feedback.presenter.HelpListPresenter;
import holder.ViewHolder;
import presenter.BaseLoadMorePresenter;
import recycler.BaseRecyclerAdapter;

/**
 * One channel's page of the help list: its questions, page by page, each opening its detail.
 * The arguments carry the channel's "type" and "channel_id".
 */
public class ChannelFragment extends BasePullLoadRecyclerFragment {

    @Override
    public BaseLoadMorePresenter createPresenter() {
        return new HelpListPresenter(getActivity(), this, getArguments());
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new BaseItemAdapter(appContext, R.layout.help_ask_item) {
            @Override
            protected void convert(ViewHolder holder, Object item) {
                AskListInfo ask = (AskListInfo) item;
                holder.setText(R.id.ask_item_title, ask.getTitle());
                // The info line joins the category name and the answer count with a middle dot;
                // for example, a category "Camera" with 3 answers reads "Camera · 3".
                holder.setText(R.id.ask_item_info, ask.getCategoryName() + " · " + ask.getAnswers());
            }
        };
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onItemClick(Object item, View view) {
        AskListInfo ask = (AskListInfo) item;
        HelpDetailActivity.start(getActivity(), ask.getAskId(), ask.getCategoryName());
    }
}
