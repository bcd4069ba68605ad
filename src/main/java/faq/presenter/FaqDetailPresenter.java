/*
 * Backs the FAQ detail page. It reads the FAQ id and category name from the launch Bundle, loads
 * the FAQ entry as head data and its related list as paged data, and fetches share info
 * separately. onRefresh creates all three data sources and init then fires the head and share
 * requests, so init depends on onRefresh having run first. The loaded FaqDetailInfo drives the
 * helpful counts, the praise flag, the page size and the "ask a question" navigation.
 */
package faq.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meizu.feedback.feedback.activity.faq.FaqDetailActivity;
import com.meizu.feedback.feedback.activity.fck.FckStraightActivity;
import com.meizu.feedback.feedback.activity.fck.FckSubmitActivity;
import com.meizu.feedback.feedback.entity.faq.FaqDetailInfo;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.share.ShareInfo;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.PushUtils;

import java.util.List;

import app.feedback.faq.FaqDetailDataNet;
import app.feedback.faq.FaqRelateListDataNet;

import app.feedback.share.ShareDataNet;

import presenter.PagedListPresenter;

import view.ListDataView;

import util.ListUtils;

public class FaqDetailPresenter extends PagedListPresenter {
    /**
     * Read from "faq_id": as a numeric string for push launches, as an int otherwise.
     */
    private int faqId;
    private String categoryName;
    /**
     * Stays null until onHeadInfoLoaded runs; several getters below return defaults until then.
     */
    private FaqDetailInfo faqDetailInfo;
    private ShareDataNet detailNet;
    /**
     * Holds the first entry of the last non-empty share response, and stays null until then.
     */
    private ShareInfo shareInfo;
    private Bundle arguments;

    /**
     * Requests share data with the arguments "0" and the FAQ id. detailNet is assigned only in
     * onRefresh, so that must have run before this call.
     */
    private void requestShareInfo() {
        this.detailNet.loadData(new IRxSubscriber() {


            @Override
            public void onSubscribeSuccess(Object obj) {
                onShareInfoLoaded((BaseEntity) obj);
            }

            public void onShareInfoLoaded(BaseEntity baseEntity) {
                if (baseEntity != null) {
                    Log.d("FaqDetailPresenter", "onSubscribeSuccess: BaseEntity = " + baseEntity.toString());
                    List data = baseEntity.getData();
                    // An empty or null data list leaves any earlier shareInfo in place.
                    if (!ListUtils.isEmpty(data)) {
                        FaqDetailPresenter.this.shareInfo = (ShareInfo) data.get(0);
                    }
                    Log.d("FaqDetailPresenter", "onSubscribeSuccess: ShareInfo = " + FaqDetailPresenter.this.shareInfo);
                }
            }
        }, "0", String.valueOf(this.faqId));
    }

    /**
     * Push launches carry faq_id as a String, so it is parsed. A null or non-numeric value makes
     * Integer.parseInt throw NumberFormatException. Other launches carry it as an int, which
     * defaults to 0 when absent.
     */
    private void initVariables() {
        if (this.arguments != null) {
            if (PushUtils.isComeFromPush(this.arguments)) {
                this.faqId = Integer.parseInt(this.arguments.getString("faq_id"));
                FeedbackCommonUtils.logInfo("FaqDetailPresenter", "Come from push mFaqId =" + this.faqId);
            } else {
                this.faqId = this.arguments.getInt("faq_id");
            }
            this.categoryName = this.arguments.getString("category_name");
            FeedbackCommonUtils.logInfo("FaqDetailPresenter", "initVariables  mFaqId =" + this.faqId + " mCategoryName =" + this.categoryName);
        }
    }

    public FaqDetailPresenter(Activity activity, ListDataView listDataView, Bundle bundle) {
        super(activity, listDataView, bundle);
        this.arguments = bundle;
        initVariables();
    }


    /**
     * Needs faqDetailInfo to be loaded. It returns 0 when showClick is 0; otherwise type 1 gives
     * 3, type 2 gives 2, and any other type gives 1. For example, showClick 1 with type 2 gives 2.
     */
    @Override
    public int getPageSize() {
        int i = 1;
        if (this.faqDetailInfo.getShowClick() == 0) {
            return 0;
        }
        int type = this.faqDetailInfo.getType();
        if (type == 1) {
            i = 3;
        } else if (type == 2) {
            i = 2;
        }
        return i;
    }

    public int getFaqId() {
        return this.faqId;
    }

    public int getHelpfulNum() {
        if (this.faqDetailInfo == null) {
            FeedbackCommonUtils.logInfo("FaqDetailPresenter", "getHelpfulNum result false because faqDetailsInfo is null");
            return 0;
        }
        return this.faqDetailInfo.getHelpful();
    }

    public int getHelplessNum() {
        if (this.faqDetailInfo == null) {
            FeedbackCommonUtils.logInfo("FaqDetailPresenter", "getHelplessNum result false because faqDetailsInfo is null");
            return 0;
        }
        return this.faqDetailInfo.getHelpless();
    }

    /**
     * When the FaqDetailActivity flag is set, this returns true without checking the details.
     * Otherwise an isClicked value of 0 counts as praised.
     */
    public boolean hasPraised() {
        if (FaqDetailActivity.FALSE_VALUE) {
            return true;
        }
        if (this.faqDetailInfo == null) {
            FeedbackCommonUtils.logInfo("FaqDetailPresenter", "hasPraised result false because faqDetailsInfo is null");
            return false;
        }
        FeedbackCommonUtils.logInfo("FaqDetailPresenter", "getIsPraise getIsClicked =: " + this.faqDetailInfo.getIsClicked());
        return this.faqDetailInfo.getIsClicked() == 0;
    }

    public ShareInfo getShareInfo() {
        return this.shareInfo;
    }

    /**
     * Reads the base class's head info instead of the cached field, and returns 0 if nothing has
     * loaded yet.
     */
    public int getFaqType() {
        FaqDetailInfo faqDetailInfo = (FaqDetailInfo) getHeadInfo();
        if (faqDetailInfo == null) {
            FeedbackCommonUtils.logInfo("FaqDetailPresenter", "Error faqDetailInfo is null");
            return 0;
        }
        return faqDetailInfo.getType();
    }

    /**
     * Repeats initVariables' parsing for a new Bundle, with the same NumberFormatException risk on
     * push launches. Unlike initVariables, it expects a non-null bundle.
     */
    public void setArguments(Bundle bundle) {
        this.arguments = bundle;
        if (PushUtils.isComeFromPush(bundle)) {
            this.faqId = Integer.parseInt(this.arguments.getString("faq_id"));
            FeedbackCommonUtils.logInfo("FaqDetailPresenter", "Come from push mFaqId =" + this.faqId);
        } else {
            this.faqId = this.arguments.getInt("faq_id");
        }
        this.categoryName = this.arguments.getString("category_name");
        FeedbackCommonUtils.logInfo("FaqDetailPresenter", "setFaqDetailArguments mFaqId =" + this.faqId + "mCategoryName =" + this.categoryName);
    }

    @Override
    public String getPageName() {
        return this.categoryName;
    }

    /**
     * Needs faqDetailInfo to be loaded. It passes the related Q&A category and the installed
     * version of the FAQ's app package to the feedback screen. hasQuickFeedback 1 selects the
     * quick-feedback activity; any other value selects the full submit form.
     */
    public void showQuestionAsk() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        FeedbackCommonUtils.logInfo("FaqDetailPresenter", "showQuestionAskActivity getRelatedQaCategoryId = " + this.faqDetailInfo.getRelatedQaCategoryId());
        bundle.putString("label_title", this.faqDetailInfo.getRelatedQaCategoryTitle());
        bundle.putInt("category_id", this.faqDetailInfo.getRelatedQaCategoryId());
        bundle.putString("third_party_version", AppUtils.getVersionName(getActivity(), this.faqDetailInfo.getAppPackage()));
        if (this.faqDetailInfo.getHasQuickFeedback() == 1) {
            intent.setClass(getActivity(), FckStraightActivity.class);
        } else {
            intent.setClass(getActivity(), FckSubmitActivity.class);
        }
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Loads the related list page for this FAQ through the data source set in onRefresh.
     */
    public void requestFaqDetail() {
        loadData(String.valueOf(this.faqId));
    }

    @Override
    public void init() {
        loadHeadData(String.valueOf(this.faqId));
        requestShareInfo();
    }

    @Override
    public void onRefresh() {
        setupData(new FaqRelateListDataNet());
        initHeadData(new FaqDetailDataNet());
        this.detailNet = new ShareDataNet();
    }

    @Override
    public void onHeadInfoLoaded(DataSupportBase dataSupportBase) {
        // The base handling runs first, then the entry is cached for the getters above.
        super.onHeadInfoLoaded(dataSupportBase);
        FeedbackCommonUtils.logInfo("FaqDetailPresenter", "onLoadHeadDataSuccess");
        this.faqDetailInfo = (FaqDetailInfo) dataSupportBase;
    }
}
