/*
 * Hosts subclass-supplied fragments in a ViewPager and mirrors them as action-bar tabs, keeping
 * page and tab selection in step. onCreate calls initFragments, then loadTabData pulls ids,
 * fragments and names and gives each fragment an argument bundle holding its id. One tab is added
 * per name, and the pager is built over the fragment list. A pager position is used as a tab
 * index, and a value read from the selected tab as a page index. Out-of-range values on either
 * side are logged and ignored.
 */
package com.meizu.feedback.framework.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.adapter.FragmentsPagerAdapter;

import com.meizu.feedback.R;

import flyme.support.v4.view.ViewPager;
import flyme.support.v7.app.ActionBar;

import java.util.ArrayList;

public abstract class BaseTabActivity<T> extends BaseActivity implements ActionBar.TabListener {

    private ViewPager viewPager;
    private int currentTabPosition;
    private FragmentsPagerAdapter pagerAdapter;

    private ArrayList fragmentList = new ArrayList();
    private ArrayList tabNames = new ArrayList();
    private ArrayList fragmentIds = new ArrayList();
    /**
     * Gets a data or num list bind with tab
     */
    protected abstract ArrayList getFragmentIds();
    protected abstract ArrayList getFragmentList();

    protected abstract ArrayList getTabNames();

    /**
     * -1 gives plain text tabs; any other layout id is inflated per tab and passed to bindTabView
     * with that tab's name.
     */
    protected int getTabLayoutId() {
        return -1;
    }
    protected void bindTabView(View tabView, String tabName) {
        // Do nothing
    }

    /**
     * fragmentIds is indexed by fragment position, so it needs at least as many entries as
     * fragmentList. For example, with the default key, id 3 gives the fragment the argument
     * question_type=3.
     */
    private void loadTabData() {
        this.fragmentIds = getFragmentIds();
        this.fragmentList = getFragmentList();
        this.tabNames = getTabNames();
        if (fragmentIds == null) {
            FeedbackCommonUtils.logInfo("BaseTabActivity", "Error  fragmentIdList is null" );
            return;
        }
        if (fragmentList == null) {
            FeedbackCommonUtils.logInfo("BaseTabActivity", "Error  mFragmentList is null" );
            return;
        }
        for (int i = 0; i < fragmentList.size(); i++) {
            Bundle bundle = new Bundle();
            FeedbackCommonUtils.logDebug("BaseTabActivity", "fragmentId = " + fragmentIds.get(i));
            bundle.putInt(getFragmentIdKey(), ((Integer)fragmentIds.get(i)));
            ((Fragment)fragmentList.get(i)).setArguments(bundle);
        }
    }

    /**
     * Adds one tab per name, in list order, with this activity as listener. Each name is cast to
     * String.
     */
    private void addTabs() {
        FeedbackCommonUtils.logInfo("BaseTabActivity", "initTab mTabNameArray ="+tabNames );

        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        for (Object tabName : this.tabNames) {
            FeedbackCommonUtils.logInfo("BaseTabActivity", "addTab ="+tabName);
            ActionBar.Tab tab = actionBar.u().q(this);
            int customLayoutId = getTabLayoutId();
            if (customLayoutId != -1) {
                View tabView =  LayoutInflater.from(this).inflate(customLayoutId, null);
                bindTabView(tabView, (String) tabName);
                tab.n(tabView);
            } else {
                tab.r((String) tabName);
            }
            actionBar.g(tab);
        }
    }

    private void setupActionBarTabs() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.I(true);
            actionBar.E(true);
            actionBar.H(false);
            actionBar.M(ActionBar.NAVIGATION_MODE_TABS);
            actionBar.y();
            actionBar.C(null);

        }
        addTabs();
    }

    /**
     * Key under which loadTabData stores each fragment's id in its arguments.
     */
    protected String getFragmentIdKey() {
        return "question_type";
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().W(i, v, currentTabPosition);
                }
            }

            // Records the latest position reported here; onPageScrolled passes it along with the
            // scroll values.
            @Override
            public void h(int i) {
                currentTabPosition = i;
            }

            @Override
            public void i(int position) {
                if (getSupportActionBar() == null) {
                    FeedbackCommonUtils.logInfo("BaseTabActivity", "getSupportActionBar is null");
                    return;
                }
                if (position < getSupportActionBar().o()) {
                    getSupportActionBar().z(getSupportActionBar().n(position));
                } else {
                    FeedbackCommonUtils.logInfo("BaseTabActivity", "Error viewpager size is bigger than tab size" +
                            ", viewPager size: " + pagerAdapter.getCount() +  " tab size: " + getSupportActionBar().o());
                }
            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * Fragments must exist before loadTabData reads them. The pager adapter is built last, over
     * the list loadTabData assigned.
     */
    private void initTabViews() {
        initFragments();
        loadTabData();
        setupActionBarTabs();
        initViewPager();
    }

    public abstract void initFragments();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_tab);
        initTabViews();
    }

    /**
     * Detaches the pager adapter and resets the action bar's navigation mode to standard before
     * the base teardown.
     */
    @Override
    protected void onDestroy() {
        viewPager.setAdapter(null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().M(ActionBar.NAVIGATION_MODE_STANDARD);
            getSupportActionBar().y();
        }
        super.onDestroy();
    }

    /**
     * Handles tab selection by moving the pager to the index read from the tab, with animation,
     * when that index is below the page count.
     */
    @Override
    public void s0(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        if (getSupportActionBar() == null) {
            FeedbackCommonUtils.logInfo("BaseTabActivity", "Error getSupportActionBar is null");
            return;
        }
        if (pagerAdapter == null) {
            return;
        }
        if (tab.h() < pagerAdapter.getCount()) {
            FeedbackCommonUtils.logInfo("BaseTabActivity", "onTabSelected setCurrentItem =" + tab.h());
            viewPager.V(tab.h(), true);
        } else {
            FeedbackCommonUtils.logInfo("BaseTabActivity", "Error tab size is bigger than viewpager size" +
                    ", tab size: "+ getSupportActionBar().o() + " viewpager size: " + pagerAdapter.getCount());
        }
    }

    @Override
    public void M(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Do nothing
    }

    @Override
    public void m0(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Do nothing
    }
}
