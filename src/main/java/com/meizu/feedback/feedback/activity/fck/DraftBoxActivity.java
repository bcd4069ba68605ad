/*
 * Lists saved feedback drafts of one type and lets the user open them or delete several at once.
 * The type comes from the "type" extra set by start. Drafts are read from DraftDbHelper on an IO
 * thread and delivered on the main thread, where the first result builds the DraftAdapter and a
 * multi-choice delete mode. Deleting removes each checked draft and its ImageInfo rows from the
 * database, drops them from the adapter, posts events and closes the screen once nothing is left.
 * Opening a draft starts FckSubmitActivity with request code 10, and returning from it reloads the
 * list into the existing adapter.
 */
package com.meizu.feedback.feedback.activity.fck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.feedback.entity.fck.DraftInfo;
import com.meizu.feedback.feedback.entity.fck.ImageInfo;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.framework.widget.MultiChoiceActionModeCallback;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.feedback.ui.DraftAdapter;
import app.draft.DraftDbHelper;
import resources.IntegerResourceIds;
import app.resources2.LayoutResourceIds;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import event.FeedbackEvent;
import org.greenrobot.eventbus.EventBus;
import event.SubmitEvent;

import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.n_2;
import flyme.support.v7.widget.r_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class DraftBoxActivity extends BaseActivity {
    private static final String TAG = "DraftBoxActivity";
    private MzRecyclerView recyclerView;
    private DraftAdapter draftAdapter;
    private DraftDbHelper draftRepository;
    /**
     * Draft type to show; stays 0 when the launching intent carries no extras.
     */
    private int draftType;
    /**
     * Last list read from the database; written on the IO thread and read by updateAdapterData on
     * the main thread.
     */
    private List draftInfos;
    /**
     * Scratch list of checked positions, filled by onDelete and emptied by removeSelectedDrafts
     * after each delete.
     */
    private ArrayList selectedPositions = new ArrayList();

    public static void start(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, DraftBoxActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Runs only once data has arrived, so draftAdapter stays null until the first load finishes;
     * stable ids are switched on before the adapter is attached.
     */
    private void initDraftAdapter(View anchorView, List draftInfoList) {
        draftAdapter = new DraftAdapter(appContext, LayoutResourceIds.item_draft, draftInfoList);
        draftAdapter.setHasStableIds(true);
        recyclerView.setAdapter(draftAdapter);
        MultiChoiceActionModeCallback mActionModeCallback = new MultiChoiceActionModeCallback(this,
                this.recyclerView, this.draftAdapter, getString(StringRes.delete_draft), anchorView) {

            @Override
            protected void onDelete() {
                SparseBooleanArray checkedItems = recyclerView.getCheckedItemPositions();
                FeedbackCommonUtils.logInfo(TAG, "sparse len = " + checkedItems.size());
                // All database deletes happen in this loop while adapter positions are still
                // unchanged. Items leave the adapter only afterwards, in removeSelectedDrafts, so
                // getItem(position) keeps pointing at the checked draft.
                for (int i = 0; i < checkedItems.size(); i++) {
                    // Positions mapped to false were checked and then unchecked again, so they are
                    // skipped.
                    if (checkedItems.valueAt(i)) {
                        int position = checkedItems.keyAt(i);
                        FeedbackCommonUtils.logInfo(TAG, "position = " + position);
                        selectedPositions.add(position);
                        DraftInfo draftInfo = (DraftInfo) draftAdapter.getItem(position);
                        FeedbackCommonUtils.logInfo(TAG, "draftInfo= " + draftInfo);
                        draftInfo.delete();
                        // also delete the images saved with this draft
                        DataSupport.deleteAll(ImageInfo.class, "createtime = ?", draftInfo.getCreateTime());
                    }
                }
                // Order after the deletes: adapter removal, FeedbackEvent, finishing when the
                // adapter is empty, then the change_draft SubmitEvent, which is still posted on
                // the finishing path.
                removeSelectedDrafts();
                EventBus.getDefault().post(new FeedbackEvent());
                if (draftAdapter.getDataSize() == 0) {
                    DraftBoxActivity.this.finish();
                }
                EventBus.getDefault().post(new SubmitEvent("change_draft"));
            }
        };
        mActionModeCallback.setTitleResId(StringRes.draft_choose_title);
        this.recyclerView.setMultiChoiceModeListener(mActionModeCallback);
        // Item clicks go to onDraftItemClick with the tapped position.
        this.recyclerView.setOnItemClickListener((parent, view, position, id) -> onDraftItemClick(parent, view, position, id));
    }

    /**
     * The source emits a single onNext and never calls onCompleted or onError. The query runs on
     * Schedulers.io(), and the adapter and its action-mode callback are built on the main thread.
     */
    private void loadDraftData(final View anchorView) {
        Observable<List> observable = Observable.create(new Observable.OnSubscribe<List>() {
            @Override
            public void call(Subscriber<? super List> subscriber) {
                FeedbackCommonUtils.logInfo(TAG, "call getDraftDataFromDb");
                draftInfos = draftRepository.getDraftsByType(draftType);
                subscriber.onNext(draftInfos);
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List draftInfoList) {
                        FeedbackCommonUtils.logInfo(TAG, "initDraftBoxAdapter draftInfoList =" + draftInfoList);
                        initDraftAdapter(anchorView, draftInfoList);

                    }
                });
    }


    /**
     * Uses the LitePal application context for the layout manager and the decoration. The
     * decoration callback returns the divider_padding integer twice, read from resources on each
     * call.
     */
    private void initRecyclerView(MzRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(LitePalApplication.getContext()));
        n_2 itemDecoration = new n_2(
                LitePalApplication.getContext());
        itemDecoration.i(new n_2.a_2() {

            @Override
            public int[] a(int cellSpaceType) {
                return new int[]{
                        appContext.getResources().getInteger(IntegerResourceIds.divider_padding),
                        appContext.getResources().getInteger(IntegerResourceIds.divider_padding)};
            }
        });

        recyclerView.addItemDecoration(itemDecoration);
        r_2 itemAnimator = new r_2(recyclerView);
        recyclerView.setItemAnimator(itemAnimator);
    }

    /**
     * Creates the repository before initViews starts the first load, which needs it.
     */
    private void initArguments() {
        draftRepository = new DraftDbHelper();
        if (getIntent().getExtras() != null) {
            draftType = getIntent().getExtras().getInt("type");
        }
    }

    /**
     * anchorView is carried through the load to the multi-choice callback built in
     * initDraftAdapter.
     */
    private void initViews() {
        View anchorView = findViewById(ViewResourceIds.draft_box_content);
        recyclerView = (MzRecyclerView) findViewById(ViewResourceIds.recycler_view);
        initRecyclerView(recyclerView);
        loadDraftData(anchorView);
    }

    /**
     * A null item is logged and ignored. Otherwise the draft is passed as a Serializable with flag
     * "draft" and the current type; request code 10 is what onActivityResult matches to reload.
     */
    private void onDraftItemClick(RecyclerView parent, View view1, int position, long id) {

        DraftInfo draftInfo = (DraftInfo) draftAdapter.getItem(position);
        if (draftInfo == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error getItemAtPosition return null position =" + position);
            return;
        }
        Intent intent = new Intent(appContext, FckSubmitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("draft", draftInfo);
        bundle.putString("flag", "draft");
        bundle.putInt("type", draftType);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 10);
    }

    /**
     * Sorting ascending and subtracting the loop index makes up for the shift each removal causes.
     * For example, checked positions 4, 1, 3 sort to 1, 3, 4 and remove indexes 1, 2 and 2.
     */
    private void removeSelectedDrafts() {
        Collections.sort(selectedPositions);
        for (int index = 0; index < selectedPositions.size(); index++) {
            draftAdapter.removeItem((int) selectedPositions.get(index) - index);
        }
        selectedPositions.clear();
    }

    /**
     * Pushes the draftInfos field rather than the list passed to onNext; reloadDraftData fills
     * both with the same object. Skipped while no adapter has been built yet.
     */
    private void updateAdapterData() {
        FeedbackCommonUtils.logInfo(TAG, "updateData draftInfos =" + draftInfos);
        if (draftAdapter != null) {
            draftAdapter.setData(draftInfos);
        }
    }

    /**
     * Same query as loadDraftData, but the result replaces the data of the existing adapter
     * instead of building a new adapter and action-mode callback.
     */
    private void reloadDraftData() {
        Observable<List> observable = Observable.create(new Observable.OnSubscribe<List>() {
            @Override
            public void call(Subscriber<? super List> subscriber) {
                FeedbackCommonUtils.logInfo(TAG, "call getDraftDataFromDb");
                draftInfos = draftRepository.getDraftsByType(draftType);
                subscriber.onNext(draftInfos);
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List draftInfoList) {
                        FeedbackCommonUtils.logInfo(TAG, "initDraftBoxAdapter draftInfoList =" + draftInfoList);
                        updateAdapterData();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            reloadDraftData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.activity_draft_box);
        super.showBackNavigation();
        FeedbackCommonUtils.logInfo(TAG, "onCreate");
        initArguments();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (selectedPositions != null) {
            selectedPositions.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setTitle(getString(StringRes.draft_box));
    }
}
