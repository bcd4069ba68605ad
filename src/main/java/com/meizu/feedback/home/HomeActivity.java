/*
 * Runs the help home screen: banners, a tutorial list, a favorites entry, a search bar, a handbook
 * link and a chat menu action, each opening its own screen. onCreate binds the views, registers
 * LiveData observers on HomeViewModel and asks for permissions. Data is requested from
 * onPermissionReady and again from refreshAfterNetWorkAvailable, and it comes back through the
 * tutorial, banner and error observers. A load error hides the content and footer, and a later
 * refresh shows them again. The favorites entry is redrawn on resume and through the SectionModel
 * callback. On a tablet the screen opens chat and finishes at once.
 */
package com.meizu.feedback.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.file.WindowStyleUtils;
import app.resources2.DrawableRes;
import app.resources2.StringRes;
import app.resources2.StringResourceIds;
import app.resources2.TransitionRes;
import app.resources2.ViewResourceIds;

import navigation.ActivityNavigator;
import util.DimenUtils;

import com.meizu.feedback.chatbot.activity.ChatMainActivity;
import com.meizu.feedback.feedback.activity.WebViewActivity;
import com.meizu.feedback.feedback.activity.maker.MakerMainActivity;
import com.meizu.feedback.feedback.entity.fck.DraftInfo;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.framework.base.activity.CustomFlymeWebViewActivity;
import com.meizu.feedback.framework.widget.LoadingStatusView;
import com.meizu.feedback.home.entity.HomeBanner;
import com.meizu.feedback.tutorial.bean.TutorialItem;
import com.meizu.feedback.tutorial.model.SectionModel;
import com.meizu.feedback.tutorial.ui.TutorialDetailActivity;
import com.meizu.feedback.utils.DeviceTypeUtil;
import com.meizu.feedback.utils.FeedbackPrefs;
import com.meizu.feedback.utils.FileUtils2;
import com.meizu.feedback.utils.PolicyUtil;
import com.meizu.feedback.utils.SystemPropertiesUtils;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.ViewUtils;

import feedback.auth.MzAccountAuthHelper;
import feedback.viewmodel.HomeViewModel;

import flyme.support.v7.widget.MzRecyclerView;

import network.NetworkUtil;

import event.FeedbackEvent;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class HomeActivity extends BaseActivity {
    private ViewPager2 bannerPager;
    private ViewGroup sectionEntry;
    private MzRecyclerView tutorialList;
    private HomeViewModel viewModel;
    private View searchBox;
    private View footerView;
    private View contentView;
    private LoadingStatusView loadingStatus;
    private WeakReference selfRef;

    /**
     * Missing or empty web_url extras do nothing; otherwise the page opens with the optional
     * title.
     */
    private void handleWebIntent(Intent intent) {
        String url = intent.getStringExtra("web_url");
        String title = intent.getStringExtra("web_title");
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.actionStartWithType(this, 5, url, title);
        }
    }

    /**
     * Example: "a.html?x=1" becomes "a.html?x=1&type=1", "a.html?" becomes "a.html?type=1" and
     * "a.html" becomes "a.html?type=1". A URL with "=" but no "?" still gets "?".
     */
    private String appendTypeParam(String url) {
        // URL 已带参数时追加 &type=1，仅有 ? 时直接追加 type=1，否则追加 ?type=1
        String str = url.contains("?") ? (url.contains("=") ? "&" : "") : "?";
        return url + str + "type=1";
    }

    /**
     * Takes the model and firmware from static fields on HomeViewModel and appends them as the
     * machine and firmware query values.
     */
    private String buildHandbookUrl() {
        // 设备型号
        String model = HomeViewModel.deviceModel;
        //固件版本
        String firmware = HomeViewModel.firmwareVersion;

        // 构建URL字符串
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://r2.mzres.com/business/system/setting/handbook/index.html");
        urlBuilder.append("?machine=").append(model);
        urlBuilder.append("&firmware=").append(firmware);

        return urlBuilder.toString();
    }

    /**
     * sectionEntry must be assigned here before updateSectionCount and the SectionModel callback
     * use it. The "-1" id passed on click opens the favorites list in the tutorial detail screen.
     */
    private void setupFavoritesGuide() {
        sectionEntry = findViewById(ViewResourceIds.favoritesEntry);

        ViewGroup guideContainer = sectionEntry.findViewById(ViewResourceIds.itemContainer);
        guideContainer.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                HomeActivity homeActivity = HomeActivity.this;

                TutorialDetailActivity.start(HomeActivity.this, "-1", homeActivity.getString(StringRes.favoritesTitle));
                UsageStatsUtils.onEvent("guide_favorites", null);
            }
        });
        updateSectionCount();
    }

    private void setupSearchBox() {
        // The input is made non-focusable with no cursor, so a tap never opens the keyboard here
        // and only launches the search screen.
        searchBox = findViewById(ViewResourceIds.searchBar);
        EditText searchInput = searchBox.findViewById(ViewResourceIds.searchInput);
        searchInput.setFocusable(false);
        searchInput.setCursorVisible(false);

        searchBox.findViewById(ViewResourceIds.searchInput).setOnClickListener(v -> {
            Intent searchIntent = new Intent(HomeActivity.this, GlobalSearchActivity.class);
            // setFlags replaces every existing flag. CLEAR_TOP drops activities above an existing
            // search screen in the task instead of stacking a new one.
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Window window = HomeActivity.this.getWindow();
            // The exit transition is set on the window before navigating so that it applies to
            // this launch.
            Transition transition = TransitionInflater.from(HomeActivity.this).inflateTransition(TransitionRes.searchExit);
            window.setExitTransition(transition);

            ActivityNavigator.navigate(HomeActivity.this, searchIntent);
        });
    }

    private void openHandbook(View v) {
        // Opens the handbook URL, passing the page and stats keys used for this page, and then
        // logs a usage event with the device name and display version.
        CustomFlymeWebViewActivity.actionStart(HomeActivity.this, null, this.buildHandbookUrl(), true, true, true, false, "page_manual", "manual_pv", "manual_durate");

        Map<String, String> params = new HashMap<>();
        params.put("device", SystemPropertiesUtils.getMobileName());
        params.put("version", SystemPropertiesUtils.getDisplayVersion());
        UsageStatsUtils.onEventWithParams("support_handbook", "HomeActivity", params);
    }

    private void showTutorials(List result) {
        // Keeps only items whose getBigTitleImg() is false. Example: 4 items, one flagged, show 3.
        List<TutorialItem> filtered = new ArrayList();
        for (TutorialItem item : (List<TutorialItem>) result) {
            if (!item.getBigTitleImg()) {
                filtered.add(item);
            }
        }
        this.setupTutorialList(filtered);
    }

    /**
     * With no connection the status view shows the no-network state, otherwise the generic error.
     * Content and footer turn INVISIBLE, keeping their layout space, until
     * refreshAfterNetWorkAvailable makes them visible again.
     */
    private void showLoadError(Throwable err) {
        if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
            this.loadingStatus.setStatus(LoadingStatusView.STATUS_NO_NETWORK);
        } else {
            this.loadingStatus.setStatus(LoadingStatusView.STATUS_ERROR);
        }
        this.contentView.setVisibility(View.INVISIBLE);
        this.footerView.setVisibility(View.INVISIBLE);
    }

    private void onBannersLoaded(List result) {
        this.showBanners(result);
    }

    @Override
    public void refreshAfterNetWorkAvailable() {
        // Does nothing while offline. Otherwise it clears the status that showLoadError set,
        // restores both views and asks for data again with the current user id.
        if (NetworkUtil.isNetworkAvailable(this.appContext)) {
            this.getLoadingStatusView().setStatus(LoadingStatusView.STATUS_NONE);
            this.footerView.setVisibility(View.VISIBLE);
            this.contentView.setVisibility(View.VISIBLE);
            this.viewModel.requestData(this, MzAccountAuthHelper.getUserId(this));
        }
    }

    @Override
    public void onBackPressed() {
        this.searchBox.setVisibility(View.INVISIBLE);
        super.onBackPressed();
    }

    private void onBannerClicked(HomeBanner banner) {
        // The click is logged for every banner type before dispatch. Types not matched below are
        // only logged.
        UsageStatsUtils.onEventWithValue("click_onboarding", "HomeActivity", "id", String.valueOf(banner.getBannerId()));
        // For type 3 the content is a URL, which gets the type parameter; for type 8 the content
        // is passed as the tutorial id.
        if (banner.getType() == 3 && !banner.getContent().isEmpty()) {
            CustomFlymeWebViewActivity.actionStart(this, null, this.appendTypeParam(banner.getContent()), true, true, true, true, null, null, null);
        } else if (banner.getType() == 8) {
            TutorialDetailActivity.start(this, banner.getContent(), banner.getTitle());
        } else if (banner.getType() == 9) {
            startActivity(new Intent(this, MakerMainActivity.class));
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.showBackNavigation();

        setContentView(StringResourceIds.activityHome);
        // The weak reference is handed to PolicyUtil so that dialogs and checks do not hold the
        // activity strongly.
        selfRef = new WeakReference<>(this);

        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        bannerPager = findViewById(ViewResourceIds.bannerPager);
        loadingStatus = findViewById(ViewResourceIds.loadingStatus);
        contentView = findViewById(ViewResourceIds.contentLayout);
        footerView = findViewById(ViewResourceIds.footerLayout);
        // 关闭 ViewPager2 内部 RecyclerView 的越界滚动效果
        RecyclerView recyclerView = (RecyclerView) bannerPager.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Registers the status view with the base class, so getLoadingStatusView in
        // refreshAfterNetWorkAvailable returns this same view.
        setLoadingStatusView(loadingStatus);
        tutorialList = findViewById(ViewResourceIds.tutorialList);
        tutorialList.setOverScrollEnable(false);
        tutorialList.Z0();

        setupFavoritesGuide();
        findViewById(ViewResourceIds.handbookEntry).setOnClickListener(this::openHandbook);

        // onPermissionReady, which starts the first data request, is driven from this call.
        // LiveData hands its latest value to observers registered later, so observeViewModel
        // running after it still receives results.
        initPermission();

        // The newest-policy check runs only when this preference flag is set.
        if (FeedbackPrefs.getBoolean2(this, "show_full_mode_cta_dialog")) {
            PolicyUtil.checkNewestPolicy(selfRef);
        }

        observeViewModel();
        setupSearchBox();

        // 清理孤立图片
        FileUtils2.deleteUnusedImages(DataSupport.findAll(DraftInfo.class));
        // Registered after setupFavoritesGuide, so the callback always finds sectionEntry set.
        SectionModel.setCallback(this::updateSectionCount);

        //小组件上的点击事件
        if (getIntent() != null && getIntent().getBooleanExtra("key_from_widget", false)) {
            UsageStatsUtils.onEvent("click_guide_widget", null);
        }

        WindowStyleUtils.applyStatusBarStyle(HomeActivity.this);

        // On a tablet all the setup above has already run, but the activity finishes right away
        // and the web intent is not handled.
        if(DeviceTypeUtil.isTablet()){
            openChatMain();
            finish();
        }else {
            handleWebIntent(getIntent());
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1, with a custom action view that is always shown. The listener goes on that
        // view because it receives the taps, not the item.
        MenuItem addItem = menu.add(0, 1, 0, StringRes.chatMenuTitle);
        addItem.setActionView(StringResourceIds.chatActionView);
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        addItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Chat opens only from onDone, after the basic-mode dialog flow completes.
                PolicyUtil.showBasicModeCtaDialog(HomeActivity.this.selfRef, false, true, new PolicyUtil.CtaCallback() {
                    @Override // com.meizu.feedback.utils.PolicyUtil.CtaCallback
                    public void onDone() {
                        HomeActivity.this.openChatMain();
                    }
                });
            }
        });
        // Returning true makes the menu show.
        return true;
    }

    private void openChatMain() {
        Intent intent = new Intent(this, ChatMainActivity.class);
        intent.putExtra("is_from_home", true);
        startActivity(intent);
    }

    private void observeViewModel() {
        viewModel.tutorialsLiveData.observe(this, list -> showTutorials((List) list));
        viewModel.errorLiveData.observe(this, err -> showLoadError((Throwable) err));
        viewModel.bannersLiveData.observe(this, list -> onBannersLoaded((List) list));
    }

    private void showBanners(List<HomeBanner> banners) {
        // Each banner emission builds a new adapter, replacing the previous pages.
        BannerAdapter adapter = new BannerAdapter(this, banners, this::onBannerClicked);
        bannerPager.setAdapter(adapter);
    }

    private void updateSectionCount() {
        // Called from setupFavoritesGuide, from onResume and through the SectionModel callback.
        // Example: 3 favorites show the entry with the count 3 in its subtitle, while 0 favorites
        // set it to GONE and free its space.
        int count = SectionModel.getFavoriteSections().size();
        if (count > 0) {
            sectionEntry.setVisibility(View.VISIBLE);
            ImageView guideImage = sectionEntry.findViewById(ViewResourceIds.itemImage);
            guideImage.setImageResource(DrawableRes.favoritesIcon);

            TextView titleText = sectionEntry.findViewById(ViewResourceIds.itemTitle);
            titleText.setText(StringRes.favoritesTitle);

            TextView subtitle = sectionEntry.findViewById(ViewResourceIds.itemSubtitle);
            subtitle.setText(this.getString(StringRes.favoritesCount, count));
        } else {
            sectionEntry.setVisibility(View.GONE);
        }
    }

    private void onTutorialClicked(TutorialItem item) {
        TutorialDetailActivity.start(this, item.getTutorialId(), item.getTitle());
    }

    private void setupTutorialList(List<TutorialItem> items) {
        TutorialListAdapter adapter = new TutorialListAdapter(items, this::onTutorialClicked);
        // Vertical scrolling is turned off in the layout manager, so this list never scrolls
        // itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tutorialList.setLayoutManager(layoutManager);
        tutorialList.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FeedbackEvent event) {
        // Any FeedbackEvent, whatever it holds, reruns the draft image cleanup on the main thread.
        FileUtils2.deleteUnusedImages(DataSupport.findAll(DraftInfo.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSectionCount();
    }

    @Override
    protected void onPermissionReady() {
        // The first data load waits for permissions and uses the signed-in user id.
        this.viewModel.requestData(this, MzAccountAuthHelper.getUserId(this));
        setUserKey("page_home_activity");
    }

    /**
     * Adapter for the tutorial cards. It pads the first and last cards and gives each position a
     * type through immersiveItemType that depends on whether it is first, middle, last or the only
     * card.
     */
    static class TutorialListAdapter extends MzRecyclerView.c_2 {
        private final List<TutorialItem> items;

        private final OnTutorialClickListener clickListener;

        public interface OnTutorialClickListener {
            void onTutorialClick(TutorialItem tutorialItem);
        }

        static class TutorialViewHolder extends RecyclerView.ViewHolder {
            View itemRoot;
            ImageView cover;
            TextView titleView;
            TextView subtitleView;

            public TutorialViewHolder(View itemView) {
                super(itemView);
                itemRoot = itemView.findViewById(ViewResourceIds.itemContainer);
                cover = itemView.findViewById(ViewResourceIds.itemImage);
                titleView = itemView.findViewById(ViewResourceIds.itemTitle);
                subtitleView = itemView.findViewById(ViewResourceIds.itemSubtitle);
            }
        }

        public TutorialListAdapter(List<TutorialItem> items, OnTutorialClickListener clickListener) {
            this.items = items;
            this.clickListener = clickListener;
        }

        private void onItemClick(TutorialItem tutorialItem, View view) {
            if (clickListener != null) {
                clickListener.onTutorialClick(tutorialItem);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void bindViewHolder(TutorialViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // 24dp is converted to pixels and truncated to an int.
            int defaultPadding = (int) DimenUtils.dpToPx(24.0F, holder.itemView.getContext());

            // Only the top and bottom padding change; left and right are kept. Example with 3
            // items: position 0 gets a 24dp top, position 2 a 24dp bottom, and position 1 keeps
            // its current padding. A single item gets both.
            if (items != null) {
                if (items.size() == 1) {
                    holder.itemView.setPadding(
                            holder.itemView.getPaddingLeft(),
                            defaultPadding, holder.itemView.getPaddingRight(), defaultPadding);

                } else {
                    if (position == 0) {
                        holder.itemView.setPadding(
                                holder.itemView.getPaddingLeft(),
                                defaultPadding,
                                holder.itemView.getPaddingRight(),
                                holder.itemView.getPaddingBottom());
                    }
                    if (position == (items.size() - 1)) {
                        holder.itemView.setPadding(
                                holder.itemView.getPaddingLeft(),
                                holder.itemView.getPaddingTop(),
                                holder.itemView.getPaddingRight(),
                                defaultPadding);
                    }
                }
            }

            TutorialItem item = items.get(position);
            ViewUtils.loadImageWithGlide(holder.cover, item.getTitleImg());
            holder.titleView.setText(item.getTitle());
            holder.subtitleView.setText(item.getSubTitle());
            // Each bind replaces the recycled holder's click listener so it reports the item now
            // shown.
            holder.itemRoot.setOnClickListener((View view) -> onItemClick(item, view));

        }

        @Override
        public int immersiveItemType(int position) {
            // A single card returns 3. Otherwise the first card is 0, the last is 2 and the rest
            // are 1, so 2 items give 0 and 2 and never 1.
            if (items.size() == 1) {
                return 3;
            }

            if (position == 0) {
                return 0;
            } else if (position == (items.size() - 1)) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public TutorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(StringResourceIds.tutorialItem, parent, false);
            return new TutorialViewHolder(view);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates TutorialViewHolder instances.
            TutorialViewHolder vh = (TutorialViewHolder) holder;
            bindViewHolder(vh, position);
        }
    }
}
