/*
 * Drives a screen that loads FckStraightInfo entries for one category, lets the user check one,
 * and submits it as feedback. The constructor reads the launch Bundle into fields and starts
 * location lookup. onRefresh then creates the list and submit requests that init and
 * submitQuestion use, so it has to run before either of them. init replaces straightInfos with the
 * loaded data and shows it. setSelectedInfo picks the entry, and submitQuestion sends it with the
 * device details FckSubmitParamsFactory gathers. On success it hands the view a Bundle for upload
 * and posts an add_commit event. onDestroy turns off GPS and releases both requests.
 */
package com.meizu.feedback.feedback.presenter.fck;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.feedback.feedback.entity.fck.FckStraightInfo;
import com.meizu.feedback.feedback.entity.fck.SubmitSuccessInfo;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.framework.net.OnTokenErrorListener;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.LocationHelper;
import com.meizu.feedback.utils.UsageStatsUtils;

import feedback.auth.MzAccountAuthHelper;

import presenter.PagedListPresenter;

import app.net.feedback.ListRequest;
import app.net.feedback.SubmitRequest;

import contract.FckStraightView;

import device.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import event.SubmitEvent;

import java.util.ArrayList;
import java.util.List;

public class FckStraightPresenter extends PagedListPresenter {
    private FckStraightView view;
    /**
     * Starts as an empty list and is replaced whole by each successful init load, so uncheckAll
     * and hasCheckedInfo only see the latest loaded entries.
     */
    private List straightInfos;
    private int categoryId;
    private String appName;
    private int needLog;
    private int isFromFlyme;
    /**
     * The entry remembered by setSelectedInfo; submitQuestion reads its content and quick id from
     * here. Calling setSelectedInfo with null clears the check marks but does not reset this
     * field.
     */
    private FckStraightInfo straightInfo;
    private String thirdPartyVersion;
    private int identityPid;
    private int identityId;
    private String logPath;
    private String desDir;
    private ListRequest listRequest;
    private SubmitRequest submitRequest;
    private FckSubmitParamsFactory paramsFactory;
    private LocationHelper locationUtils;
    /**
     * Attached to both requests in onRefresh; on a token error it resets the account state, but
     * only when the hosting activity is a BaseActivity.
     */
    private OnTokenErrorListener tokenErrorListener = new OnTokenErrorListener() {
        @Override
        public void OnTokenError() {
            Activity activity = getActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).resetAccountState();
            }
        }
    };

    public FckStraightPresenter(Activity activity, FckStraightView view, Bundle bundle) {
        super(activity, view, bundle);
        this.view = view;
        straightInfos = new ArrayList<FckStraightInfo>();
        readArguments(bundle);
    }

    private void onSubmitIdReady(int qaId) {
        startSubmitActivity(qaId);
    }

    /**
     * Bundle defaults apply to absent keys: ints read as 0 and strings as null. The log flag is
     * not read from the bundle at all.
     */
    private void readArguments(Bundle bundle) {
        categoryId = bundle.getInt("category_id");
        appName = bundle.getString("label_title");
        thirdPartyVersion = bundle.getString("third_party_version");
        identityPid = bundle.getInt("identity_pid");
        identityId = bundle.getInt("identity_id");
        logPath = bundle.getString("log_path");
        desDir = bundle.getString("des_dir");
        isFromFlyme = bundle.getInt("is_from_flyme");

        // Fixed at 1 for this screen; startSubmitActivity forwards it as the string "1" under
        // need_log.
        needLog = 1;

        FeedbackCommonUtils.logInfo("FckStraightPresenter", "id = " + categoryId
                + " title = " + appName + " version = " + thirdPartyVersion);
        // Locating starts as soon as the arguments are read, so a location may already be
        // available when the submit parameters are built; onDestroy closes GPS again.
        locationUtils = LocationHelper.getInstance(getActivity().getApplicationContext());
        locationUtils.startLocating();
        paramsFactory = new FckSubmitParamsFactory();
    }

    private void uncheckAll() {
        List<FckStraightInfo> infos = getStraightInfos();
        for (FckStraightInfo info : infos) {
            info.setChecked(false);
        }
    }

    /**
     * Builds the Bundle the view uses to upload follow-up data for question questId. The question
     * id and need_log travel as strings, while the identity values stay ints. The token is
     * whatever is cached at call time.
     */
    private void startSubmitActivity(int questId) {
        Bundle bundle = new Bundle();
        bundle.putString("access_token", MzAccountAuthHelper.getCachedToken());
        FeedbackCommonUtils.logInfo("FckStraightPresenter", "submit UserQuestion Id = " + questId);
        bundle.putString("question_id", String.valueOf(questId));

        bundle.putString("need_log", String.valueOf(needLog));
        bundle.putString("app_name", appName);

        bundle.putInt("identity_pid", identityPid);
        bundle.putInt("identity_id", identityId);
        bundle.putString("log_path", logPath);
        bundle.putString("des_dir", desDir);
        view.uploadFeedback(bundle);
    }

    @Override
    public int getPageSize() {
        return 4;
    }

    /**
     * Keeps at most one entry checked: every entry is unchecked first, then the given one is
     * checked and remembered. With null, no entry stays checked.
     */
    public void setSelectedInfo(FckStraightInfo info) {
        if (info == null) {
            uncheckAll();
        } else {
            uncheckAll();
            info.setChecked(true);
            straightInfo = info;
        }
    }

    public List getStraightInfos() {
        return straightInfos;
    }

    /**
     * GPS is closed only if it is currently on. Each request is released only if onRefresh created
     * it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != locationUtils) {
            if (locationUtils.isGpsEnabled()) {
                FeedbackCommonUtils.logInfo("FckStraightPresenter", "onDestroy closeGPS");
                locationUtils.closeGps();
            }
        }

        if (null != listRequest) {
            listRequest.onDestroy();
        }
        if (null != submitRequest) {
            submitRequest.onDestroy();
        }
    }

    public boolean hasCheckedInfo() {
        List<FckStraightInfo> infos = getStraightInfos();
        for (FckStraightInfo info : infos) {
            if (info.isChecked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Restarts locating only when no location has been obtained yet, meaning the current location
     * is null or empty.
     */
    public void refreshLocation() {
        if (locationUtils != null && TextUtils.isEmpty(LocationHelper.getCurrentLocation())) {
            locationUtils.startLocating();
        }
    }

    /**
     * Relies on listRequest from onRefresh. The category id is sent as a string. The result list
     * replaces straightInfos and is shown between beginUpdate and endUpdate.
     */
    @Override
    public void init() {
        FeedbackCommonUtils.logInfo("FckStraightPresenter", "requestData...");
        listRequest.loadData(new IRxSubscriber() {
            public void handleResult(BaseEntity data) {
                beginUpdate();
                straightInfos = data.getData();
                FeedbackCommonUtils.logDebug("FckStraightPresenter", "straightInfos = " + straightInfos);
                view.showStraights(straightInfos);
                endUpdate();
            }

            @Override
            public void onSubscribeSuccess(Object o) {
                handleResult((BaseEntity) o);
            }
        }, String.valueOf(categoryId));
    }

    /**
     * Requires onRefresh and a prior setSelectedInfo with a non-null entry. The selected entry's
     * quick id goes into the question id slot of the params. Frequency type and source id are sent
     * as 0 and the app version as null.
     */
    public void submitQuestion(Context context, String contact) {
        FeedbackCommonUtils.logInfo("FckStraightPresenter", "Start to submit Question...");
        String apkVersionName = AppUtils.getVersionName(getActivity().getApplicationContext(), "com.meizu.feedback");
        final String contentText = straightInfo.getContent();
        int quickId = straightInfo.getQuickId();
        String location = LocationHelper.getCurrentLocation();
        String isRoot = DeviceUtils.isRoot(context) ? "1" : "0";
        String imei = DeviceUtils.getImei();
        String apkVersionCode = String.valueOf(AppUtils.getApkVersionCode(context));
        FeedbackCommonUtils.logInfo("FckStraightPresenter", "categoryId = " + categoryId
                + " content = " + contentText + " contact = " + contact + " title = " + appName
                + " thirdPartyVersion = " + thirdPartyVersion
                + " apkVersionName = " + apkVersionName + " apkVersionCode = " + apkVersionCode
                + " location = " + location + " isRoot = " + isRoot + " imei = " + imei + " isFromFlyme " + isFromFlyme);
        // Any response code other than 200 calls view.onSubmitClicked and logs a fail event. On
        // 200, the qaId of the first returned item starts the upload Bundle, is posted in an
        // add_commit SubmitEvent, and a success event is logged.
        submitRequest.loadData(new IRxSubscriber() {
            public void handleResult(BaseEntity data) {
                beginUpdate();
                if (data.getCode() != 200) {
                    view.onSubmitClicked();
                    UsageStatsUtils.onEventWithValue("feedback_straight_submit", "FckStraightPresenter", "submit_result", "fail");
                } else {
                    int qaId = ((SubmitSuccessInfo) data.getData().get(0)).getQaId();
                    onSubmitIdReady(qaId);
                    EventBus.getDefault().post(new SubmitEvent("add_commit", qaId, contentText, appName));
                    UsageStatsUtils.onEventWithValue("feedback_straight_submit", "FckStraightPresenter", "submit_result", "success");
                }
                endUpdate();
            }

            @Override
            public void onSubscribeSuccess(Object o) {
                handleResult((BaseEntity) o);
            }
        }, paramsFactory.buildSubmitParams(context, categoryId, quickId, contentText, contact, 0, appName,
                thirdPartyVersion, apkVersionName, null, 0, isFromFlyme));
    }

    /**
     * Creates new request objects on every refresh and points both at the shared token-error
     * listener. This is why init and submitQuestion depend on it having run.
     */
    @Override
    public void onRefresh() {
        listRequest = new ListRequest();
        submitRequest = new SubmitRequest();
        listRequest.setTokenErrorListener(tokenErrorListener);
        submitRequest.setTokenErrorListener(tokenErrorListener);
    }
}
