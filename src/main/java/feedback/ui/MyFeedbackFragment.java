/*
 * Shows the user's submitted feedback as a pull-to-refresh list with a draft-count header, a
 * status badge on each row, multi-choice deletion and read marking. FckHistoryPresenter supplies
 * the history list and sends delete and read requests, then reports back through updateUI and
 * onDeleteSuccess. Incoming SubmitEvent posts insert a new submission, refresh the draft count or
 * drop a deleted record. The fragment posts ReadStatusEvent and ActionModeEvent for other
 * listeners. deletingDialog is created and the EventBus registration made in initArguments; the
 * dialog methods depend on that, and onDestroy undoes the registration.
 */
package feedback.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.BidiFormatter;
import android.text.SpannableStringBuilder;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseItemAdapter;
import app.draft.DraftDbHelper;

import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.meizu.common.widget.AnimCheckBox;
import com.meizu.feedback.feedback.activity.fck.DraftBoxActivity;
import com.meizu.feedback.feedback.activity.fck.FckDetailActivity;
import com.meizu.feedback.feedback.entity.home.MyFeedbackInfo;
import com.meizu.feedback.feedback.presenter.fck.FckHistoryPresenter;
import com.meizu.feedback.framework.base.fragment.BasePullRecyclerFragment;
import com.meizu.feedback.framework.widget.CountdownDialog;
import com.meizu.feedback.framework.widget.MultiChoiceActionModeCallback;
import com.meizu.feedback.utils.ActionThrottle;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.FeedbackDialogUtils;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.ViewUtils;

import contract.FeedbackListView;

import event.ActionModeEvent;
import event.ReadStatusEvent;
import event.SubmitEvent;

import rx.android.schedulers.AndroidSchedulers;

import network.NetworkUtil;

import presenter.BaseListPresenter;

import com.meizu.feedback.R;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

import util.ListUtils;

import holder.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFeedbackFragment extends BasePullRecyclerFragment implements FeedbackListView {

    /**
     * These two actions are matched against SubmitEvent.getAction() in onUpdateMyFeedbackEvent,
     * next to a third action written there as a literal.
     */
    private static final String ACTION_CHANGE_DRAFT = "change_draft";
    private static final String ACTION_ADD_COMMIT = "add_commit";

    private FckHistoryPresenter presenter;
    private BaseItemAdapter adapter;
    /**
     * Header-inclusive adapter positions gathered during a delete; removeSelectedItems sorts them,
     * removes the rows and then clears the list.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * Snapshot of the RecyclerView's checked positions, taken when a delete starts and keyed by
     * adapter position.
     */
    private SparseBooleanArray checkedPositions;// 选中的项目
    /**
     * Blank spacer view tagged "footerView", so that onRecyclerItemClick can recognise it by its
     * tag.
     */
    private View footerView;// RecyclerView Footer
    /**
     * Label inside the header view; it is set only when a header exists in initViews, and
     * loadDraftCount writes the draft count into it.
     */
    private TextView draftNumView;
    /**
     * Holds the empty-state layout; updateEmptyView clears it on every call and onDestroy clears
     * it again.
     */
    private FrameLayout emptyContainer;
    private View emptyView;
    /**
     * One helper shared by the deleting countdown, the timeout message and the network settings
     * prompt; createDeletingDialog replaces it when the countdown runs out.
     */
    private FeedbackDialogUtils deletingDialog;

    /**
     * Builds a local record for a feedback that was just submitted and puts it at data index 0, so
     * it shows at the top without a reload. Title carries the submitted text and content is empty,
     * so bindItem hides the content line; answerState -1 gives the "已提交" badge, and dot 0 means no
     * red dot.
     */
    private void insertNewFeedback(int qid, String content, String categoryName) {
        FeedbackCommonUtils.logInfo("MyFeedbackFragment", "addNewCommit qid =" + qid + " content =" + content + " categoryName = " + categoryName);
        MyFeedbackInfo myFeedbackInfo = new MyFeedbackInfo();
        myFeedbackInfo.setQid(qid);
        myFeedbackInfo.setTitle(content);
        myFeedbackInfo.setContent("");
        myFeedbackInfo.setCategoryName(categoryName);
        myFeedbackInfo.setCreateTime(System.currentTimeMillis());
        myFeedbackInfo.setAnswerState(-1);
        myFeedbackInfo.setMultiReply(0);
        myFeedbackInfo.setDot(0);
        // Scrolls to the top before inserting, so the new row is in view.
        getRecyclerView().scrollToPosition(0);
        adapter.addData(0, myFeedbackInfo);

    }

    /**
     * 创建自定义状态徽章 Bitmap
     */
    private Bitmap createStatusBadge(MyFeedbackInfo item) {
        // 使用 LayoutInflater 从 XML 加载布局
        View badgeView = LayoutInflater.from(getContext())
                .inflate(R.layout.feedback_custom_status_layout, null);

        // The badge layout is inflated with no parent, filled in, then turned into a bitmap, so it
        // is drawn as an image inside the title text rather than as a live view.
        TextView textView = badgeView.findViewById(R.id.tv_status_text);
        View dot = badgeView.findViewById(R.id.view_status_dot);
        // answerState chooses the label and background. A non-zero dot shows the red dot for
        // states 0 to 8, while -1 and unlisted states always hide it; e.g. state 1 with dot 1
        // gives "已解答", the normal background and a visible dot.
        int answerState = item.getAnswerState();
        int dots = item.getDot();
        // Case 6 and the default branch keep this label because they never set statusText.
        String statusText = "已收录";
        int backgroundRes;
        boolean showRedDot = false;
        switch (answerState) {

            case -1:
                statusText = "已提交";
                // Backgrounds by state: prop for -1, 6 and unlisted values; loss for 0 and 4;
                // normal for 1, 2, 3 and 5; invalid for 7 and 8.
                backgroundRes = R.drawable.feedback_status_badge_prop;
                showRedDot = false;
                break;
            case 0:
                statusText = "跟进中";
                if (dots == 0) {
                    showRedDot = false;
                    backgroundRes = R.drawable.feedback_status_badge_loss;
                } else {
                    backgroundRes = R.drawable.feedback_status_badge_loss;
                    showRedDot = true;
                }
                break;
            case 1:
                statusText = "已解答";
                if (dots == 0) {
                    showRedDot = false;
                    backgroundRes = R.drawable.feedback_status_badge_normal;
                } else {
                    backgroundRes = R.drawable.feedback_status_badge_normal;
                    showRedDot = true;
                }
                break;
            case 2:
                statusText = "已解决";
                if (dots == 0) {
                    showRedDot = false;
                    backgroundRes = R.drawable.feedback_status_badge_normal;
                } else {
                    backgroundRes = R.drawable.feedback_status_badge_normal;
                    showRedDot = true;
                }
                break;
            case 3:
                statusText = "已实现";
                if (dots == 0) {
                    showRedDot = false;
                    backgroundRes = R.drawable.feedback_status_badge_normal;
                } else {
                    backgroundRes = R.drawable.feedback_status_badge_normal;
                    showRedDot = true;
                }
                break;
            case 4:
                statusText = "处理中";
                if (dots == 0) {
                    showRedDot = false;
                    backgroundRes = R.drawable.feedback_status_badge_loss;
                } else {
                    backgroundRes = R.drawable.feedback_status_badge_loss;
                    showRedDot = true;
                }
                break;
            case 5:
                statusText = "已修复";
                if (dots == 0) {
                    showRedDot = false;
                    backgroundRes = R.drawable.feedback_status_badge_normal;
                } else {
                    backgroundRes = R.drawable.feedback_status_badge_normal;
                    showRedDot = true;
                }
                break;
            case 6:
                if (dots == 0) {
                    showRedDot = false;
                    backgroundRes = R.drawable.feedback_status_badge_prop;
                } else {
                    backgroundRes = R.drawable.feedback_status_badge_prop;
                    showRedDot = true;
                }
                break;
            case 7:
                statusText = "不考虑";
                if (dots == 0) {
                    showRedDot = false;
                    backgroundRes = R.drawable.feedback_status_badge_invalid;
                } else {
                    backgroundRes = R.drawable.feedback_status_badge_invalid;
                    showRedDot = true;
                }
                break;
            case 8:
                statusText = "无效";
                if (dots == 0) {
                    showRedDot = false;
                    backgroundRes = R.drawable.feedback_status_badge_invalid;
                } else {
                    backgroundRes = R.drawable.feedback_status_badge_invalid;
                    showRedDot = true;
                }
                break;
            default:
                backgroundRes = R.drawable.feedback_status_badge_prop;
                showRedDot = false;
                break;
        }
        // 设置文本
        textView.setText(statusText);
        // 设置背景
        textView.setBackgroundResource(backgroundRes);
        // 设置小圆点可见性
        dot.setVisibility(showRedDot ? View.VISIBLE : View.INVISIBLE);
        return ViewUtils.viewToBitmap(badgeView);
    }

    /**
     * 添加 Footer
     */
    private void addFooterView() {
        // The footer is an empty view whose height comes from fb_detail_footer_height, with its
        // click listener cleared.
        footerView = new View(appContext);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) appContext.getResources().getDimension(R.dimen.fb_detail_footer_height)));  // 设置高度
        // onRecyclerItemClick compares against this tag to tell a footer click apart from a row
        // click.
        footerView.setTag("footerView");
        footerView.setOnClickListener(null);
        setPreloadDecoration();
    }

    /**
     * Installs the action-mode callback on the RecyclerView; its delete handler turns checked rows
     * into a comma-separated qid string for the presenter.
     */
    private void setupMultiChoice(View view) {
        final MultiChoiceActionModeCallback multiChoice;
        multiChoice = new MultiChoiceActionModeCallback(getActivity(), getRecyclerView(), adapter, getString(R.string.all_title), view) {
            @Override
            protected void onDelete() {
                // Deleting needs a network connection; without one the settings prompt is shown
                // and the selection is left as it is.
                if (!NetworkUtil.isNetworkConnected(getActivity())) {
                    showPermissionDialog();
                    return;
                }
                checkedPositions = getRecyclerView().getCheckedItemPositions();
                StringBuilder delIds = new StringBuilder();
                FeedbackCommonUtils.logInfo("MyFeedbackFragment", "sparse len = " + checkedPositions.size());
                // Walks the checked positions from last to first and counts only entries whose
                // value is true. Adapter positions include the header, so with a header shown the
                // data index is position - 1; e.g. rows 1 and 3 map to items 0 and 2.
                for (int index = MyFeedbackFragment.this.checkedPositions.size() - 1; index >= 0;
                     index--) {
                    if (checkedPositions.valueAt(index)) {
                        int position = checkedPositions.keyAt(index);
                        selectedIds.add(position);
                        MyFeedbackInfo myFeedbackInfo;
                        if (getAdapter().getHeaderCount() >= 1) {
                            FeedbackCommonUtils.logInfo("MyFeedbackFragment", "getHeaderViewsCount >= 1");
                            myFeedbackInfo = (MyFeedbackInfo) adapter.getItem(position - 1);
                            if (myFeedbackInfo != null) {
                                delIds.append(myFeedbackInfo.getQid());
                                delIds.append(",");
                                FeedbackCommonUtils.logInfo("MyFeedbackFragment", "remove = " + myFeedbackInfo.getContent() + " position =" + position);
                            }
                        } else {
                            myFeedbackInfo = (MyFeedbackInfo) adapter.getItem(position);
                            if (myFeedbackInfo != null) {
                                delIds.append(myFeedbackInfo.getQid());
                                delIds.append(",");
                                FeedbackCommonUtils.logInfo("MyFeedbackFragment", "remove = " + myFeedbackInfo.getContent() + " position =" + position);
                            }
                        }
                    }
                }
                // Rows are removed locally before the request is sent, so they disappear at once;
                // the server result arrives later through onDeleteSuccess.
                removeSelectedItems();
                // Drops the trailing comma, so "12,34," becomes "12,34"; with nothing selected an
                // empty string is passed.
                if (delIds.length() > 0) {
                    delIds.deleteCharAt(delIds.length() - 1);
                }
                FeedbackCommonUtils.logInfo("MyFeedbackFragment", "delIds = " + delIds);
                presenter.deleteRecord(delIds.toString());
                // The countdown dialog stays up until onDeleteSuccess hides it, or until timing
                // out swaps in the timeout message.
                showDeletingDialog();
            }
        };
        multiChoice.setTitleResId(R.string.choice_items_title);
        // When action mode finishes, pull-to-refresh comes back and ActionModeEvent(true) is
        // posted; while selecting, pull is disabled and false is posted.
        multiChoice.setSelectionListener(new MultiChoiceActionModeCallback.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(boolean isFinish) {
                FeedbackCommonUtils.logInfo("MyFeedbackFragment", "onCreateActionModeFinish isFinish =" + isFinish);
                if (isFinish) {
                    getPullRefreshLayout().setEnablePull(true);
                    EventBus.getDefault().post(new ActionModeEvent(true));
                } else {
                    getPullRefreshLayout().setEnablePull(false);
                    EventBus.getDefault().post(new ActionModeEvent(false));
                }
            }
        });
        getRecyclerView().setMultiChoiceModeListener(multiChoice);
    }

    /**
     * Sorts ascending because each removal shifts later rows up by one, so the i-th removal
     * subtracts i as well as the header count. E.g. header 1 with selection [1,3] removes index 0,
     * then 3-1-1=1, which is the item first at index 2.
     */
    private void removeSelectedItems() {
        Collections.sort(selectedIds);
        for (int i = 0; i < selectedIds.size(); i++) {
            getAdapter().removeItem(selectedIds.get(i) - getAdapter().getHeaderCount() - i);
        }
        selectedIds.clear();
    }

    /**
     * 根据数据是否空处理UI
     */
    private void updateEmptyView(boolean isEmpty) {
        // Clearing first keeps repeated calls from stacking layouts. The empty tip is added only
        // when the list is empty and no draft header is shown, since a header row means the list
        // is not visually empty.
        FeedbackCommonUtils.logInfo("MyFeedbackFragment", "updateEmptyUI isEmpty = " + isEmpty + " isLogin =" + presenter.isLogin());
        emptyContainer.removeAllViews();
        if (isEmpty && getAdapter().getHeaderCount() == 0) {
            FeedbackCommonUtils.logInfo("MyFeedbackFragment", "add emptyList Ui");
            // Because emptyContainer is passed as the root, the layout is attached to it, and the
            // tip is looked up within the returned view.
            emptyView = getActivity().getLayoutInflater().inflate(R.layout.feedback_empty_loading_ly, emptyContainer);
            View emptyTip = emptyView.findViewById(R.id.empty_tip);
            emptyTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取所有草稿数量
     */
    private void loadDraftCount() {
        // Counts drafts of the presenter's type on the IO scheduler and handles the result on the
        // main thread. It emits a single value with no completion, and any error is ignored.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                FeedbackCommonUtils.logInfo("MyFeedbackFragment", "call getDraftNum");
                int draftNum = DraftDbHelper.countDraftsByType(presenter.getType());
                subscriber.onNext(draftNum);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        FeedbackCommonUtils.logInfo("MyFeedbackFragment", "draft num = " + integer);
                        // With zero drafts the header is removed. Otherwise the header is added
                        // only if none is present, with a scroll to the top and the empty tip
                        // hidden, and the count label is refreshed every time.
                        if (integer == 0) {
                            removeHeaderView(getHeaderView());
                        } else {
                            if (getAdapter().getHeaderCount() == 0) {
                                getRecyclerView().scrollToPosition(0);
                                addHeaderView(getHeaderView());
                                emptyContainer.removeView(emptyView);
                                if (emptyView != null) {
                                    emptyView.findViewById(R.id.empty_tip).setVisibility(View.GONE);
                                }
                            }
                            draftNumView.setText(getString(R.string.draft_count_format, String.valueOf(integer)));
                        }
                    }
                });
    }

    /**
     * 标记已读
     */
    private void markRead(MyFeedbackInfo myFeedbackInfo, int position) {
        // Only an unread item (dot == 1) sends a read request, is cleared locally and has its row
        // redrawn. ReadStatusEvent is posted either way, so listeners pick up the presenter's
        // current unread flag. position is the adapter position, which matches notifyItemChanged.
        int dot = myFeedbackInfo.getDot();
        if (dot == 1) {
            int qid = myFeedbackInfo.getQid();
            presenter.postReadStatus(qid);
            myFeedbackInfo.setDot(0);
            adapter.notifyItemChanged(position);
        }
        EventBus.getDefault().post(new ReadStatusEvent("update_read_status", presenter.hasUnread()));
    }

    @Override
    public void onResume() {
        // Reloads the draft count on every resume, so drafts changed on other screens show up.
        super.onResume();
        loadDraftCount();
    }

    @Override
    public BaseItemAdapter createAdapter() {
        // Starts from the presenter's history list, or an empty list if the presenter does not
        // exist yet; updateUI replaces the data later.
        adapter = new BaseItemAdapter(appContext,
                R.layout.feedback_item_layout,
                presenter == null ? new ArrayList<>() : presenter.getHistoryList()) {

            // Shared across bind calls and overwritten on each one, so it only ever holds the most
            // recently bound title.
            String title = "";

            protected void bindItem(ViewHolder holder, MyFeedbackInfo myFeedbackInfo) {
                if (myFeedbackInfo == null) {
                    return;
                }
                title = myFeedbackInfo.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // The title is wrapped by BidiFormatter with the LTR heuristic before
                    // ViewUtils joins it with the state's badge bitmap into one spannable.
                    title = BidiFormatter.getInstance().unicodeWrap(title, TextDirectionHeuristics.LTR);
                    SpannableStringBuilder spannableSource = ViewUtils.buildSpannableWithImages(context, title, myFeedbackInfo.getAnswerState(), createStatusBadge(myFeedbackInfo));
                    holder.setText(R.id.title_text, spannableSource);
                } else {
                    holder.setText(R.id.title_text, "");
                }

                // The content line is hidden when content is empty, as it is for items added by
                // insertNewFeedback.
                if (TextUtils.isEmpty(myFeedbackInfo.getContent())) {
                    holder.setVisibleIf(R.id.content_text, false);
                } else {
                    holder.setText(R.id.content_text, myFeedbackInfo.getContent());
                    holder.setVisibleIf(R.id.content_text, true);
                }

                final AnimCheckBox animCheckBox = (AnimCheckBox) holder.findView(android.R.id.checkbox);
                final View container = holder.findView(R.id.checkbox_container);
                // The listener is reset on each bind because holders are recycled. A fraction of 0
                // clears the right margin; any other fraction sets it to the checkbox width plus
                // 16dp, which moves the row content aside while the checkbox animates in.
                animCheckBox.setUpdateListener(new AnimCheckBox.UpdateListener() {
                    @Override
                    public void onUpdate(float fraction) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                        if (fraction == 0f) {
                            layoutParams.rightMargin = 0;
                        } else {
                            layoutParams.rightMargin = animCheckBox.getWidth() + FeedbackCommonUtils.dpToPx(context, 16f);
                        }
                        container.setLayoutParams(layoutParams);
                    }
                });


            }

            @Override
            protected void convert(ViewHolder helper, Object item) {
                MyFeedbackInfo myFeedbackInfo = (MyFeedbackInfo) item;
                bindItem(helper, myFeedbackInfo);
            }

        };

        adapter.setHasStableIds(true);
        return adapter;
    }

    /**
     * Null-checked; hides the countdown started by showDeletingDialog.
     */
    public void hideDeletingDialog() {
        FeedbackCommonUtils.logInfo("MyFeedbackFragment", "hideDeletingDialog");
        if (deletingDialog != null) {
            deletingDialog.hideDeletingDialog();
        }
    }

    /**
     * Replaces the helper with a fresh one and shows the delete-timeout message; it runs when the
     * countdown finishes.
     */
    public void createDeletingDialog() {
        deletingDialog = new FeedbackDialogUtils(getActivity());
        deletingDialog.showSimpleDialog(getString(R.string.delete_timeout_title),
                getString(R.string.delete_timeout_message));
    }

    /**
     * Relies on deletingDialog created in initArguments; when the countdown ends, the timeout
     * message is shown.
     */
    public void showDeletingDialog() {
        FeedbackCommonUtils.logInfo("MyFeedbackFragment", "showDeletingDialog");
        deletingDialog.showTimeoutDialog(R.string.deleting_message, new CountdownDialog.OnCountdownFinishListener() {
            @Override
            public void onFinish(CountdownDialog schedule, int id) {
                FeedbackCommonUtils.logInfo("MyFeedbackFragment", "time out");
                createDeletingDialog();
            }
        });
    }

    /**
     * The positive button opens the system Settings screen.
     */
    public void showPermissionDialog() {
        deletingDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        deletingDialog.showDialogWithButtons(getString(R.string.permission_title),
                getString(R.string.go_to_settings_button),
                getString(R.string.cancel_button));
    }

    /**
     * Re-runs the presenter's loading; does nothing before the presenter exists.
     */
    public void refreshData() {
        if (presenter != null) {
            presenter.init();
        }
    }

    /**
     * Clears the dot on the first item with a matching qid, then sends the whole list through
     * updateUI, which also reposts the unread state. A null list does nothing.
     */
    public void markReadById(int qid) {
        List<MyFeedbackInfo> historyList = presenter.getHistoryList();
        if (historyList != null) {
            for (MyFeedbackInfo myFeedbackInfo : historyList) {
                if (myFeedbackInfo.getQid() == qid) {
                    myFeedbackInfo.setDot(0);
                    break;
                }
            }
            updateUI(historyList);
        }
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.feedback_header_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.feedback_my_layout;
    }

    /**
     * Presenter callback with fresh data: it resets loading, replaces the adapter data, reloads
     * the draft count, ends the pull and updates the empty view. The draft count arrives
     * asynchronously, so the empty check sees the previous header state, and loadDraftCount hides
     * the tip if it then adds the header.
     */
    @Override
    public void updateUI(List mData) {
        FeedbackCommonUtils.logInfo("MyFeedbackFragment", "updateMyFeedback size = " + mData.size());
        resetLoadingStatus();
        adapter.setData(mData);
        loadDraftCount();
        getAdapter().getFooterCount();
        onUpdateComplete();
        updateEmptyView(getAdapter().isEmpty());
        EventBus.getDefault().post(new ReadStatusEvent("update_read_status", presenter.hasUnread()));
    }

    /**
     * EventBus subscriber: actions other than the three handled still update the empty view at the
     * end.
     */
    @Subscribe
    public void onUpdateMyFeedbackEvent(SubmitEvent e) {
        FeedbackCommonUtils.logInfo("MyFeedbackFragment", "UpdateMyFeedbackEvent = " + e.toString());
        switch (e.getAction()) {
            case ACTION_ADD_COMMIT:
                insertNewFeedback(e.getQid(), e.getTitle(), e.getCategoryName());
                break;
            case ACTION_CHANGE_DRAFT:
                loadDraftCount();
                break;
            case "delete_record_success":
                // Removes adapter items whose qid matches the deleted record; nothing is done when
                // the presenter's list is empty.
                if (presenter != null && !ListUtils.isEmpty(presenter.getHistoryList())) {
                    for (int i = 0; i < adapter.getDataSize(); i++) {
                        MyFeedbackInfo item = (MyFeedbackInfo) adapter.getItem(i);
                        if (item != null) {
                            if (e.getQid() == item.getQid()) {
                                adapter.removeItem(i);
                            }
                        }
                    }
                }
                break;
        }
        updateEmptyView(getAdapter().isEmpty());
    }

    @Override
    public BaseListPresenter createPresenter() {
        // The fragment arguments go to the presenter, and setPresenter registers it with the base
        // fragment.
        FeedbackCommonUtils.logInfo("MyFeedbackFragment", "initPresenter =" + getArguments());
        presenter = new FckHistoryPresenter(getActivity(), this, getArguments());
        setPresenter(presenter);
        return presenter;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, pairing with the register call in initArguments.
        super.onDestroy();
        emptyContainer.removeAllViews();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initArguments() {
        super.initArguments();
        // The dialog helper and EventBus registration are set up here, before any delete or event
        // handling uses them.
        deletingDialog = new FeedbackDialogUtils(getActivity());
        EventBus.getDefault().register(this);
    }


    @Override
    public void initViews() {
        // The header view can be null, in which case draftNumView stays unset.
        if (getHeaderView() != null) {
            draftNumView = getHeaderView().findViewById(R.id.draft_num_text);
        }
        View anchorView = getContentView().findViewById(R.id.anchor_view);
        emptyContainer = getContentView().findViewById(R.id.empty_container_id);
        // 初始化多选逻辑
        setupMultiChoice(anchorView);
        addFooterView();
        removeDecoration();
    }

    @Override
    public void onDeleteSuccess(List data) {
        FeedbackCommonUtils.logInfo("MyFeedbackFragment", "onDeleteSuccess ...myFeedbackInfos =" + data);
        hideDeletingDialog();
        updateEmptyView(getAdapter().isEmpty());
        EventBus.getDefault().post(new ReadStatusEvent("update_read_status", presenter.hasUnread()));
    }

    /**
     * Type 2 gets the dedicated hint and other types get the default; the hint is passed to the
     * detail screen.
     */
    private String getHintText() {
        String hintText = getString(R.string.hint_default);
        if (presenter.getType() == 2) {
            hintText = getString(R.string.hint_fck_type);
        }
        return hintText;
    }

    @Override
    public void onRecyclerItemClick(RecyclerView parent, View view, int position, long id) {
        FeedbackCommonUtils.logInfo("MyFeedbackFragment", "enter the onItemClickById position =" + position);
        // Rapid repeat clicks are dropped.
        if (ActionThrottle.isFastClick()) {
            FeedbackCommonUtils.logInfo("MyFeedbackFragment", " Click too fast");
            return;
        }
        //点击的是HeaderView
        if (getAdapter().getHeaderCount() == 1 && position == 0) {
            FeedbackCommonUtils.logInfo("MyFeedbackFragment", "enter the draftBox");
            DraftBoxActivity.start(getActivity(), presenter.getType());
        } else if (getAdapter().getFooterCount() == 1 && "footerView".equals(view.getTag())) {
            //点击的是footerView
            FeedbackCommonUtils.logInfo("MyFeedbackFragment", " click the footer");
        } else {
            // Positions before the data are ignored; otherwise the history index is position minus
            // the header count, e.g. header present and position 3 gives index 2. An out-of-range
            // index ends the click quietly.
            if ((position - getAdapter().getHeaderCount()) < 0) {
                FeedbackCommonUtils.logInfo("MyFeedbackFragment", "getHeaderLayoutCount =" + getAdapter().getHeaderCount());
                return;
            }
            MyFeedbackInfo myFeedbackInfo;
            try {
                myFeedbackInfo = (MyFeedbackInfo) presenter.getHistoryList().get(position - getAdapter().getHeaderCount());
            } catch (IndexOutOfBoundsException e) {
                return;
            }
            FeedbackCommonUtils.logInfo("MyFeedbackFragment", "click myFeedbackInfo =" + myFeedbackInfo);
            // Opens the detail screen, logs a usage event with the qid, then marks the item read
            // using the adapter position.
            if (myFeedbackInfo != null) {
                FckDetailActivity.launch(getActivity(), myFeedbackInfo.getQid(), myFeedbackInfo.getMultiReply(), getHintText());
                UsageStatsUtils.onEventWithValue("click_my_ask_fck", "MyFeedbackFragment", "qId", String.valueOf(myFeedbackInfo.getQid()));
                markRead(myFeedbackInfo, position);
            }
        }
    }
}
