/*
 * Builds the help-center home screen: up to four navigation slots, an image banner pager, a
 * flipping questionnaire strip, and a tutorial list with a look-more entry. HelpCenterPresenter,
 * created in createPresenter, sends data back through the HelpCenterView callbacks
 * updateNavigation, updateBanner, updateVerticalBanner and updateTutorial, and each callback
 * reveals its own section. setupViews must run before those callbacks, because it looks up the
 * views, prepares the questionnaire adapter and rebuilds the static navItems slot list that
 * updateNavigation trims. Lifecycle hooks pause, resume and release the banner and flipper
 * animations. Navigation and banner taps are throttled, then routed to activities by navigation
 * type or by the presenter.
 */
package feedback.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.resources2.DimenRes;
import app.resources2.StringRes;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;
import app.feedback.ui.QuestionnaireBannerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.meizu.feedback.activity.MainActivity;
import com.meizu.feedback.feedback.activity.faq.FaqCategoryActivity;
import com.meizu.feedback.feedback.activity.faq.FaqListActivity;
import com.meizu.feedback.feedback.activity.faq.FaqSuggestListActivity;
import com.meizu.feedback.feedback.activity.faq.FaqTopListActivity;
import com.meizu.feedback.feedback.activity.fck.FckCategoryActivity;
import com.meizu.feedback.feedback.activity.topic.ChoiceListActivity;
import com.meizu.feedback.feedback.activity.topic.TopicListActivity;
import com.meizu.feedback.feedback.entity.banner.BannerInfo;
import com.meizu.feedback.feedback.entity.home.NavigationInfo;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.framework.widget.AutoVerticalFlipperView;
import com.meizu.feedback.framework.widget.DialogHelper;
import com.meizu.feedback.help.activity.HelpDetailActivity;
import com.meizu.feedback.help.activity.HelpListPageActivity;
import com.meizu.feedback.help.entity.AskListInfo;
import com.meizu.feedback.help.entity.QuestionnaireInfo;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.ActionThrottle;
import com.meizu.feedback.utils.FeedbackDialogUtils;
import com.meizu.feedback.utils.HawkUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.ViewUtils;

import feedback.adapter.BannerAdapter;
import feedback.adapter.TutorialAdapter;
import feedback.presenter2.HelpCenterPresenter;

import flyme.support.v4.view.BannerViewPager;

import feedback.listener.BannerClickListener;

import network.NetworkUtil;

import presenter.BaseListPresenter;

import views.HelpCenterView;

import fragment.BaseListFragment;

import request.QuestionnairePvRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class HelpCenterFragment extends BaseListFragment implements View.OnClickListener, BannerClickListener, HelpCenterView {
    private static final String TAG = "HelpCenterFragment";
    /**
     * Stays null until updateBanner runs, and onScrollStateChanged returns early while it is null.
     */
    private BannerViewPager bannerPager;
    private TutorialAdapter tutorialAdapter;
    /**
     * Assigned together with bannerPager at the end of updateBanner. onPause, onResume and
     * onDestroy skip the banner while it is null.
     */
    private BannerAdapter bannerAdapter;
    private AutoVerticalFlipperView verticalFlipper;
    /**
     * Either created in setupViews or taken from the flipper when the flipper already has one, so
     * it always matches the adapter that is attached. Both updateVerticalBanner and the flipper
     * click listener read it.
     */
    private QuestionnaireBannerAdapter verticalAdapter;
    private View verticalContainer;
    /**
     * Set in createPresenter. onClick reads its navigation list, and onBannerClick hands banner
     * taps to it.
     */
    private HelpCenterPresenter navPresenter;
    /**
     * Hidden in setupViews and made visible by showLookMoreEntry once tutorials arrive.
     */
    private View helpEntryView;

    /**
     * Set in onPause and cleared in onResume. The delayed no-network dialog checks it, so the
     * dialog is not shown while the fragment is paused.
     */
    private boolean paused = false;
    private static final int[] iconViewIds = new int[]{
            ViewResourceIds.nav_icon_0, ViewResourceIds.nav_icon_1,
            ViewResourceIds.nav_icon_2, ViewResourceIds.nav_icon_3
    };

    private static final int[] titleViewIds = new int[]{
            ViewResourceIds.nav_title_0, ViewResourceIds.nav_title_1,
            ViewResourceIds.nav_title_2, ViewResourceIds.nav_title_3
    };

    /**
     * One navigation slot: the id of the clickable container, plus a pair holding the icon view id
     * (first) and the title view id (second), which is how updateNavigation reads them.
     */
    static class NavigationNode {
        int viewId;
        Pair iconAndTextIds;

        public NavigationNode(int viewId, int iconViewId, int titleViewId) {
            this.viewId = viewId;
            iconAndTextIds = new Pair(iconViewId, titleViewId);
        }
    }

    private static final int[] itemViewIds = new int[]{
            ViewResourceIds.nav_item_0, ViewResourceIds.nav_item_1,
            ViewResourceIds.nav_item_2, ViewResourceIds.nav_item_3
    };
    /**
     * Static, so the list outlives any one fragment instance; setupViews refills it for each new
     * content view, and updateNavigation may shrink it.
     */
    private static ArrayList navItems = new ArrayList();

    /**
     * The height is the banner width scaled by 381/894 and truncated to int, plus the extra
     * dimension minus the offset dimension. For example, a 1080 px width gives (int)(381 × 1080 /
     * 894) = 460, and extra minus offset is then added to that.
     */
    private void applyBannerHeight(BannerViewPager bannerViewPager) {
        bannerViewPager.setMultyPageHeight(
                (int) (381.f * getResources().getDimensionPixelSize(DimenRes.banner_width) / 894f)
                        + (getResources().getDimensionPixelSize(DimenRes.banner_height_extra) - getResources().getDimensionPixelSize(DimenRes.banner_height_offset)));
    }

    /**
     * Returns null when the fragment is detached or its host is another activity, so callers such
     * as OnTokenError must check the result.
     */
    private MainActivity getMainActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            return (MainActivity) activity;
        }

        return null;
    }

    /**
     * Adjusts the padding of the first navigation icon once Fresco has set its final image. The
     * view is held only weakly, so if the view has been released the callback does nothing.
     */
    private static class ImageLoadListener extends BaseControllerListener {
        WeakReference viewRef;

        private ImageLoadListener(SimpleDraweeView view) {
            viewRef = new WeakReference(view);
        }

        /**
         * This overload has the untyped signature of the raw listener. It casts the info and
         * forwards it to the typed overload below.
         */
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            onFinalImageSet(id, (ImageInfo) imageInfo, animatable);
        }

        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            SimpleDraweeView view = (SimpleDraweeView) viewRef.get();
            if (view == null) {
                return;
            }

            Log.d(TAG, "onFinalImageSet: width=" + imageInfo.getWidth() + " height="
                    + imageInfo.getHeight() + " viewWidth=" + view.getWidth()
                    + " viewHeight=" + view.getHeight());
            // A square image gets 10 dp padding on both sides. An image wider than it is tall gets
            // 10 dp on the left and none on the right. A taller image keeps its current padding.
            // Top and bottom padding are kept in every case.
            if (imageInfo.getHeight() == imageInfo.getWidth()) {
                view.setPadding(ViewUtils.dpToPx(view.getContext(), 10f),
                        view.getPaddingTop(),
                        ViewUtils.dpToPx(view.getContext(), 10f),
                        view.getPaddingBottom());
            } else if (imageInfo.getWidth() > imageInfo.getHeight()) {
                view.setPadding(ViewUtils.dpToPx(view.getContext(), 10f),
                        view.getPaddingTop(),
                        0,
                        view.getPaddingBottom());
            }
        }
    }

    private void openTipsApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the tips quick app through its hap scheme; if nothing handles it, the tap is
        // logged and ignored.
        intent.setData(Uri.parse("hap://app/com.meizu.flyme.tips"));
        try {
            this.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "openTipsApp: no handler", e);
        }
    }

    /**
     * Called from updateTutorial. It shows the look-more row, its arrow icon and its title, and
     * binds a listener only to the more text, which opens the tips app and records a usage event.
     */
    private void showLookMoreEntry() {
        helpEntryView.setVisibility(View.VISIBLE);
        TextView helpTipsEntryTitle = helpEntryView.findViewById(ViewResourceIds.help_entry_title);
        TextView helpEntryText = helpEntryView.findViewById(ViewResourceIds.help_entry_more);
        helpEntryView.findViewById(ViewResourceIds.help_entry_more_icon).setVisibility(View.VISIBLE);
        helpTipsEntryTitle.setText(this.getString(StringRes.help_more_title));

        helpEntryText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTipsApp();
                        UsageStatsUtils.onEvent("click_help_look_more", TAG);
                    }
                }
        );
    }

    /**
     * Each call attaches a new ImageLoadListener, so the padding rule applies to this view. In
     * updateNavigation only slot 0 takes this path.
     */
    private void loadFrescoImage(SimpleDraweeView imageView, String url) {
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setControllerListener(new ImageLoadListener(imageView))
                .build());
    }

    /**
     * Makes this fragment the click handler of every slot still in navItems, and onClick maps the
     * view id back to a slot index. It must run after navItems is refilled in setupViews.
     */
    private void bindNavClicks() {
        Iterator it = navItems.iterator();
        while (it.hasNext()) {
            NavigationNode node = (NavigationNode) it.next();
            if (node != null) {
                View navView = getContentView().findViewById(node.viewId);
                navView.setOnClickListener(this);
            }
        }
    }

    /**
     * Waits 500 ms, then shows the no-network dialog only if all of these hold: the activity is
     * still alive, the loading status view does not report status 1, no content has been shown
     * yet, and the fragment is not paused. If any check fails the dialog is dropped and not tried
     * again.
     */
    private void showDelayedDialog() {
        FeedbackCommonUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (getLoadingStatusView() != null && getLoadingStatusView().getStatus() == 1) {
                    return;
                }

                if (isContentShown()) {
                    return;
                }

                if (paused) {
                    return;
                }

                DialogHelper.showNoNetworkDialog(getActivity());
            }
        }, 500);
    }

    @Override
    public void updateNavigation(List list) {
        // i walks the incoming list in step with the remaining slots.
        int i = 0;
        int goneDataId = -1;
        // A null list logs and returns before the loading state is cleared.
        if (list == null) {
            FeedbackCommonUtils.logInfo(TAG, "mNavigationInfoList is null");
            return;
        }
        View navigationLayoutView = getContentView().findViewById(ViewResourceIds.navigation_layout);
        navigationLayoutView.setVisibility(View.VISIBLE);
        // Only the last slot is dropped each pass, repeated while the list is still shorter than
        // the slots.
        if (list.size() < navItems.size()) {
            goneDataId = navItems.size() - 1;
        }
        // Example: with two entries and four slots, the first pass hides and removes slot 3,
        // leaving three slots, so slot 1 is centred horizontally. The next pass removes slot 2,
        // leaving two slots and no centring. The loop then ends with goneDataId set to -1 because
        // the sizes now match. The loop runs only while goneDataId is above 0, so it never removes
        // slot 0.
        while (goneDataId > 0) {
            FeedbackCommonUtils.logDebug(TAG, " goneDataId " + goneDataId);
            View goneView = getContentView().findViewById(((NavigationNode) navItems.get(goneDataId)).viewId);
            goneView.setVisibility(View.GONE);
            navItems.remove(goneDataId);
            // Slot 1 is recentred only when exactly three slots remain after a removal; with two
            // left the layout is kept as is.
            if (navItems.size() > 2) {
                NavigationNode navigationNode = (NavigationNode) navItems.get(1);
                View navView = getContentView().findViewById(navigationNode.viewId);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) navView.getLayoutParams();
                Log.d(TAG, "updateNavView.ViewGroup.MarginLayoutParams: " + params);
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
                    navView.setLayoutParams(params);
                }
            }
            // Recomputed from the new slot count, so the next pass targets the new last slot, or
            // the loop ends once the list is no longer shorter.
            goneDataId = list.size() < navItems.size() ? navItems.size() - 1 : -1;
        }
        if (navItems.size() > 0) {
            Iterator it = navItems.iterator();
            // Binds slot i to list entry i. i advances even when a node or its ids are missing, so
            // later slots keep their positions in the list.
            while (it.hasNext()) {
                NavigationNode node = (NavigationNode) it.next();
                FeedbackCommonUtils.logDebug(TAG, "getIcon_url =" + ((NavigationInfo) list.get(i)).getIconUrl() + "  getTtitle  =" + ((NavigationInfo) list.get(i)).getTitle() + " node " + node);
                if (!(getContentView() == null || node == null || node.iconAndTextIds == null)) {
                    SimpleDraweeView iconView = getContentView().findViewById(((Integer) node.iconAndTextIds.first).intValue());
                    // Slot 0 loads through Fresco with the padding listener. The other slots go
                    // through ViewUtils.setSimpleDraweeImage and get no ImageLoadListener.
                    if (i == 0) {
                        loadFrescoImage(iconView, ((NavigationInfo) list.get(i)).getIconUrl());
                    } else {
                        ViewUtils.setSimpleDraweeImage(iconView, ((NavigationInfo) list.get(i)).getIconUrl());
                    }
                    ((TextView) getContentView().findViewById(((Integer) node.iconAndTextIds.second).intValue())).setText(((NavigationInfo) list.get(i)).getTitle());
                }
                i++;
            }
        }
        // Content is revealed only if at least one slot survived, but loading is ended for any
        // non-null list.
        if (navItems.size() > 0) {
            showContent();
        }
        hideLoading();
    }

    @Override
    protected void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (bannerPager == null) {
            return;
        }

        Log.d(TAG, "onScrollStateChanged: scrollState=" + scrollState);
        // Touch scrolling and returning to idle each call a different pager method. Other states,
        // such as fling, call neither.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            bannerPager.w0();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            bannerPager.x0();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The paused flag is read by the delayed no-network dialog. Banner animations are paused
        // here and resumed in onResume.
        paused = true;
        if (verticalFlipper != null) {
            verticalFlipper.clearAnimation();
        }

        if (bannerAdapter != null) {
            bannerAdapter.pauseAnimations();
        }
    }

    @Override
    public void updateBanner(List bannerInfos) {
        // A null list leaves the banner hidden and the loading state unchanged.
        if (bannerInfos == null) {
            return;
        }

        BannerViewPager bannerView = getContentView().findViewById(ViewResourceIds.banner_pager);
        applyBannerHeight(bannerView);
        bannerView.setVisibility(View.VISIBLE);
        // A new adapter is built on every call, with this fragment as its click listener, so taps
        // reach onBannerClick.
        BannerAdapter adapter = new BannerAdapter(getActivity(), bannerInfos);
        adapter.setClickListener(this);
        bannerView.setBannerAdapter(adapter);

        // An empty list still shows the pager and ends loading, but it does not reveal the
        // content.
        if (bannerInfos.size() > 0) {
            showContent();
        }

        hideLoading();

        // The fields are assigned last, so the scroll and lifecycle hooks keep skipping the banner
        // until a non-null list has been bound.
        bannerPager = bannerView;
        bannerAdapter = adapter;
    }

    @Override
    public void updateVerticalBanner(List questionnaireInfos, boolean isScroll) {
        FeedbackCommonUtils.logInfo(TAG, "updateVerticalBannerView  questionnaireInfos =" + questionnaireInfos + " isScroll =" + isScroll);
        // Relies on setupViews having set verticalAdapter, verticalFlipper and verticalContainer.
        // A null list returns before any of them is touched.
        if (questionnaireInfos == null) {
            return;
        }

        verticalAdapter.setQuestionnaires(questionnaireInfos);
        // isScroll decides whether the flipper cycles through the questionnaires or stays still.
        if (isScroll) {
            verticalFlipper.startFlipping();
        } else {
            verticalFlipper.stopFlipping();
        }

        // An empty list hides the strip but, unlike a null list, still ends loading.
        if (questionnaireInfos.size() > 0) {
            verticalContainer.setVisibility(View.VISIBLE);
            showContent();
        } else {
            verticalContainer.setVisibility(View.GONE);
        }

        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (bannerAdapter != null) {
            bannerAdapter.resumeAnimations();
        }
    }

    /**
     * Asks the host MainActivity to fetch a new token. Under any other host it does nothing.
     */
    @Override
    public void OnTokenError() {
        if (getMainActivity() != null) {
            FeedbackCommonUtils.logInfo(TAG, "OnTokenError restartGetToken");
            getMainActivity().restartGetToken();
        }
    }

    @Override
    public void onEmptyResult(String typeName) {
    }


    @Override
    public void onBannerClick(BannerInfo bannerInfo) {
        // ActionThrottle.isFastClick drops taps that come too soon after an earlier one. Accepted
        // taps are handled by the presenter.
        if (ActionThrottle.isFastClick()) {
            FeedbackCommonUtils.logInfo(TAG, "click too fast");
            return;
        }
        this.navPresenter.doBannerClick(bannerInfo);
    }

    @Override
    public void onDataLoaded(DataSupportBase result) {
    }

    @Override
    public ListAdapter createAdapter() {
        // Starts with a null list; updateTutorial supplies the tutorials later.
        this.tutorialAdapter = new TutorialAdapter(getActivity(), null);
        return this.tutorialAdapter;
    }

    @Override
    public int getLayoutId() {
        return StringResourceIds.help_center_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The delayed no-network dialog is scheduled only when the network is unavailable at this
        // point.
        if (!NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
            showDelayedDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FeedbackCommonUtils.logInfo(TAG, "onActivityResult");
        // Only request code 10 stores false under first_show_new_guide; any other result is just
        // logged.
        if (requestCode == 10) {
            HawkUtils.putValue("first_show_new_guide", false);
        }
    }

    @Override
    public int getContentLayoutId() {
        return StringResourceIds.help_center_content_layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onClick(View viewv) {
        if (ActionThrottle.isFastClick()) {
            FeedbackCommonUtils.logInfo(TAG, "click too fast");
            return;
        }
        // Indices 0 to 3 follow nav_item_0 to nav_item_3 and index the presenter's navigation
        // list, not navItems. An index past the end of that list is ignored.
        int index = -1;
        List<NavigationInfo> navigationinfos = this.navPresenter.getNavigationInfoList();
        int viewId = viewv.getId();
        if (viewId == ViewResourceIds.nav_item_3) {
            index = 3;
        } else if (viewId == ViewResourceIds.nav_item_2) {
            index = 2;
        } else if (viewId == ViewResourceIds.nav_item_1) {
            index = 1;
        } else if (viewId == ViewResourceIds.nav_item_0) {
            index = 0;
        }
        // A view id outside the four slots is only logged.
        if (index == -1) {
            FeedbackCommonUtils.logInfo(TAG, "error Unexpected onClick() event from: " + viewv);
        } else if (navigationinfos != null && index < navigationinfos.size()) {
            final NavigationInfo navigationInfo = navigationinfos.get(index);
            FeedbackCommonUtils.logInfo(TAG, "icon bar onClick index = " + navigationInfo);
            final int type = navigationInfo.getType();
            // The entry type picks the target; for example, type 2 opens the top FAQ list and type
            // 9 the tips app. Any other type opens nothing, but the usage event below is still
            // sent.
            switch (type) {
                // When the checked package is installed, type 4 first tries that app's feedback
                // action, and shows the simple feedback dialog if starting it throws. When the
                // package is missing, the dialog is shown only if an activity is attached.
                case 4:
                    if (AppUtils.isAppInstalled(this.appContext, "com.meizu.remotecooperation")) {
                        Intent newFeedbackIntent = new Intent("com.meizu.remotecooperation.activity.MainActivity.Feedback");
                        try {
                            startActivity(newFeedbackIntent);
                            break;
                        } catch (Exception e) {
                            showFeedbackDialog();
                            break;
                        }
                    }
                    if (getActivity() != null) {
                        showFeedbackDialog();
                    }
                    break;
                case 5:
                    Bundle arguments = new Bundle();
                    // HelpListPageActivity receives tab value 1 under type_help_list_tab.
                    arguments.putInt("type_help_list_tab", 1);
                    HelpListPageActivity.launch(getActivity(), arguments);
                    break;
                case 6:
                    ChoiceListActivity.start(getActivity(), getString(StringRes.choice_list_title));
                    break;
                case 7:
                    FckCategoryActivity.start(getActivity());
                    break;
                case 8:
                    FaqSuggestListActivity.start(getActivity());
                    break;
                case 9:
                    openTipsApp();
                    break;
                case 0:
                    FaqCategoryActivity.start(getActivity());
                    break;
                case 1:
                    FaqListActivity.start(getActivity(), 1, 0, getString(StringRes.faq_list_title));
                    break;
                case 2:
                    FaqTopListActivity.start(getActivity());
                    break;
                case 3:
                    TopicListActivity.start(getActivity(), getString(StringRes.topic_list_title));
                    break;
                default:
                    break;
            }
            // Sent for every index that is within the list, with the entry type as the value.
            UsageStatsUtils.onEventWithValue("click_navigation", TAG, "navigation_id", String.valueOf(type));
        }
    }

    @Override
    public BaseListPresenter createPresenter() {
        // The presenter is registered with addPresenter as well as returned, and stored for
        // onClick and onBannerClick.
        navPresenter = new HelpCenterPresenter(getActivity(), this, getArguments());
        addPresenter(navPresenter);
        return navPresenter;
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void setupViews() {
        setupListView();
        // Everything below needs the inflated content. Without it no views are bound and navItems
        // keeps its previous contents.
        if (getContentView() != null) {
            helpEntryView = getContentView().findViewById(ViewResourceIds.help_entry);
            helpEntryView.setVisibility(View.GONE);
            verticalFlipper = getContentView().findViewById(ViewResourceIds.vertical_flipper);
            verticalContainer = getContentView().findViewById(ViewResourceIds.vertical_banner_container);
            // Reuses an adapter already attached to the flipper instead of replacing it.
            if (verticalFlipper.getAdapter() == null) {
                verticalAdapter = new QuestionnaireBannerAdapter(getContext());
                verticalFlipper.setAdapter(verticalAdapter);
            } else {
                verticalAdapter = (QuestionnaireBannerAdapter) verticalFlipper.getAdapter();
            }
            verticalFlipper.setFlipperClickListener(new AutoVerticalFlipperView.OnFlipperClickListener() {
                @Override
                public void onFlipperClick(int pos, View view) {
                    FeedbackCommonUtils.logInfo(TAG, "onClick position =" + pos + " count =" + verticalAdapter.getCount());
                    // Positions at or beyond the adapter's current count are ignored.
                    if (pos < verticalAdapter.getCount()) {
                        QuestionnaireInfo questionnaireInfo = verticalAdapter.getQuestionnaire(pos);
                        FeedbackCommonUtils.logInfo(TAG, "onClick post pv questionnaireInfo =" + questionnaireInfo);
                        if (questionnaireInfo != null) {
                            // The page-view request is sent with the questionnaire id, and its
                            // result is only logged. The URL opens straight away without waiting
                            // for that result.
                            new QuestionnairePvRequest().loadData(new IRxSubscriber() {
                                public void handleSuccess(BaseEntity result) {
                                    FeedbackCommonUtils.logInfo(TAG, "onSubscribeSuccess code " + result.getCode());
                                }

                                @Override
                                public void onSubscribeSuccess(Object result) {
                                    handleSuccess((BaseEntity) result);
                                }
                            }, String.valueOf(questionnaireInfo.getId()));
                            openUrl(questionnaireInfo.getUrl());
                        }
                    }
                }
            });
            getListView().setDivider(null);
            getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Refilled for every new content view so a list trimmed by an earlier instance is
            // restored.
            navItems.clear();
            if (navItems.size() <= 0) {
                navItems.add(new NavigationNode(ViewResourceIds.nav_item_0, ViewResourceIds.nav_icon_0, ViewResourceIds.nav_title_0));
                navItems.add(new NavigationNode(ViewResourceIds.nav_item_1, ViewResourceIds.nav_icon_1, ViewResourceIds.nav_title_1));
                navItems.add(new NavigationNode(ViewResourceIds.nav_item_2, ViewResourceIds.nav_icon_2, ViewResourceIds.nav_title_2));
                navItems.add(new NavigationNode(ViewResourceIds.nav_item_3, ViewResourceIds.nav_icon_3, ViewResourceIds.nav_title_3));
            }
            // Wires clicks on all four refilled slots; updateNavigation later hides and drops the
            // slots that have no data.
            bindNavClicks();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's active views when the fragment is destroyed. If no banner was ever
        // bound, nothing happens.
        if (bannerAdapter != null) {
            bannerAdapter.clearActiveViews();
        }
    }

    @Override
    public void updateTutorial(List tutorialInfos) {
        FeedbackCommonUtils.logInfo(TAG, "updateTutorialInfo");
        // Switches to the list and shows the look-more entry even when tutorialInfos is null; only
        // a non-null list replaces the adapter's tutorials. Unlike the other update callbacks, it
        // does not call hideLoading.
        showList();
        showLookMoreEntry();
        if (tutorialInfos != null) {
            tutorialAdapter.setTutorials(tutorialInfos);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the questionnaire flipper once the fragment leaves its activity.
        if (verticalFlipper != null) {
            verticalFlipper.stopFlipping();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The tapped row must be an AskListInfo; a null row is logged and ignored. The detail
        // screen gets the row's ask id and category name, and the usage event records the same id.
        AskListInfo askListInfo = ((AskListInfo) getListView().getItemAtPosition(position));
        if (askListInfo == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error askListInfo is null");
            return;
        }
        HelpDetailActivity.start(getActivity(), askListInfo.getAskId(), askListInfo.getCategoryName());
        UsageStatsUtils.onEventWithValue("click_help_list_item", TAG, "askId", String.valueOf(askListInfo.getAskId()));
    }

    /**
     * Fallback for navigation type 4 when the external feedback action cannot be used.
     */
    private void showFeedbackDialog() {
        new FeedbackDialogUtils(this.getActivity()).showSimpleDialog(this.getString(StringRes.feedback_dialog_title),
                this.getString(StringRes.feedback_dialog_message));
    }
}
