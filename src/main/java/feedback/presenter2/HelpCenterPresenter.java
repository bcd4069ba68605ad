/*
 * Runs the help center list page. onRefresh builds four request objects and checks whether a given
 * package is installed. init then starts all four requests, and each success callback stores its
 * list and pushes it to the view between beginUpdate and endUpdate. Banner clicks are routed by
 * banner type to the matching screen, and each click is recorded as a usage event. onDestroy
 * clears the navigation, banner and record lists and releases every request that was created.
 */
package feedback.presenter2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.feedback.feedback.activity.WebViewActivity;
import com.meizu.feedback.feedback.activity.faq.BannerPageActivity;
import com.meizu.feedback.feedback.activity.faq.FaqDetailActivity;
import com.meizu.feedback.feedback.activity.faq.FaqListActivity;
import com.meizu.feedback.feedback.activity.topic.ChoiceListActivity;
import com.meizu.feedback.feedback.activity.topic.TopicBannerActivity;
import com.meizu.feedback.feedback.activity.topic.TopicListActivity;
import com.meizu.feedback.feedback.activity.topic.TopicPageActivity;
import com.meizu.feedback.feedback.activity.topic.TopicViewPagerActivity;
import com.meizu.feedback.feedback.entity.banner.BannerInfo;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.IRequestData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.ResponseExtraUtils;
import com.meizu.feedback.utils.UsageStatsUtils;

import app.data.TutorialInfoData;

import views.HelpCenterView;

import presenter.BaseListPresenter;

import helpdata.BannerListData;
import helpdata.NavigationData;
import helpdata.QuestionnaireData;

import java.util.List;

public class HelpCenterPresenter extends BaseListPresenter {

    /**
     * Each list holds the last data delivered by its request and stays null until that request
     * succeeds.
     */
    private List navigationInfoList;
    private List sectionInfoList;
    private List bannerInfoList;
    private List questionnaireInfoList;
    private List recordList;
    private IRequestData bannerRequest;
    private IRequestData navigationRequest;
    private QuestionnaireData questionnaireRequest;
    private TutorialInfoData sectionRequest;
    private HelpCenterView view;
    /**
     * Set to 1 when the package checked in onRefresh is installed and 0 otherwise; it is sent with
     * the navigation request.
     */
    private int hasRemote;

    public HelpCenterPresenter(Activity activity, HelpCenterView view, Bundle bundle) {
        super(activity, view, bundle);
        // Stored with its HelpCenterView type, because the request callbacks call its
        // updateBanner, updateNavigation, updateVerticalBanner and updateTutorial methods.
        this.view = view;
    }

    private void enterToBannerPage(BannerInfo bannerInfo) {
        FeedbackCommonUtils.logInfo("HelpCenterPresenter", "enterToBannerPageActivity getTitle() = " + bannerInfo.getTitle());
        // Opens the banner page keyed by the banner's own id rather than its content.
        BannerPageActivity.start(getActivity(), bannerInfo.getBannerId(), bannerInfo.getTitle());
    }

    private void enterToChoiceList(BannerInfo bannerInfo) {
        FeedbackCommonUtils.logInfo("HelpCenterPresenter", "enterToChoiceListActivity getTitle() = " + bannerInfo.getTitle());
        ChoiceListActivity.start(getActivity(), bannerInfo.getTitle());
    }

    private void enterToFaqDetail(BannerInfo bannerInfo) {
        FeedbackCommonUtils.logInfo("HelpCenterPresenter", "enterToFaqDetail getTitle() = " + bannerInfo.getTitle());
        // For this type the content field holds the int id passed to FaqDetailActivity; parseInt
        // throws NumberFormatException if it is not a number.
        FaqDetailActivity.start(getActivity(), Integer.parseInt(bannerInfo.getContent()), bannerInfo.getTitle());
    }

    private void enterToQuickApp(BannerInfo bannerInfo) {
        FeedbackCommonUtils.logInfo("HelpCenterPresenter", "enterToQuickAppActivity getTitle() = "
                + bannerInfo.getTitle());
        String param = bannerInfo.getContent();
        // Content must be a positive integer. Null or non-positive content opens nothing, while
        // non-numeric content makes parseInt throw.
        if (param != null) {
            int paramInt = Integer.parseInt(param);
            if (paramInt > 0) {
                // The id is appended as the sectionId query parameter of a link opened with
                // ACTION_VIEW.
                String uriString = "hap://app/com.meizu.flyme.tips/pages/main/itemDetail?sectionId=" + paramInt;
                Uri uri = Uri.parse(uriString);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                FeedbackCommonUtils.logInfo("HelpCenterPresenter", "enterToQuickAppActivity uri = "
                        + uriString);

                // When no app can handle the link, ActivityNotFoundException is caught and only
                // its stack trace is printed. A null activity skips the launch.
                try {
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void enterToTopic(BannerInfo bannerInfo) {
        FeedbackCommonUtils.logInfo("HelpCenterPresenter", "enterToTopic getTitle() = " + bannerInfo.getTitle());
        // Topic type 0 opens the topic page and 1 opens the topic banner page, each with the
        // numeric content as its id; other types do nothing.
        switch (bannerInfo.getTopicType()) {
            case 0:
                TopicPageActivity.start(getActivity(), Integer.parseInt(bannerInfo.getContent()), bannerInfo.getTitle());
                return;
            case 1:
                TopicBannerActivity.start(getActivity(), Integer.parseInt(bannerInfo.getContent()), bannerInfo.getTitle());
                return;
            default:
                return;
        }
    }

    private void enterToTopicList(BannerInfo bannerInfo) {
        FeedbackCommonUtils.logInfo("HelpCenterPresenter", "enterToTopicListActivity getTitle() = " + bannerInfo.getTitle());
        TopicListActivity.start(getActivity(), bannerInfo.getTitle());
    }

    private void enterToTopicViewPage(BannerInfo bannerInfo) {
        FeedbackCommonUtils.logInfo("HelpCenterPresenter", "enterToTopicViewPageActivity getTitle() = " + bannerInfo.getTitle());
        // Content is parsed as the int id handed to the view-pager page.
        TopicViewPagerActivity.start(getActivity(), Integer.parseInt(bannerInfo.getContent()), bannerInfo.getTitle());
    }

    private void enterToWeb(BannerInfo bannerInfo) {
        FeedbackCommonUtils.logInfo("HelpCenterPresenter", "enterToWeb getTitle() = " + bannerInfo.getTitle());
        // The constant 3 is passed through as the launch type, and the content string is passed
        // unparsed.
        WebViewActivity.actionStartWithType(getActivity(), 3, bannerInfo.getContent(), bannerInfo.getTitle());
    }

    private void enterToWonderful(BannerInfo bannerInfo) {
        FeedbackCommonUtils.logInfo("HelpCenterPresenter", "enterToWonderFulActivity getTitle() = " + bannerInfo.getTitle());
        // Ignores content: the list is opened with the fixed arguments 5 and 0 plus the banner's
        // title.
        FaqListActivity.start(getActivity(), 5, 0, bannerInfo.getTitle());
    }

    public void doBannerClick(BannerInfo bannerInfo) {
        FeedbackCommonUtils.logDebug("HelpCenterPresenter", "doBannerClick bannerInfo = " + bannerInfo);
        // Types 0 through 8 each map to one enterTo method. Any other type opens nothing but is
        // still recorded by the usage event below.
        switch (bannerInfo.getType()) {
            case 0:
                enterToBannerPage(bannerInfo);
                break;
            case 1:
                enterToTopic(bannerInfo);
                break;
            case 2:
                enterToFaqDetail(bannerInfo);
                break;
            case 3:
                enterToWeb(bannerInfo);
                break;
            case 4:
                enterToTopicViewPage(bannerInfo);
                break;
            case 5:
                enterToChoiceList(bannerInfo);
                break;
            case 6:
                enterToWonderful(bannerInfo);
                break;
            case 7:
                enterToTopicList(bannerInfo);
                break;
            case 8:
                enterToQuickApp(bannerInfo);
                break;
            default:
                break;
        }
        // Logged after the switch, so it also fires for unknown types. A launch that throws, such
        // as one given non-numeric content, skips it.
        UsageStatsUtils.onEventWithValue("click_help_banner", "HelpCenterPresenter", "banner_id", String.valueOf(bannerInfo.getBannerId()));
    }

    @Override
    public String getPageName() {
        // This page reports no page name.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FeedbackCommonUtils.logInfo("HelpCenterPresenter", "onDestroy");
        // clear() empties the list object itself, so any other holder of the same list also sees
        // it empty.
        if (navigationInfoList != null) {
            navigationInfoList.clear();
            navigationInfoList = null;
        }
        if (bannerInfoList != null) {
            bannerInfoList.clear();
            bannerInfoList = null;
        }
        if (recordList != null) {
            recordList.clear();
            recordList = null;
        }

        // Each request is null-checked because they are only created in onRefresh.
        if (bannerRequest != null) {
            bannerRequest.onDestroy();
        }

        if (navigationRequest != null) {
            navigationRequest.onDestroy();
        }

        if (questionnaireRequest != null) {
            questionnaireRequest.onDestroy();
        }

        if (sectionRequest != null) {
            sectionRequest.onDestroy();
        }
    }

    /**
     * Returns the live list, which is null before the navigation request succeeds and after
     * onDestroy.
     */
    public List getNavigationInfoList() {
        return navigationInfoList;
    }

    @Override
    public void init() {
        FeedbackCommonUtils.logInfo("HelpCenterPresenter", "requestData");
        // init needs onRefresh to have run first, because each request field is dereferenced here
        // without a null check.
        bannerRequest.loadData(new IRxSubscriber() {
            public void handleSuccess(List list) {
                beginUpdate();
                bannerInfoList = list;
                FeedbackCommonUtils.logDebug("HelpCenterPresenter", "mBannerInfoList = " + bannerInfoList.size() + " " + String.valueOf(bannerInfoList));
                view.updateBanner(bannerInfoList);
                endUpdate();
            }

            @Override
            public void onSubscribeSuccess(Object object) {
                handleSuccess((List) object);
            }
        });
        // The navigation request also gets the app id and hasRemote as a "1" or "0" string.
        navigationRequest.loadData(new IRxSubscriber() {
            public void handleSuccess(List list) {
                beginUpdate();
                navigationInfoList = list;
                FeedbackCommonUtils.logDebug("HelpCenterPresenter", "mNavigationInfoList = " + navigationInfoList.size() + " " + String.valueOf(navigationInfoList));
                view.updateNavigation(navigationInfoList);
                endUpdate();
            }

            @Override
            public void onSubscribeSuccess(Object object) {
                handleSuccess((List) object);
            }
        }, AppUtils.getAppId(getActivity().getApplicationContext()), String.valueOf(hasRemote));

        questionnaireRequest.loadData(new IRxSubscriber() {
            public void handleSuccess(BaseEntity baseEntity) {
                beginUpdate();
                // The data list and a scrollType extra arrive together. Only a scrollType of 1
                // passes true as the second argument of updateVerticalBanner.
                questionnaireInfoList = baseEntity.getData();
                FeedbackCommonUtils.logDebug("HelpCenterPresenter", "mQuestionnaireInfoList = " + String.valueOf(questionnaireInfoList));
                int scrollType = ResponseExtraUtils.getIntParam(baseEntity.getExtra(), "scrollType");
                FeedbackCommonUtils.logDebug("HelpCenterPresenter", "scrollType = " + scrollType);
                view.updateVerticalBanner(questionnaireInfoList, scrollType == 1);
                endUpdate();
            }

            @Override
            public void onSubscribeSuccess(Object object) {
                handleSuccess((BaseEntity) object);
            }
        });

        sectionRequest.loadData(new IRxSubscriber() {
            public void handleSuccess(BaseEntity baseEntity) {
                beginUpdate();
                sectionInfoList = baseEntity.getData();
                FeedbackCommonUtils.logDebug("HelpCenterPresenter", "onSubscribeSuccess = " + String.valueOf(sectionInfoList));
                view.updateTutorial(sectionInfoList);
                endUpdate();
            }

            @Override
            public void onSubscribeSuccess(Object object) {
                handleSuccess((BaseEntity) object);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Replaces all four request objects, so a later init uses these new ones.
        bannerRequest = new BannerListData();
        navigationRequest = new NavigationData();
        questionnaireRequest = new QuestionnaireData();
        sectionRequest = new TutorialInfoData();
        // hasRemote is re-evaluated on each refresh, so installing or removing the package between
        // refreshes changes what the next navigation request sends.
        if (AppUtils.isAppInstalled(getActivity(), "com.meizu.remotecooperation")) {
            hasRemote = 1;
        } else {
            hasRemote = 0;
        }

        FeedbackCommonUtils.logInfo("HelpCenterPresenter", "mParamHasRemote =" + hasRemote);
    }
}
