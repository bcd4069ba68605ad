package com.meizu.feedback.framework.base.activity;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Tabs made from three lists a screen creates, paired by index: each tab's type, which its fragment
 * gets as its argument, the fragments, and the tab titles.
 */
public abstract class BaseTabReddotActivity extends BaseTabActivity {

    protected abstract ArrayList createTabTypes();

    protected abstract ArrayList createFragments();

    protected abstract ArrayList createTabTitles();

    /**
     * Sets the page name that usage stats record, before the page starts.
     */
    public void onPageStart() {
    }

    @Override
    protected ArrayList getFragmentIds() {
        return createTabTypes();
    }

    @Override
    protected ArrayList getFragmentList() {
        return createFragments();
    }

    @Override
    protected ArrayList getTabNames() {
        return createTabTitles();
    }

    @Override
    public void initFragments() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onPageStart();
        super.onCreate(savedInstanceState);
    }
}
