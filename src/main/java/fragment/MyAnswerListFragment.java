/*
 * Lists the user's answers in a paged recycler driven by MyAnswerPresenter, and each row binds a
 * title, the content and a news dot. Tapping a row with news clears its dot locally and reports it
 * read through the presenter. The tap then opens the question via DetailNavigator.
 */
package fragment;

import android.view.View;

import com.meizu.feedback.framework.base.fragment.BasePullLoadRecyclerFragment;
import com.meizu.feedback.help.entity.mine.MyAnswerInfo;

import app.adapter.BaseItemAdapter;
import app.resources2.ViewResourceIds;
import feedback.presenter.MyAnswerPresenter;
import holder.ViewHolder;
import navigation.DetailNavigator;
import presenter.BaseLoadMorePresenter;
import recycler.BaseRecyclerAdapter;
import res.LayoutRes;

/**
 * The "my answers" tab: the user's answers under their questions' titles, a dot on those with
 * news; a tap marks one read and opens its question.
 */
public class MyAnswerListFragment extends BasePullLoadRecyclerFragment {
    /**
     * Set in createPresenter, so onItemClick can mark answers read through it.
     */
    private MyAnswerPresenter answerPresenter;

    @Override
    public BaseLoadMorePresenter createPresenter() {
        answerPresenter = new MyAnswerPresenter(getActivity(), this, getArguments());
        return answerPresenter;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new BaseItemAdapter(appContext, LayoutRes.item_my_answer) {
            @Override
            protected void convert(ViewHolder holder, Object item) {
                MyAnswerInfo answer = (MyAnswerInfo) item;
                holder.setText(ViewResourceIds.answer_title, answer.getTitle());
                holder.setText(ViewResourceIds.answer_content, answer.getContent());
                // A dot of 1 shows the dot; any other value hides it with INVISIBLE, which keeps
                // its space in the row.
                holder.setVisibility(ViewResourceIds.answer_dot, answer.getDot() == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        };
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onItemClick(Object item, View view) {
        MyAnswerInfo answer = (MyAnswerInfo) item;
        // Only rows with news reach the server, with message type 2 where the questions tab sends
        // 1. The local dot is then set to 0 and the adapter refreshed, so the dot vanishes without
        // a reload.
        if (answer.getDot() == 1) {
            answerPresenter.markAnswerRead(answer.getAskId(), 2);
            answer.setDot(0);
            getAdapter().notifyDataSetChanged();
        }
        DetailNavigator.open(getActivity(), answer);
    }
}
