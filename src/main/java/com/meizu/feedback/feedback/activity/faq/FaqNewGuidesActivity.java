/*
 * Shows a grid of FAQ guide cards loaded by a presenter and opens the FAQ detail screen for the
 * tapped card. onCreate inflates the layout through a font and density wrapped inflater, creates
 * and registers the presenter, wires the grid and its adapter, and only then calls the presenter's
 * init. The presenter reports results through updateUI, which clears the loading state and
 * replaces the adapter's items. onDestroy forwards to the presenter when one was created.
 */
package com.meizu.feedback.feedback.activity.faq;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.adapter.TypedListAdapter;
import app.adapter.ViewHolder;
import callback.ListDataCallback;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;
import dpi.FontDpiHelper;

import com.meizu.feedback.feedback.entity.faq.FaqNewGuideInfo;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.framework.widget.NewZoneWidget;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import faq.presenter.FaqNewGuidePresenter;

import java.util.List;

public class FaqNewGuidesActivity extends BaseActivity implements ListDataCallback {

    private static final String TAG = "FaqNewGuidesActivity";
    private TypedListAdapter adapter;
    private GridView gridView;
    private FaqNewGuidePresenter guidePresenter;

    /**
     * Layout id for each grid cell, handed to the adapter as its item layout.
     */
    private int getIconItemId() {
        Log.i(TAG, "getIconItemId");
        return StringResourceIds.n0;
    }

    private void initPresenter() {
        // The activity is passed both as the context and as the ListDataCallback whose updateUI
        // receives the loaded list.
        this.guidePresenter = new FaqNewGuidePresenter(this, this);
        setPagePresenter(this.guidePresenter);
        setUserKey("page_faq_new_guide");
    }

    private void initViews() {
        this.gridView = (GridView) findViewById(ViewResourceIds.x0);
        // The adapter gets a context from getKeepDpiContext with flag true, the cell layout and no
        // initial data, so every item arrives later through replaceItems.
        this.adapter = new TypedListAdapter(FeedbackCommonUtils.getKeepDpiContext(this, true), getIconItemId(), null) {
            @Override
            protected void bindView(ViewHolder viewHolder, Object obj) {
                bindNewZone(viewHolder, (FaqNewGuideInfo) obj);
            }

            // Fills the cell's NewZoneWidget from the guide's content, title and image URL.
            protected void bindNewZone(ViewHolder viewHolder, FaqNewGuideInfo faqNewGuideInfo) {
                NewZoneWidget newZoneWidget = (NewZoneWidget) viewHolder.findView(ViewResourceIds.D3);
                newZoneWidget.setContent(faqNewGuideInfo.getContent());
                newZoneWidget.setTitle(faqNewGuideInfo.getTitle());
                newZoneWidget.setImage(faqNewGuideInfo.getImageUrl());
            }
        };
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                FeedbackCommonUtils.logInfo(FaqNewGuidesActivity.TAG, "onItemClick view =" + view + " position =" + i);
                // getItem may return null, which is checked below; only a non-null guide opens
                // FaqDetailActivity with its item id and category name.
                FaqNewGuideInfo faqNewGuideInfo = (FaqNewGuideInfo) FaqNewGuidesActivity.this.adapter.getItem(i);
                if (faqNewGuideInfo != null) {
                    FaqDetailActivity.start(FaqNewGuidesActivity.this, faqNewGuideInfo.getItemId(), faqNewGuideInfo.getCategoryName());
                }
            }
        });
        // The adapter was just built with no data, so when it reports empty the loading status is
        // reset here rather than waiting for updateUI.
        if (this.adapter.isEmpty()) {
            resetLoadingStatus();
        }
    }

    @Override
    public void updateUI(List list) {
        // The loading status is reset before the items are replaced, whether or not the list is
        // empty.
        resetLoadingStatus();
        FeedbackCommonUtils.logInfo(TAG, "updateUI");
        this.adapter.replaceItems(list);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.showBackNavigation();
        FeedbackCommonUtils.logInfo(TAG, "onCreate");
        // The inflater comes from a context wrapped by FontDpiHelper with flags true and false, so
        // the content view is built with that context's font and density settings.
        setContentView(LayoutInflater.from(FontDpiHelper.wrap(this, true, false)).inflate(StringResourceIds.c0, null, false));
        initPresenter();
        initViews();
        // init runs after initViews because updateUI writes into the adapter that initViews
        // creates.
        guidePresenter.init();
        initLoadingStatusView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // guidePresenter stays null if onCreate did not reach initPresenter, so it is checked
        // before onDestroy is forwarded.
        FaqNewGuidePresenter faqNewGuidePresenter = this.guidePresenter;
        if (faqNewGuidePresenter != null) {
            faqNewGuidePresenter.onDestroy();
        }
    }
}
