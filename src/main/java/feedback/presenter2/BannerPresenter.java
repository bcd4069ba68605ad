/*
 * Drives a web page showing one banner's detail. onCreate reads the banner id and title from the
 * launch bundle, and onLoadHead passes a BannerDetailData to setupData and creates the share
 * request. init then loads the detail and the share info for that id. The detail stored by
 * onHeadInfoLoaded backs the page type and the helpful, helpless and praised answers, each of
 * which falls back to a fixed value when no detail has loaded.
 */
package feedback.presenter2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.meizu.feedback.feedback.activity.faq.FaqDetailActivity;
import com.meizu.feedback.feedback.entity.banner.BannerDetailInfo;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.share.ShareInfo;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.PushUtils;

import view.WebPageView;

import java.util.List;

import app.feedback.share.ShareDataNet;
import helpdata.BannerDetailData;

import presenter.WebPagePresenter;

import util.ListUtils;

public class BannerPresenter extends WebPagePresenter {

    private String tag = "BannerPresenter";

    private int bannerId;
    private String title;
    private BannerDetailInfo mBannerDetail;
    private ShareInfo shareInfo;
    /**
     * Only onLoadHead assigns this, so init must run after it.
     */
    private ShareDataNet detailRequest;

    public BannerPresenter(Activity activity, WebPageView view, Bundle bundle) {
        super(activity, view, bundle);
    }

    private void loadShareInfo() {
        detailRequest.loadData(new IRxSubscriber() {
            public void handleSuccess(BaseEntity baseEntity) {
                // A null response is ignored. For a non-empty list only the first element becomes
                // the share info, and an empty list keeps the previous value.
                if (baseEntity != null) {
                    Log.d(tag, "onSubscribeSuccess: BaseEntity = " + baseEntity.toString());
                    List shareInfoList = baseEntity.getData();
                    if (!ListUtils.isEmpty(shareInfoList)) {
                        shareInfo = (ShareInfo) shareInfoList.get(0);
                    }

                    Log.d(tag, "onSubscribeSuccess: ShareInfo = " + shareInfo);
                }
            }

            @Override
            public void onSubscribeSuccess(Object object) {
                handleSuccess((BaseEntity) object);
            }
        }, "2", String.valueOf(bannerId));
    }

    @Override
    public String getPageName() {
        return title;
    }

    @Override
    public void init() {
        loadData(String.valueOf(bannerId));
        loadShareInfo();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Push launches carry the id as a string, so it is parsed, and a non-numeric or absent
        // value makes parseInt throw NumberFormatException. Other launches store it as an int,
        // which reads as 0 when absent.
        if (PushUtils.isComeFromPush(bundle)) {
            String idStr = bundle.getString("banner_id");
            bannerId = Integer.parseInt(idStr);
            FeedbackCommonUtils.logInfo(tag, "Come from push mBannerId =" + bannerId);
        } else {
            bannerId  = bundle.getInt("banner_id");
        }
        title = bundle.getString("title");
    }

    @Override
    public void onLoadHead() {
        setupData(new BannerDetailData());
        detailRequest = new ShareDataNet();
    }

    @Override
    public void onHeadInfoLoaded(DataSupportBase baseHeadInfo) {
        super.onHeadInfoLoaded(baseHeadInfo);
        FeedbackCommonUtils.logInfo(tag, "onLoadDataSuccess baseHeadInfo =" + baseHeadInfo);
        mBannerDetail = (BannerDetailInfo) baseHeadInfo;
    }

    @Override
    public int getPageType() {
        // Type 0 is returned only when a detail has loaded and its show-click flag is 0; otherwise
        // the type is 6.
        return (mBannerDetail == null || mBannerDetail.getShowClick() != 0) ? 6 : 0;
    }

    public int getBannerId() {
        return bannerId;
    }

    public int getHelpfulNum() {
        int result;
        // Before the detail arrives the count reads 0.
        if (mBannerDetail == null) {
            result = 0;
            FeedbackCommonUtils.logInfo(tag, "getHelpfulNum result false because mBannerDetailInfo is null");
        } else {
            result = mBannerDetail.getHelpful();
        }
        return result;
    }

    public int getHelplessNum() {
        int result;
        if (mBannerDetail == null) {
            result = 0;
            FeedbackCommonUtils.logInfo(tag, "getHelplessNum result false because mBannerDetailInfo is null");
        } else {
            result = mBannerDetail.getHelpless();
        }
        return result;
    }

    public boolean hasPraised() {
        boolean result;
        // This flag short-circuits to true before any detail is checked. Otherwise an isClicked
        // value of 0 counts as praised, and a missing detail counts as not praised.
        if (FaqDetailActivity.FALSE_VALUE) {
            return true;
        }

        if (mBannerDetail == null) {
            result = false;
            FeedbackCommonUtils.logInfo(tag, "hasPraised result false because faqDetailsInfo is null");
        } else {
            FeedbackCommonUtils.logInfo(tag, "getIsPraise getIsClicked =: " + mBannerDetail.getIsClicked());
            result = mBannerDetail.getIsClicked() == 0;
        }
        return result;
    }

    /**
     * Null until the share request returns a non-empty list.
     */
    public ShareInfo getShareInfo() {
        return shareInfo;
    }

}
