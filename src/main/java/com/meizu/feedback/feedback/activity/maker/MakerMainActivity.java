/*
 * Drives the maker main screen. onCreate inflates the binding, creates the presenter and sets up
 * the action bar, lists and click handlers. It then requests banners and the activity list, and
 * calls initAccount(false) when MzAccountAuthHelper reports a login. The presenter answers through
 * the MakerView callbacks, which turn banners into MakerBannerItem objects, pass topic and
 * activity lists to their adapters, and rebuild the filter menu, whose chosen index goes back
 * through requestRankDataByIndex. Scrolling switches the header, icons, title colour and status
 * bar style at collapseOffset and fades the header in up to fadeOffset.
 */
package com.meizu.feedback.feedback.activity.maker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import feedback.auth.MzAccountAuthHelper;
import app.maker.MakerAcAdapter;
import app.maker.RankingAdapter;
import callback.ValueCallback;
import contract.MakerView;
import databinding.ActivityMakerMainBinding;
import feedback.maker.MakerPresenter;
import app.resources2.ColorRes;
import app.resources2.DimenRes;
import app.resources2.DrawableRes;
import app.resources2.StringRes;
import util.DimenUtils;

import com.meizu.feedback.feedback.activity.WebViewActivity;
import com.meizu.feedback.feedback.activity.maker.co_create.CoCreateNewActivity;
import com.meizu.feedback.feedback.activity.maker.data.MakerAcBaseData;
import com.meizu.feedback.feedback.activity.maker.data.MakerAcData;
import com.meizu.feedback.feedback.activity.maker.detail.AcDetailActivity;
import com.meizu.feedback.feedback.activity.maker.view.NoTouchRecyclerView;
import com.meizu.feedback.framework.base.activity.BaseActivity;

import flyme.support.v4.view.ViewPager;
import flyme.support.v7.widget.p_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MakerMainActivity extends BaseActivity implements MakerView {
    private RankingAdapter topicAdapter;
    private MakerAcAdapter activityAdapter;
    private ActivityMakerMainBinding binding;
    /**
     * Scroll positions in pixels, read from dimensions in onCreate; the alpha formula divides by
     * their difference, so the two must differ for the alpha to stay finite.
     */
    private int collapseOffset;
    private int fadeOffset;
    private MakerPresenter presenter;
    private NoTouchRecyclerView newsListView, topicRecyclerView;
    /**
     * Created on the first menu-list callback; until then onClick only asks the presenter to
     * refresh.
     */
    private p_2 filterMenu = null;
    /**
     * Item id of the chosen filter entry. Ids are assigned 0 to n-1 in onMenuListLoaded, so this
     * value is also the menu index.
     */
    private int selectedMenuId = 0;

    private void refreshPresenter() {
        if (this.presenter != null) {
            this.presenter.notifyChartList();
        }
    }

    private void setupClickListeners() {
        binding.createButton.setOnClickListener(v -> CoCreateNewActivity.launch(v.getContext()));
        this.binding.medalButton.setOnClickListener(v -> WebViewActivity.launchWebPage(v.getContext(), "/bbs/personal/my_coin", MakerMainActivity.this.binding.coinText.getText().toString()));
        this.binding.medalButton.setOnClickListener(v -> MakerMainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("flymebbs://com.meizu.flyme.flymebbs/bbs/user_medal"))));
        this.binding.coinButton.setOnClickListener(view -> MakerMainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("flymebbs://com.meizu.flyme.flymebbs/bbs/personal/my_coin"))));

    }


    private void initRecyclerViews() {
        this.newsListView = binding.activityList;
        this.topicRecyclerView = binding.topicList;
        this.newsListView.setLayoutManager(new LinearLayoutManager(this));
        this.topicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.newsListView.setupRecycler();
        this.topicRecyclerView.setupRecycler();

        // Both adapters start with null data and are filled later by the presenter callbacks
        // through setData, which check the adapter fields for null.
        this.activityAdapter = new MakerAcAdapter(this, null);
        this.topicAdapter = new RankingAdapter(this, null);

        activityAdapter.setListener(new ValueCallback<MakerAcData>() {
            @Override
            public void accept(MakerAcData makerAcData) {
                onActivitySelected(makerAcData);
            }

            public void onActivitySelected(MakerAcData activityItem) {
            }
        });

        this.newsListView.setAdapter(activityAdapter);
        this.topicRecyclerView.setAdapter(topicAdapter);

    }

    /**
     * 8 and 0 are View.GONE and View.VISIBLE.
     */
    private void setViewVisible(View view, boolean z) {
        int i = 8;
        if (z) {
            i = 0;
        }
        view.setVisibility(i);
    }

    private void initActionBar() {
        getSupportActionBar().A(null);
        getSupportActionBar().q().g(null);
        getSupportActionBar().Y(getString(StringRes.makerMainTitle));
        getSupportActionBar().E(true);
        getSupportActionBar().K(DrawableRes.backIconOverBanner);
        // The title colour is set in a posted Runnable, so it is applied on a later pass of the
        // main looper, after onCreate returns.
        new Handler().post(new Runnable() {
            public void run() {
                getSupportActionBar().q().B(getColor(ColorRes.titleOverBanner));
            }
        });
    }

    // 8192 is the light status bar flag, set while the header is shown
    private void updateActionBarAlpha(int scrollY) {
        Log.d("MakerMainActivity", "updateActionbarUI 1 " + scrollY);
        // Below collapseOffset the header is hidden and the back icon and title go back to their
        // over-banner look. The visibility check keeps this from being redone on every scroll
        // event.
        if (scrollY < collapseOffset) {
            if (binding.headerView.getVisibility() != 8) {
                binding.headerView.setVisibility(8);
                getSupportActionBar().K(DrawableRes.backIconOverBanner);
                getSupportActionBar().q().B(getColor(ColorRes.titleOverBanner));
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & -8193);
            }
            return;
        }
        // At or past collapseOffset the header is shown with its own icon, title colour and light
        // status bar, again only on the change of visibility.
        if (binding.headerView.getVisibility() != 0) {
            binding.headerView.setVisibility(0);
            getSupportActionBar().K(DrawableRes.backIconOnHeader);
            getSupportActionBar().q().B(getColor(ColorRes.titleOnHeader));
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 8192);
        }
        // Alpha ramps linearly from 0 at collapseOffset to 1 at fadeOffset; e.g. collapse 100,
        // fade 300, scrollY 200 gives 0.5. Past fadeOffset the alpha is held at 1.
        if (scrollY < this.fadeOffset || binding.headerView.getAlpha() < 1.0f) {
            // The alpha < 1 test lets a fast fling that jumps past fadeOffset still get one
            // update. There min() clamps scrollY to fadeOffset, giving exactly 1, and after that
            // the branch is skipped.
            binding.headerView.setAlpha((((float) (Math.min(scrollY, this.fadeOffset) - this.collapseOffset)) * 1.0f) / ((float) (this.fadeOffset - this.collapseOffset)));
        }
    }

    private void showBanners(final List<MakerBannerItem> banners) {
        MakerBannerAdapter adapter = new MakerBannerAdapter(this, banners);
        adapter.setOnBannerClickListener(new MakerBannerAdapter.OnBannerClickListener() {
            public void onBannerClick(int position) {
                // position indexes banners, the same list the adapter was built from, so each tap
                // opens the matching item's id, count and switch.
                AcDetailActivity.start(MakerMainActivity.this, banners.get(position).getBannerId(), banners.get(position).getNumber(), banners.get(position).getNumberSwitch());
            }
        });
        binding.bannerPager.setBannerAdapter(adapter);
        binding.bannerIndicator.setItemCount(banners.size());
        binding.bannerPager.g(new ViewPager.i_2() {
            public void c(int i, float f, int i2) {
            }

            public void h(int i) {
            }

            public void i(int i) {
                // The index is wrapped into the banner count; for example, 7 with 3 banners
                // selects indicator item 1.
                binding.bannerIndicator.setSelectedItemPosition(i % banners.size());
            }
        });
        binding.bannerPager.post(new Runnable() {
            public void run() {
                binding.bannerPager.V(0, false);
            }
        });
        // A single banner gets 16dp margins on both sides; for other counts the margins are left
        // as they are.
        if (banners.size() == 1) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.bannerPager.getLayoutParams();
            float innerPadding = (float) 16;
            lp.rightMargin = (int) DimenUtils.dpToPx(innerPadding, this);
            lp.leftMargin = (int) DimenUtils.dpToPx(innerPadding, this);
            binding.bannerPager.setLayoutParams(lp);
        }
        // An empty list hides the pager, the indicator and the whole section, after the pager has
        // already received an adapter with zero items.
        boolean isEmptyBanner = banners.size() == 0;
        setViewVisible(binding.bannerPager, !isEmptyBanner);
        setViewVisible(binding.bannerIndicator, !isEmptyBanner);
        setViewVisible(binding.bannerSection, !isEmptyBanner);
    }

    /**
     * Before the first menu list arrives, a tap only triggers notifyChartList. Once the menu
     * exists, the remembered selection is checked again before g() runs.
     */
    private void onClick(View view) {
        if (this.filterMenu == null) {
            refreshPresenter();
        }
        if (this.filterMenu != null) {
            Menu menu = this.filterMenu.e();
            menu.setGroupCheckable(0, true, true);
            if (menu.size() > 0) {
                // selectedMenuId was kept below the menu size when the menu was last rebuilt, so
                // this index is valid.
                menu.getItem(this.selectedMenuId).setChecked(true);
            }
            this.filterMenu.g();
        }
    }

    public void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Log.d("MakerMainActivity", oldScrollY + ", " + scrollY);
        updateActionBarAlpha(scrollY);
    }

    @Override
    protected void onAccountAuthed(boolean sucDailyBonus) {
        super.onAccountAuthed(sucDailyBonus);
        // A fresh token is requested after each successful account authorization.
        requestNewestToken();
    }

    @Override
    public void postLoginSuccess() {
        super.postLoginSuccess();
        // Chart data is requested only after login succeeds, unlike the banner and list requests
        // made in onCreate.
        presenter.requestMakerCharts();
    }

    @Override
    public void onBannerListLoaded(List banners) {
        // Each MakerAcData becomes a MakerBannerItem carrying its summary, name, id, image,
        // participant count, switch and icon list. topicType and type stay 0. An element of any
        // other type throws ClassCastException.
        List items = new ArrayList();
        Iterator it = banners.iterator();
        while (it.hasNext()) {
            MakerAcData data = (MakerAcData) it.next();
            MakerBannerItem item = new MakerBannerItem();
            item.setContent(data.getActivity_summary());
            item.setTitle(data.getActivity_name());
            item.setBannerId(data.getId());
            item.setImageUrl(data.getImage_url());
            item.setNumber(data.getParticipantsNumber());
            item.setNumberSwitch(data.getPeopleNumberSwitch());
            item.setAvatarUrls(data.getIcon());
            items.add(item);
        }
        showBanners(items);
    }

    @Override
    public void onTopicListLoaded(List topics) {
        if (this.topicAdapter != null) {
            this.topicAdapter.setData(topics);
        }
    }

    @Override
    public void onActivityListLoaded(List result) {
        if (activityAdapter != null) {
            activityAdapter.setData(result);
        }
        this.binding.emptyView.setVisibility((result == null || result.size() == 0) ? 8 : 0);
    }


    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = ActivityMakerMainBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        this.presenter = new MakerPresenter(this, this);
        setPagePresenter(this.presenter);
        initActionBar();
        // The offsets are read before the scroll listener is attached below, so
        // updateActionBarAlpha never works with them at zero.
        this.collapseOffset = getResources().getDimensionPixelOffset(DimenRes.headerCollapseOffset);
        this.fadeOffset = getResources().getDimensionPixelOffset(DimenRes.headerFadeOffset);
        initRecyclerViews();
        this.binding.scrollView.setOnScrollChangeListener(this::onScrollChanged);
        binding.filterAnchor.setOnClickListener(view -> onClick(view));
        setupClickListeners();
        this.showMenu = false;
        // Banners and the activity list are requested before the login check, so they load whether
        // or not an account is signed in.
        this.presenter.requestBanner();
        this.presenter.requestList();
        if (MzAccountAuthHelper.isFlymeLogin(this)) {
            initAccount(false);
        }
    }


    @Override
    public void onMenuListLoaded(List acList) {
        // The menu object is built once and reused; each call clears and refills its items.
        if (this.filterMenu == null) {
            this.filterMenu = new p_2(this, binding.filterAnchor);
        }
        boolean isEmpty = acList == null || acList.size() == 0;
        // The filter row is hidden when the list is null or empty, so there is nothing to choose.
        binding.filterLayout.setVisibility(isEmpty ? 8 : 0);
        int len = acList == null ? 0 : acList.size();
        this.filterMenu.e().clear();
        for (int i = 0; i < len; i++) {
            MakerAcBaseData acData = (MakerAcBaseData) acList.get(i);
            // Group 0 and item id i make each entry's id equal to its list index, which is the
            // value the selection lambda sends to requestRankDataByIndex.
            this.filterMenu.e().add(0, i, 0, acData.getActivity_name());
        }
        Menu menu = this.filterMenu.e();
        // Picking an entry stores its id, shows its title in filterText and requests ranking data
        // for that index. The lambda is registered again on every rebuild.
        this.filterMenu.f(item -> {
            this.selectedMenuId = item.getItemId();
            binding.filterText.setText(item.getTitle());
            if (this.presenter != null) {
                this.presenter.requestRankDataByIndex(this.selectedMenuId);
            }
            return false;
        });
        menu.setGroupCheckable(0, true, true);
        // A selection past the end of a shorter list falls back to the first item.
        if (menu.size() > 0) {
            // A selection past the end of the new list falls back to 0; for example, a stored 4
            // with three entries becomes 0.
            if (this.selectedMenuId >= menu.size()) {
                this.selectedMenuId = 0;
            }
            // Only the label is restored here; no ranking request is sent for the restored
            // selection.
            MenuItem first = menu.getItem(this.selectedMenuId);
            first.setCheckable(true);
            binding.filterText.setText(first.getTitle());
        }
    }

}
