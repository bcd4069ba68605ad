/*
 * Lists the user's questions in a paged recycler driven by MyAskPresenter, which asks for every
 * status. Each row binds a title, a news dot and an expired marker. Tapping a row with news clears
 * its dot locally and reports it read with message type 1, then the question opens through
 * DetailNavigator.
 */
package fragment;

import android.view.View;

import com.meizu.feedback.framework.base.fragment.BasePullLoadRecyclerFragment;
import com.meizu.feedback.help.entity.mine.MyAskInfo;

import app.adapter.BaseItemAdapter;
import app.resources2.ViewResourceIds;
import holder.ViewHolder;
import mine.MyAskPresenter;
import navigation.DetailNavigator;
import presenter.BaseLoadMorePresenter;
import recycler.BaseRecyclerAdapter;
import res.LayoutRes;

/**
 * The "my questions" tab: the user's questions, a dot on those with news; a tap marks one read
 * and opens it.
 */
public class MyAskListFragment extends BasePullLoadRecyclerFragment {
    private MyAskPresenter askPresenter;

    @Override
    public BaseLoadMorePresenter createPresenter() {
        askPresenter = new MyAskPresenter(getActivity(), this, getArguments());
        return askPresenter;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new BaseItemAdapter(appContext, LayoutRes.item_my_ask) {
            @Override
            protected void convert(ViewHolder holder, Object item) {
                MyAskInfo ask = (MyAskInfo) item;
                holder.setText(ViewResourceIds.ask_title, ask.getTitle());
                holder.setVisibility(ViewResourceIds.ask_dot, ask.getDot() == 1 ? View.VISIBLE : View.INVISIBLE);
                // Unlike the dot, the expired marker is GONE when expire is not 1, so it takes no
                // space in the row.
                holder.setVisibleIf(ViewResourceIds.ask_expired, ask.getExpire() == 1);
            }
        };
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onItemClick(Object item, View view) {
        MyAskInfo ask = (MyAskInfo) item;
        // Setting dot to 0 and refreshing hides the dot at once; rows without news go straight to
        // the detail screen.
        if (ask.getDot() == 1) {
            askPresenter.markAskRead(ask.getAskId(), 1);
            ask.setDot(0);
            getAdapter().notifyDataSetChanged();
        }
        DetailNavigator.open(getActivity(), ask);
    }
}
