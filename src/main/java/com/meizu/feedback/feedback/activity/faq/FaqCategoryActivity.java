/*
 * Lists the first-level FAQ categories, binding each entry's name and icon. The presenter created
 * in createCategoryPresenter is kept in a field so that the adapter can read its first-level list.
 * Menu handling is limited to the base menu action and the home button.
 */
package com.meizu.feedback.feedback.activity.faq;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.meizu.feedback.feedback.activity.BaseCategoryActivity;
import com.meizu.feedback.feedback.entity.faq.FaqClassifyInfo;
import com.meizu.feedback.framework.base.entity.DataSupportBase;

import app.adapter.TypedListAdapter;
import app.adapter.ViewHolder;
import faq.presenter.FaqCategoryPresenter;
import app.resources2.ViewResourceIds;

public class FaqCategoryActivity extends BaseCategoryActivity {
    private FaqCategoryPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, FaqCategoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public TypedListAdapter createCategoryAdapter() {
        // The adapter is built on the presenter's first-level list, so createCategoryPresenter
        // must have run before this is called.
        return new TypedListAdapter(appContext, getItemLayoutId(), presenter.getFirstLevelInfos()) {
            protected void bindItem(ViewHolder viewHolder, DataSupportBase base) {
                FaqClassifyInfo info = (FaqClassifyInfo) base;
                viewHolder.setText2(ViewResourceIds.categoryName, info.getName());
                viewHolder.setImageUri(ViewResourceIds.categoryIcon, info.getIconUrl());
            }

            @Override
            protected void bindView(ViewHolder viewHolder, Object info) {
                // Every item must be a FaqClassifyInfo, because bindItem casts it without
                // checking.
                bindItem(viewHolder, (DataSupportBase) info);
            }
        };
    }

    @Override
    public void initPage() {
        super.initPage();
        setUserKey("page_faq_category_list");
    }

    @Override
    protected FaqCategoryPresenter createCategoryPresenter() {
        presenter = new FaqCategoryPresenter(this, this);
        return presenter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Menu.FIRST and home are acted on. Every item, including unknown ids, returns true
        // without reaching super.
        switch (item.getItemId()) {
            case Menu.FIRST:
                performMenuAction();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

}
