/*
 * Hosts three tabs, each a FaqTopListFragment, with titles from string resources. The three lists
 * are built in matching order: index 0 holds id 3, the first fragment and the first title, index 1
 * holds id 2, and index 2 holds id 1.
 */
package com.meizu.feedback.feedback.activity.faq;

import android.content.Context;
import android.content.Intent;

import app.resources2.StringRes;

import com.meizu.feedback.framework.base.activity.BaseTabActivity;

import feedback.ui.FaqTopListFragment;

import java.util.ArrayList;

public class FaqTopListActivity extends BaseTabActivity {
    /**
     * Refilled with the three resource strings on every getTabNames call.
     */
    private final String[] tabTitles = new String[3];

    public static void start(Context context) {
        context.startActivity(new Intent(context, FaqTopListActivity.class));
    }

    @Override
    protected ArrayList getFragmentIds() {
        ArrayList arrayList = new ArrayList();
        // Ids are added in the order 3, 2, 1.
        arrayList.add(3);
        arrayList.add(2);
        arrayList.add(1);
        return arrayList;
    }

    @Override
    protected ArrayList getFragmentList() {
        ArrayList arrayList = new ArrayList();
        // The three fragments are identical instances and differ only by their position in the
        // list.
        arrayList.add(new FaqTopListFragment());
        arrayList.add(new FaqTopListFragment());
        arrayList.add(new FaqTopListFragment());
        return arrayList;
    }

    @Override
    protected ArrayList getTabNames() {
        ArrayList arrayList = new ArrayList();
        String[] strArr = this.tabTitles;
        strArr[0] = getApplication().getResources().getString(StringRes.E);
        String[] strArr2 = this.tabTitles;
        strArr2[1] = getApplication().getResources().getString(StringRes.v2);
        String[] strArr3 = this.tabTitles;
        strArr3[2] = getApplication().getResources().getString(StringRes.u2);
        arrayList.add(this.tabTitles[0]);
        arrayList.add(this.tabTitles[1]);
        arrayList.add(this.tabTitles[2]);
        return arrayList;
    }

    @Override
    public void initFragments() {
        // Only sets the page's user key.
        setUserKey("page_hot_list_activity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(getString(StringRes.m0));
    }
}
