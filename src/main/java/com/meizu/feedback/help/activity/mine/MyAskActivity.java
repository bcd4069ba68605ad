/*
 * Shows the signed-in user's questions as a pull-to-load list. The presenter is built from the
 * intent extras and feeds an adapter whose bindItem() draws the title, unread dot, status label
 * and expiry mark. Tapping an unread question marks it read with type 1 and then opens its detail
 * page. Event-bus handlers redraw the list when an answer is adopted, drop rows for an updated ask
 * id, and reload when a network-status event names the ask-list request.
 */
package com.meizu.feedback.help.activity.mine;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseItemAdapter;
import recycler.BaseRecyclerAdapter;
import holder.ViewHolder;
import app.resources2.DrawableRes;
import res.LayoutRes;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.framework.base.activity.BasePullLoadRecyclerActivity;
import com.meizu.feedback.help.entity.mine.MyAskInfo;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import org.greenrobot.eventbus.Subscribe;
import event.AnswerAdoptedEvent;
import event.AskUpdateEvent;
import event.NetStatusEvent;
import mine.MyAskPresenter;

import navigation.DetailNavigator;

import presenter.BaseLoadMorePresenter;

import util.ListUtils;

public class MyAskActivity extends BasePullLoadRecyclerActivity {

    private MyAskPresenter askPresenter;

    private BaseItemAdapter askAdapter;

    @Override
    public BaseItemAdapter createAdapter() {

        askAdapter = new BaseItemAdapter(appContext, LayoutRes.item_my_ask,
                null) {
            String title = "";

            protected void bindItem(ViewHolder view, MyAskInfo myAskInfo) {
                Log.i(BaseRecyclerAdapter.TAG, "convert: " + myAskInfo.getAskId());

                title = myAskInfo.getTitle();
                // An empty title clears the title text rather than hiding the view, and the dot
                // shows only for a titled row whose getDot() is 1.
                if (!TextUtils.isEmpty(title)) {
                    if (myAskInfo.getDot() == 1) {
                        view.setVisibility(ViewResourceIds.ask_dot, View.VISIBLE);
                    } else {
                        view.setVisibility(ViewResourceIds.ask_dot, View.INVISIBLE);
                    }
                    view.setText(ViewResourceIds.ask_title, title);
                } else {
                    view.setVisibility(ViewResourceIds.ask_dot, View.INVISIBLE);
                    view.setText(ViewResourceIds.ask_title, "");
                }

                // Maps status to a label image: 0 waiting, 1 replied, 2 approved. Any other value,
                // such as -1 or 3, falls back to waiting.
                switch (myAskInfo.getStatus()) {
                    case 0:
                        view.setImageResource(ViewResourceIds.ask_status, DrawableRes.label_waiting);
                        break;
                    case 1:
                        view.setImageResource(ViewResourceIds.ask_status, DrawableRes.label_replied);
                        break;
                    case 2:
                        view.setImageResource(ViewResourceIds.ask_status, DrawableRes.label_approved);
                        break;
                    default:
                        view.setImageResource(ViewResourceIds.ask_status, DrawableRes.label_waiting);
                        break;
                }
                // The expired mark shows only when getExpire() is exactly 1.
                if (myAskInfo.getExpire() == 1) {
                    view.setVisibleIf(ViewResourceIds.ask_expired, true);
                } else {
                    view.setVisibleIf(ViewResourceIds.ask_expired, false);
                }
            }

            @Override
            protected void convert(ViewHolder viewHolder, Object item) {
                bindItem(viewHolder, (MyAskInfo) item);
            }
        };
        return askAdapter;
    }

    @Override
    public void onItemClick(RecyclerView l, View v, int position, long id) {
        // super.onItemClick() is not called here. The position minus the header rows indexes the
        // data, and a null item is logged and skipped.
        MyAskInfo myAskInfo = (MyAskInfo) askAdapter.getItem(position - askAdapter.getHeaderCount());
        if (myAskInfo == null) {
            FeedbackCommonUtils.logInfo("MyAskActivity", "Error getItemAtPosition return null ,myAskInfo" + myAskInfo);
            return;
        }
        if (myAskInfo.getDot() == 1) {
            // Read type 1 is sent for a question. The dot is then cleared in memory and the row
            // redrawn, so no reload is needed.
            askPresenter.markAskRead(myAskInfo.getAskId(), 1);
            myAskInfo.setDot(0);
            askAdapter.notifyItemChanged(position);
        }
        DetailNavigator.open(this, myAskInfo);
    }

    @Override
    public BaseLoadMorePresenter createLoadMorePresenter() {
        // askPresenter stays null until this runs, so the handlers below guard on it before
        // touching the list.
        askPresenter = new MyAskPresenter(this, this, getIntent().getExtras());
        setPagePresenter(askPresenter);
        return askPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FeedbackCommonUtils.logDebug("MyAskActivity", "onResume");
        setActionBarTitle(getString(StringRes.my_ask_title));
    }

    @Override
    public void onInitFinished() {

    }

    @Override
    public void initVariables() {
        super.initVariables();
        setUserKey("page_my_ask_activity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe
    public void onEvent(AnswerAdoptedEvent event) {
        FeedbackCommonUtils.logInfo("MyAskActivity", "getAnswerId = " + event.getAnswerId());

        // An adopted answer causes a full redraw of the loaded rows rather than a reload. Nothing
        // happens before the presenter exists or while its list is empty.
        if (askPresenter != null && askPresenter.getDataList() != null && askPresenter.getDataList().size() > 0) {
            askAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onUpdateMyAskEvent(AskUpdateEvent event) {
        FeedbackCommonUtils.logInfo("MyAskActivity", "onUpdateMyAskEvent event.getArgs() = " + event.getArgs());
        if (askPresenter != null && !ListUtils.isEmpty(askPresenter.getDataList())) {
            // Drops rows whose ask id equals the event argument.
            for (int i = 0; i < askAdapter.getDataSize(); i++) {
                if (event.getArgs() == ((MyAskInfo) askAdapter.getItem(i)).getAskId()) {
                    askAdapter.removeItem(i);
                }
            }
        }
    }

    @Subscribe
    public void onLoadDataEvent(NetStatusEvent event) {
        String requestType = event.getRequestType();
        FeedbackCommonUtils.logInfo("MyAskActivity", "onNetStatusEvent, requestType = " + requestType);
        // Reloads through the inherited pagePresenter, and only once askPresenter has been created
        // and the event names the ask-list request.
        if (requestType != null && requestType.equals("/v1/help/mylist")) {
            if (askPresenter != null) {
                pagePresenter.init();
            }
        }
    }
}
