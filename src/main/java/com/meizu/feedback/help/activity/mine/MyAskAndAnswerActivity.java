/*
 * Hosts the answers list and the questions list as two tabs. createTabTypes(), createFragments()
 * and createTabTitles() return lists that line up by index: type 0 pairs with the answers fragment
 * and its title, type 1 with the asks fragment. onCreate() calls initAccount(true) right after the
 * base setup, and onResume() resets the action bar title.
 */
package com.meizu.feedback.help.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.meizu.feedback.framework.base.activity.BaseTabReddotActivity;

import app.resources2.StringRes;

import fragment.MyAnswerListFragment;
import fragment.MyAskListFragment;

import java.util.ArrayList;

public class MyAskAndAnswerActivity extends BaseTabReddotActivity {

    private final String[] tabTitles = new String[2];

    public static void start(Context context) {
        Intent intent = new Intent(context, MyAskAndAnswerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ArrayList createTabTypes() {
        ArrayList types = new ArrayList();
        types.add(Integer.valueOf(0));
        types.add(Integer.valueOf(1));
        return types;
    }

    @Override
    protected ArrayList createFragments() {
        ArrayList fragments = new ArrayList();
        fragments.add(new MyAnswerListFragment());
        fragments.add(new MyAskListFragment());
        return fragments;
    }

    @Override
    protected ArrayList createTabTitles() {
        ArrayList titles = new ArrayList();
        // Titles are kept in tabTitles as well as returned, and each is padded with six spaces on
        // both sides.
        tabTitles[0] = getApplication().getResources().getString(StringRes.tab_my_answer);
        tabTitles[1] = getApplication().getResources().getString(StringRes.tab_my_ask);
        titles.add("      " + tabTitles[0] + "      ");
        titles.add("      " + tabTitles[1] + "      ");
        return titles;
    }

    @Override
    public void onPageStart() {
        setUserKey("page_my_ask_answer_activity");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initAccount(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(getString(StringRes.my_ask_and_answer));
    }
}
