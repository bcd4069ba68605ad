/*
 * Base list screen that builds an MzRecyclerView, gets its data from a presenter and shows the
 * results. onCreate sets the subclass's layout before super.onCreate. onPostInit then creates the
 * presenter, runs initVariables and initViews (recycler setup, optional header and footer,
 * adapter, empty view) and asks the presenter to init. The presenter answers through updateUI,
 * updateHeadUI and onErrorCode; these fill the adapter, reset loading status and show or hide the
 * empty view by item count. Per-position spacing comes from callbacks handed to spacingDecoration
 * that read horizontalPadding and verticalPadding.
 */
package com.meizu.feedback.framework.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.feedback.activity.faq.FaqListActivity;
import com.meizu.feedback.feedback.activity.topic.TopicPageActivity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.widget.MyLinearLayoutManager;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.PerfSdkUtil;

import app.resources2.LayoutResourceIds;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import recycler.BaseRecyclerAdapter;
import presenter.BaseListPresenter;
import view.ListDataView;
import network.NetworkUtil;

import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.n_2;
import flyme.support.v7.widget.r_2;

import java.util.List;

import org.litepal.LitePalApplication;

public abstract class BaseRecyclerActivity extends BaseActivity implements ListDataView {

  protected BaseRecyclerAdapter adapter; //列表adapter
  private MzRecyclerView recyclerView; //MzRecyclerview
  private View headerView; //头部view

  private View footerView;
  /**
   * Callbacks read these fields each time they run, so later changes to them reach callbacks
   * already installed.
   */
  private int verticalPadding; //间距padding

  private int horizontalPadding;
  private View emptyView; //空view
  protected n_2 spacingDecoration;//间距

  protected BaseListPresenter presenter;

  public BaseRecyclerAdapter getAdapter() {
    return adapter;
  }

  /**
   * The view only gets an adapter when it has none. A second call changes the field that
   * getAdapter and the header/footer helpers use, while the view keeps the first one.
   */
  public void setAdapter(BaseRecyclerAdapter adapter) {
    this.adapter = adapter;
    final RecyclerView mMRecyclerView = recyclerView;
    if (mMRecyclerView != null && mMRecyclerView.getAdapter() == null) {
      recyclerView.setAdapter(adapter);
    }
  }

  public MzRecyclerView getRecyclerView() {
    return recyclerView;
  }

  public void setRecyclerView(MzRecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  public View getHeaderView() {
    return headerView;
  }

  public int getHeaderLayoutId() {
    return -1;
  }

  /**
   * These helpers check only recyclerView and then use getAdapter(), so the adapter must already
   * be set, as initViews ensures before adding header and footer.
   */
  public void removeFooterView(View footerView) {
    if (footerView != null && recyclerView != null) {
      getAdapter().removeFooterView(footerView);
    }
  }

  public void removeHeaderView(View headerView) {
    if (headerView != null && recyclerView != null) {
      getAdapter().removeHeaderView(headerView);
    }
  }

  public void addHeaderView(View headerView) {
    if (headerView != null && recyclerView != null) {
      BaseRecyclerAdapter adapter = getAdapter();
      adapter.addHeaderView(headerView);
    }
  }

  public void addFooterView(View footerView) {
    if (footerView != null && recyclerView != null) {
      getAdapter().addFooterView(footerView);
    }
  }

  /**
   * Inflated without a parent and stored in footerView, replacing any earlier reference; zero or
   * negative ids only log.
   */
  protected void addFooterViewById(int id) {
    if (id > 0) {
      footerView = getLayoutInflater().inflate(id, null);
      FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "addFootViewById mFooterView =" + footerView);
      getAdapter().addFooterView(footerView);
    } else {
      FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "there is no footerView");
    }
  }

  public int getFooterLayoutId() {
    return -1;
  }

  public Context getInflateContext() {
    return this;
  }

  public Context getActivityContext() {
    return this;
  }

  public BaseListPresenter getPresenter() {
    return presenter;
  }

  public abstract BaseListPresenter createPresenter();

  public abstract BaseRecyclerAdapter createAdapter();

  /**
   * Click positions and ids count header rows, so the header count is subtracted to index adapter
   * data. With one header, position 3 selects getItem(2) and position 0 returns early. Exceptions
   * from getItem are logged and swallowed.
   */
  public void onItemClick(RecyclerView parent, View view, int position, long id) {
    if (adapter == null) {
      FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "Error mAdapter is null");
      return;
    }
    if (position - adapter.getHeaderCount() < 0) {
      FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "Error Click on head ");
      return;
    }
    if (((int) id) - adapter.getHeaderCount() < 0) {
      FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "Error Click on head");
      return;
    }
    try {
      final Object selectedItem = adapter.getItem(position - adapter.getHeaderCount());
      onItemSelected(selectedItem);
      onItemIdSelected(adapter.getItem((int) id - adapter.getHeaderCount()));
    } catch (Exception e) {
      FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "Error Click Exception e =" + e);
    }
  }

  public void onItemSelected(Object item) {
  }

  public void onItemIdSelected(Object item) {
  }

  public LinearLayoutManager createLayoutManager() {
    // Built with the LitePal application context, not this activity.
    return new MyLinearLayoutManager(LitePalApplication.getContext());
  }

  /**
   * Both paddings come from the same integer resource, so horizontal and vertical start equal, and
   * the first callback returns that pair for every position.
   */
  public void setupRecyclerView(MzRecyclerView recyclerView) {
    horizontalPadding = appContext.getResources()
        .getInteger(LayoutResourceIds.list_item_padding);
    verticalPadding = appContext.getResources()
        .getInteger(LayoutResourceIds.list_item_padding);
    final LinearLayoutManager layoutManager = createLayoutManager();
    recyclerView.setLayoutManager(layoutManager);
    spacingDecoration = new n_2(LitePalApplication.getContext());
    spacingDecoration.i(new n_2.a_2() {
      @Override
      public int[] a(int position) {
        return new int[]{horizontalPadding, verticalPadding};
      }
    });
    recyclerView.addItemDecoration(spacingDecoration);
    recyclerView.setItemAnimator(new r_2(recyclerView));
    recyclerView.setEnableHoldPress(true);
  }

  public void removeSpacingDecoration() {
    recyclerView.removeItemDecoration(spacingDecoration);
  }

  /**
   * Example with excludedPosition 0: position 0 gets {10000, 10000}, position 1 gets
   * {horizontalPadding, verticalPadding}.
   */
  public void setSpacingExcludingItem(int excludedPosition) {
    spacingDecoration.i(new n_2.a_2() {
      @Override
      public int[] a(int position) {
        int[] result = new int[2];
        getAdapter().getItemCount();
        if (position == excludedPosition) {
          result[0] = 10000;
          result[1] = 10000;
        } else {
          result[0] = horizontalPadding;
          result[1] = verticalPadding;
        }
        return result;
      }
    });
  }

  /**
   * With two headers, positions 0 and 1 get {10000, 10000} and every later position gets the
   * current paddings.
   */
  public void hideHeaderSpacing() {
    spacingDecoration.i(new n_2.a_2() {
      @Override
      public int[] a(int position) {
        int[] result = new int[2];
        if (position < getAdapter().getHeaderCount()) {
          result[0] = 10000;
          result[1] = 10000;
        } else {
          result[0] = horizontalPadding;
          result[1] = verticalPadding;
        }
        return result;
      }
    });
  }

  /**
   * Requires setupRecyclerView to have run; later padding calls only pass new callbacks and do not
   * add the decoration back.
   */
  public void clearSpacingDecoration() {
    recyclerView.removeItemDecoration(spacingDecoration);
  }

  public void setListPadding(int horizontalDp, int verticalDp) {
    // Fields are updated even when the decoration is missing, but a later setupRecyclerView
    // overwrites them from the resource.
    horizontalPadding = FeedbackCommonUtils.dpToPx(getApplicationContext(), horizontalDp);
    verticalPadding = FeedbackCommonUtils.dpToPx(getApplicationContext(), verticalDp);
    if (spacingDecoration == null) {
      FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "setListPadding fail mMzRecyclerView is null");
      return;
    }
    spacingDecoration.i(new n_2.a_2() {
      @Override
      public int[] a(int position) {
        return new int[]{horizontalPadding, verticalPadding};
      }
    });
  }

  public abstract void onInitFinished();

  /**
   * Estimates the scroll offset by assuming every row after the header is as tall as the second
   * visible child. Example: pos 3, child height 100, header 50, first top -20 gives 2 * 100 + 50 +
   * 20 = 270; pos 0 gives just -top. When pos >= 1 a second child must be laid out.
   */
  public int computeScrollY(int pos) {
    RecyclerView rv = getRecyclerView();
    View firstView = rv.getChildAt(0);
    if (firstView == null) {
      FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "firstView == null ");
      return 0;
    }
    int scrollY = 0;
    if (pos >= 1) {
      int mHeight = getHeaderView() == null ? 0 : getHeaderView().getHeight();
      scrollY =
          (pos - 1) * getRecyclerView().getChildAt(1).getHeight() + mHeight - firstView.getTop();
    } else {
      scrollY = -firstView.getTop();
    }
    return scrollY;
  }

  /**
   * 没有 adapter 或 adapter 为空时需要显示空 view。
   */
  protected boolean needsInitialLoad() {
    return adapter == null || adapter.isEmpty();
  }

  @Override
  public void onPostInit() {
    super.onPostInit();
    // For topic and FAQ pages without network permission, nothing is built and presenter stays
    // null, so a later call can still build the screen.
    if (!NetworkUtil.isNetworkPermitted(getApplicationContext()) && ((this instanceof TopicPageActivity) || (
        this instanceof FaqListActivity))) {
      FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "isPermissionOK false");
      return;
    }
    // Built once: the policy check that each page's update runs again must not rebuild the screen.
    if (presenter != null) {
      return;
    }
    showBackNavigation();
    ///创建presenter
    presenter = createPresenter();
    //调用初始化方法
    initVariables();
    // Without a presenter the views are still built, but no data is requested.
    if (presenter == null) {
      FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "init mBaseListPresenter is null");
      //初始化UI控件
      initViews();
      return;
    }
    // onRefresh runs before initViews and init after it, so the adapter and empty view exist by
    // the time results come back.
    presenter.onRefresh();
    //初始化数据控件
    initViews();
    //获取数据
    presenter.init();
  }

  public int getLayoutResId() {
    return StringResourceIds.activity_base_recycler;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The subclass picks the layout, so BasePullLoadRecyclerActivity gets its pull layout; it is
    // set before super.onCreate runs.
    final int layoutId = getLayoutResId();
    setContentView(layoutId);
    super.onCreate(savedInstanceState);
  }

  /**
   * Order matters. The recycler must exist before addHeaderView and addFooterView, which check
   * recyclerView. The adapter must exist before they add to it and before initEmptyView calls
   * needsInitialLoad.
   */
  public void initViews() {
    initRecyclerView();
    initHeaderFooter();
    setAdapter(adapter = createAdapter());
    initEmptyView();
    addHeaderView(headerView);
    addFooterView(footerView);
    onInitFinished();
  }

  public void initHeaderFooter() {
    // -1 (the default of both id getters) means no header or footer; the field then stays null and
    // adding it is skipped.
    headerView =
        getHeaderLayoutId() != -1 ? LayoutInflater.from(getActivityContext())
            .inflate(getHeaderLayoutId(), null) : null;
    footerView =
        getFooterLayoutId() != -1 ? LayoutInflater.from(getInflateContext())
            .inflate(getFooterLayoutId(), null) : null;
  }

  public void initEmptyView() {
    // When the adapter already holds data, emptyView stays null, and the visibility updates leave
    // it alone.
    if (needsInitialLoad()) {
      emptyView = findViewById(ViewResourceIds.empty_view);
      initLoadingStatusView();
    }
  }

  @Override
  public void updateUI(List baseInfoList) {
    FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "updateUI baseInfoList =" + baseInfoList);
    // A null list stops here without calling onDataLoaded, so the pull subclass's stop waits for
    // its five-second timeout.
    if (baseInfoList == null) {
      FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "Error updateHeadUI fail baseInfoList is null");
      return;
    }
    final BaseRecyclerAdapter mAdapter = getAdapter();
    if (mAdapter != null) {
      FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "update List");
      mAdapter.setData(baseInfoList);
      resetLoadingStatus();
    }
    updateEmptyViewVisibility();
    onDataLoaded();
  }

  public void updateEmptyViewVisibility() {
    if (recyclerView == null) {
      FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "Error mMzRecyclerView is null");
      return;
    }
    int count = recyclerView.getCount();
    FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "setViewVisibility count =" + count);
    // A count above zero hides the empty view and enables pulling; zero shows it and disables
    // pulling.
    if (count > 0) {
      if (emptyView != null) {
        emptyView.setVisibility(View.GONE);
      }
    } else {
      if (emptyView != null) {
        emptyView.setVisibility(View.VISIBLE);
      }
    }
    setPullEnabled(count > 0);
  }

  public void clearList() {
    // The presenter's list is cleared in place and handed back to the adapter; nothing happens if
    // either object is null.
    if (getAdapter() != null && presenter != null) {
      FeedbackCommonUtils
          .logInfo("BaseRecyclerActivity", "before clearList =" + presenter.getDataList());
      if (presenter.getDataList() != null) {
        presenter.getDataList().clear();
      }
      FeedbackCommonUtils
          .logInfo("BaseRecyclerActivity", "clearList =" + presenter.getDataList());
      getAdapter().setData(presenter.getDataList());
    }
  }

  @Override
  public void updateHeadUI(DataSupportBase baseInfo) {
    FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "updateHeadUI baseInfo =" + baseInfo);
    if (baseInfo == null) {
      FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "Error updateHeadUI fail baseInfo is null");
      return;
    }
    // Unlike updateUI, this path does not call onDataLoaded.
    onUpdateHeadUI(baseInfo);
    resetLoadingStatus();
    updateEmptyViewVisibility();
  }

  public void onUpdateHeadUI(DataSupportBase baseInfo) {
    FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "onUpdateHeadUI");
  }

  @Override
  public void onErrorCode(int errorCode) {
    // Only error code 10011 is handled; any other code is ignored.
    if (errorCode == 10011) {
      if (emptyView != null) {
        emptyView.setVisibility(View.VISIBLE);
      }
      resetLoadingStatus();
    }
  }

  /**
   * Hook that does nothing here; BasePullLoadRecyclerActivity overrides it to switch the pull
   * gesture.
   */
  public void setPullEnabled(boolean enabled) {
  }

  public void onDataLoaded() {
  }

  public void initRecyclerView() {
    // Assigned before setup and listener registration, which later methods rely on through the
    // recyclerView field.
    final MzRecyclerView mMzRecyclerView = (MzRecyclerView) findViewById(ViewResourceIds.recycler_view);
    recyclerView = mMzRecyclerView;
    setupRecyclerView(mMzRecyclerView);
    recyclerView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
      @Override
      public void onItemClick(RecyclerView parent, View view, int position, long id) {
        FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "onItemClick");
        BaseRecyclerActivity.this.onItemClick(parent, view, position, id);
      }
    });
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A performance boost is requested when dragging starts and cancelled when scrolling goes
        // idle; settling leaves it unchanged.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          PerfSdkUtil.getInstance().cancelBoostAffinity("com_meizu_feedback_scene_scroll");
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          PerfSdkUtil.getInstance().requestBoostAffinity("com_meizu_feedback_scene_scroll");
        }
      }
    });
  }

  /**
   * Called from onPostInit after createPresenter and before initViews, so subclasses can prepare
   * state the views need.
   */
  public abstract void initVariables();

}
