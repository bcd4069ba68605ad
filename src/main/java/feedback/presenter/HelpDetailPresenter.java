/*
 * Drives the detail page of one question: it reads the ask id and options from the start-up
 * Bundle, loads the question head, then pages its answers, and carries out the praise, adopt,
 * report, close and delete actions. onRefresh builds the data sources and the praise, adopt and
 * close models. init starts the head request, and onHeadInfoLoaded copies the head's flags into
 * fields before it asks for the first answer page. Answer entries are formatted in handleData, the
 * screen is redrawn through HelpDetailView, and other screens learn of changes through EventBus
 * events. Most getters read fields that keep their defaults until the head has arrived.
 */
package feedback.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.meizu.common.widget.f_2;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.framework.net.OnTokenErrorListener;
import com.meizu.feedback.help.entity.AnswerInfo;
import com.meizu.feedback.help.entity.HelpDetailInfo;
import com.meizu.feedback.help.helper.ReportHelper;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.NetworkErrors;
import com.meizu.feedback.utils.ResponseExtraUtils;

import app.data.AnswerAdoptData;
import app.data.AnswerData;
import app.data.AnswerPraiseData;
import app.data.HelpDetailData;
import app.data.QuestionClosedData;
import app.data.QuestionListData;
import app.resources2.StringRes;
import app.resources2.StyleResourceIds;

import feedback.auth.MzAccountAuthHelper;

import presenter.BaseLoadMorePresenter;

import event.AnswerAdoptedEvent;
import event.AskUpdateEvent;
import event.NetStatusEvent;
import event.OpenPageEvent;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

import views.HelpDetailView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HelpDetailPresenter extends BaseLoadMorePresenter {

    public static final String TAG = "HelpDetailPresenter";
    private Bundle bundle;
    private int askId;
    private int answerCount;
    /**
     * Starts at -1, so isSameOne reports false until onHeadInfoLoaded stores the server value;
     * only 1 counts as true.
     */
    private int sameOne = -1;
    public static final int SAME_ONE_TRUE = 1;
    /**
     * Filled from the head's isReplied value and stays -1 until the head loads.
     */
    private int replied = -1;
    /**
     * Stays -1 until the head loads, so getCanAnswer returns false before then.
     */
    private int canAnswer = -1;
    public static final int CAN_ANSWER_TRUE = 1;
    /**
     * Stays -1 until the head loads; getShowState hands out the raw value.
     */
    private int showState = -1;
    /**
     * Compared with 1 by isAdoptVisible; adoptAnswer sets it to 0 after a local adoption.
     */
    private int showAdopt;
    private int showPraise;
    private String categoryName;
    /**
     * Null until onHeadInfoLoaded. postAskInfo and getImageUrls check for null, but
     * buildEditBundle reads it directly, so call that only after the head has loaded.
     */
    private HelpDetailInfo detailInfo;
    private int expired;
    public static final int EXPIRED_TRUE = 1;
    private int meReplied;
    private static final int TRUE_STATE = 1;

    /**
     * Created in onRefresh. Before that, requestPraise and submitAdopt skip their request, while
     * closeMyAnswer, closeMyQuestion and onDestroy would throw NullPointerException.
     */
    private AnswerPraiseData praiseModel;
    private AnswerAdoptData adoptModel;
    /**
     * Passed to initHeadData as the head source and also used by deleteHistoryRecord.
     */
    private HelpDetailData historyModel;
    private QuestionClosedData closeModel;
    private final Activity activity;
    private int myAnswerClosed;
    private int myAnswerId;
    private HelpDetailView view;
    /**
     * Comes from the "imgPath" Bundle entry; when present it replaces both the thumbnail and the
     * full image URLs of the loaded head.
     */
    private ArrayList imagePaths;
    /**
     * Read from the Bundle; showMedalAnim shows the medal only when this is 1.
     */
    private int firstCommit;

    private boolean fromMine;

    /**
     * Sends a report with the cached account token, the reason id and the question id. A reply
     * with code 200 counts as success and leads to the REPORT_SUCCESS text. A null or non-200
     * reply, or an error on the stream, shows the network error instead. The local list does not
     * change.
     */
    public void reportAsk(int reportReasonId, int entityId) {
        Log.d(TAG, "reportAsk: id=" + reportReasonId + " askId=" + entityId);
        QuestionListData data = new QuestionListData();
        Subscriber subscriber = new Subscriber() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                NetworkErrors.showNetworkError(getActivity());
                Log.d(TAG, "onError: e=" + e);
            }

            @Override
            public void onNext(Object o) {
                handleResult((BaseEntity) o);
            }

            public void handleResult(BaseEntity o) {
                Log.d(TAG, "onNext: o=" + o);
                if (o != null && o.getCode() == 200) {
                    f_2.c(getActivity(), getActivity().getString(StringRes.REPORT_SUCCESS), 0).show();
                } else {
                    NetworkErrors.showNetworkError(getActivity());
                }
            }
        };

        data.getAnswerPage(MzAccountAuthHelper.getCachedToken(), reportReasonId, entityId).subscribe(subscriber);
    }

    /**
     * Follows the same flow as reportAsk, but on success it also drops the reported answer from
     * the list through removeAnswer.
     */
    public void reportAnswer(int reportReasonId, int entityId) {
        Log.d(TAG, "report: id=" + reportReasonId + " answerId=" + entityId);
        QuestionListData data = new QuestionListData();
        Subscriber subscriber = new Subscriber() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                NetworkErrors.showNetworkError(getActivity());
                Log.d(TAG, "onError: e=" + e);
            }

            @Override
            public void onNext(Object o) {
                handleResult((BaseEntity) o);
            }

            public void handleResult(BaseEntity o) {
                Log.d(TAG, "onNext: o=" + o);
                if (o != null && o.getCode() == 200) {
                    f_2.c(getActivity(), getActivity().getString(StringRes.REPORT_SUCCESS), 0).show();
                    removeAnswer(entityId);
                } else {
                    NetworkErrors.showNetworkError(getActivity());
                }
            }
        };

        data.getQuestionPage(MzAccountAuthHelper.getCachedToken(), reportReasonId, entityId).subscribe(subscriber);
    }

    /**
     * Removes the first entry whose answer id matches, then pushes the whole list to the view. The
     * loop breaks right after list.remove because going on with the iterator after that change
     * could throw ConcurrentModificationException on the standard java.util lists. An unknown id
     * leaves the list as it is but still refreshes the view.
     */
    private void removeAnswer(int answerId) {
        List list = getDataList();
        if (list == null) {
            return;
        }

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            AnswerInfo next = (AnswerInfo) iterator.next();
            if (next.getAnswerId() == answerId) {
                list.remove(next);
                break;
            }
        }
        view.updateAnswers(list);
    }

    /**
     * Replaces the stored Bundle and reads its fields again; with a null Bundle the earlier values
     * stay.
     */
    public void setArguments(Bundle bundle) {
        this.bundle = bundle;
        initVariables();
    }

    /**
     * Does nothing before the head has loaded. After that it posts an OpenPageEvent for
     * "/v1/ask/list" that carries the head's view count, answer count and ask id.
     */
    public void postAskInfo() {
        if (detailInfo == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("views", detailInfo.getViews());
        bundle.putInt("answers", detailInfo.getAnswers());
        bundle.putInt("ask_id", detailInfo.getAskId());
        EventBus.getDefault().post(new OpenPageEvent("/v1/ask/list", bundle));
    }

    /**
     * Sends the answer id and reason id as strings through praiseModel. It does nothing until
     * onRefresh has created that model. A 200 reply is only logged, so the view and the praise
     * preferences are not changed here.
     */
    public void requestPraise(int answerId, int reason) {
        FeedbackCommonUtils.logInfo(TAG, "requestPraise reasonId : " + reason);
        Bundle bundle = new Bundle();
        bundle.putInt("answer_id", answerId);
        bundle.putInt("reason_id", reason);

        if (praiseModel != null) {
            praiseModel.loadData(new IRxSubscriber(){

                public void handleEntity(BaseEntity entity) {
                    if (entity.getCode() == 200) {
                        FeedbackCommonUtils.logInfo(TAG, "ANSWER_PRAISE : " + entity.toString());
                    }
                }

                @Override
                public void onSubscribeSuccess(Object o) {
                    handleEntity((BaseEntity) o);
                }
            }, String.valueOf(answerId), String.valueOf(reason));
        }
    }

    @Override
    public String getPageName() {
        return categoryName;
    }

    /**
     * Starts only the head request for askId; the first answer page is requested from
     * onHeadInfoLoaded once the head arrives.
     */
    @Override
    public void init() {
        FeedbackCommonUtils.logInfo(TAG, "requestData");
        loadHeadData(String.valueOf(askId));
    }

    /**
     * Rebuilds every data source: the head model, the answer list model and the praise, adopt and
     * close models. Each of the three action models reports an invalid token straight to
     * view.OnTokenError.
     */
    @Override
    public void onRefresh() {
        FeedbackCommonUtils.logInfo(TAG, "initData");
        historyModel = new HelpDetailData();
        initHeadData(historyModel);
        AnswerData answerData = new AnswerData();
        setupData(answerData);

        praiseModel = new AnswerPraiseData();
        praiseModel.setTokenErrorListener(new OnTokenErrorListener() {
            @Override
            public void OnTokenError() {
                view.OnTokenError();
            }
        });
        adoptModel = new AnswerAdoptData();
        adoptModel.setTokenErrorListener(new OnTokenErrorListener() {
            @Override
            public void OnTokenError() {
                view.OnTokenError();
            }
        });
        closeModel = new QuestionClosedData();
        closeModel.setTokenErrorListener(new OnTokenErrorListener() {
            @Override
            public void OnTokenError() {
                view.OnTokenError();
            }
        });
    }

    /**
     * Copies the launch options out of the Bundle; absent keys give 0, null or false. Example: a
     * Bundle holding only ask_id=42 gives askId 42, firstCommit 0 and fromMine false.
     */
    private void initVariables() {
        if (bundle != null) {
            askId = bundle.getInt("ask_id");
            Log.i(TAG, "initVariables: " + askId);
            categoryName = bundle.getString("category_name");
            imagePaths = bundle.getStringArrayList("imgPath");
            firstCommit = bundle.getInt("firstCommit");
            fromMine = bundle.getBoolean("is_from_mine");
        }
    }

    public int getAskId() {
        return askId;
    }

    /**
     * Reads the forbid level from the extra block of the head response.
     */
    @Override
    public int getUserForbidLevel() {
        FeedbackCommonUtils.logInfo(TAG, "getUserForbidLevel");
        return ResponseExtraUtils.getUserForbidLevel(getHeadExtra());
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public boolean isSameOne() {
        return sameOne == SAME_ONE_TRUE;
    }

    public Boolean getCanAnswer() {
        FeedbackCommonUtils.logInfo(TAG, "getCanAnswer mCanAnswer  =" + canAnswer);
        if (canAnswer == CAN_ANSWER_TRUE) {
            return true;
        }
        return false;
    }

    public int getShowAdopt() {
        return showAdopt;
    }

    public Boolean isAdoptVisible() {
        return showAdopt == 1 ? true : false;
    }

    public Boolean isPraiseVisible() {
        return showPraise == 1 ? true : false;
    }

    /**
     * Replaces adoptModel with a new AnswerAdoptData, dropping the instance made in onRefresh, and
     * returns categoryName.
     */
    public String createAdoptModel() {
        adoptModel = new AnswerAdoptData();
        return categoryName;
    }

    public int getShowState() {
        return showState;
    }

    /**
     * Returns a new empty list before the head loads, so callers can iterate without a null check.
     * After that it returns the head's list, which holds the imgPath entries if the Bundle carried
     * them.
     */
    public List getImageUrls() {
        if (detailInfo == null) {
            FeedbackCommonUtils.logInfo(TAG, "mHelpDetailInfo is null");
            return new ArrayList();
        }

        return detailInfo.getImageUrls();
    }

    public boolean isExpired() {
        FeedbackCommonUtils.logInfo(TAG, "getExpire mIsExpire =" + expired);
        return expired == EXPIRED_TRUE;
    }

    public boolean isFromMine() {
        return fromMine;
    }

    public boolean isMeReplied() {
        return meReplied == TRUE_STATE;
    }

    public boolean isMyAnswerClosed() {
        return myAnswerClosed == TRUE_STATE;
    }

    public int getMyAnswerId() {
        return myAnswerId;
    }

    /**
     * Sends the adoption with askId and answerId, both as strings. On a 200 reply it redraws the
     * answer list and posts AnswerAdoptedEvent with askId. beginUpdate and endUpdate bracket the
     * handling whatever the code is. The call is skipped while adoptModel is null.
     */
    private void submitAdopt(int answerId) {
        FeedbackCommonUtils.logInfo(TAG, "submitAdoptData");
        if (null != adoptModel) {
            adoptModel.loadData(new IRxSubscriber() {
                public void handleEntity(BaseEntity entity) {
                    beginUpdate();
                    if (entity.getCode() == 200) {
                        FeedbackCommonUtils.logInfo(TAG, "adopt success mAskId = " + askId);
                        initAnswerUI();
                        EventBus.getDefault().post(new AnswerAdoptedEvent(askId));
                    }
                    endUpdate();
                }

                @Override
                public void onSubscribeSuccess(Object o) {
                    handleEntity((BaseEntity) o);
                }

            }, String.valueOf(askId), String.valueOf(answerId));
        }
    }

    /**
     * Uses the answer id taken from the head, which is 0 before the head loads, and needs the
     * closeModel from onRefresh. The reply is received without changing any state here.
     */
    public void closeMyAnswer(int isReplied) {
        FeedbackCommonUtils.logInfo(TAG, "closeMyAnswer answerId : " + getMyAnswerId());
        closeModel.closeMyAnswer(getMyAnswerId(), isReplied, new IRxSubscriber(){
            public void handleResponse(com.google.gson.JsonObject response) {

            }

            @Override
            public void onSubscribeSuccess(Object o) {
                handleResponse((com.google.gson.JsonObject) o);
            }
        });
    }

    /**
     * Asks to close this question. When the reply arrives it posts a NetStatusEvent for
     * "/v1/ask/list" between beginUpdate and endUpdate, and changes nothing local.
     */
    public void closeMyQuestion() {
        FeedbackCommonUtils.logInfo(TAG, "closeMyQuestion askId : " + getAskId());
        closeModel.closeMyQuestion(getAskId(), new IRxSubscriber(){
            public void handleResponse(com.google.gson.JsonObject response) {
                beginUpdate();
                EventBus.getDefault().post(new NetStatusEvent("/v1/ask/list"));
                endUpdate();
            }

            @Override
            public void onSubscribeSuccess(Object o) {
                handleResponse((com.google.gson.JsonObject) o);
            }
        });
    }

    /**
     * Fills a Bundle for asking the question again: it sets is_question_again to true and copies
     * the id, category, version, title, content and contact from the head. detailInfo must be
     * non-null, or this throws NullPointerException.
     */
    public Bundle buildEditBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_question_again", true);
        bundle.putInt("ask_id", detailInfo.getAskId());
        bundle.putInt("category_id", detailInfo.getCategoryId());
        bundle.putString("label_title", detailInfo.getCategoryName());
        bundle.putString("third_party_version", detailInfo.getThirdPartyVersion());
        bundle.putString("question_title", detailInfo.getTitle());
        bundle.putString("question_content", detailInfo.getContent());
        bundle.putString("asker_contact", detailInfo.getContact());
        return bundle;
    }

    /**
     * Sends a request for this ask through historyModel, which onRefresh creates. When the reply
     * arrives it removes the ask from the view and posts AskUpdateEvent with
     * "delete_record_success", plus a NetStatusEvent for the list page.
     */
    public void deleteHistoryRecord() {
        FeedbackCommonUtils.logInfo(TAG, "deleteHistoryRecord ...adkId =" + getAskId());
        historyModel.fetchHelpDetail(getAskId(), new IRxSubscriber() {

            public void handleResponse(com.google.gson.JsonObject response) {
                beginUpdate();
                view.removeAsk(getAskId());
                EventBus.getDefault().post(new AskUpdateEvent("delete_record_success", getAskId()));
                EventBus.getDefault().post(new NetStatusEvent("/v1/ask/list"));
                endUpdate();
            }

            @Override
            public void onSubscribeSuccess(Object o) {
                handleResponse((com.google.gson.JsonObject) o);
            }
        });
    }

    /**
     * Builds the answer-page arguments in the order ask id, current page, loadTime. Example: askId
     * 42 on page 2 gives {"42", "2", loadTime as text}.
     */
    @Override
    public String[] getPageParams() {
        return new String[]{String.valueOf(askId), String.valueOf(getPage2()), String.valueOf(loadTime)};
    }

    /**
     * Runs the base handling first, then formats in place each AnswerInfo in the page. Other
     * element types are skipped, and a null data list ends the method.
     */
    @Override
    protected void handleData(BaseEntity entity) {
        super.handleData(entity);
        List dataList = entity.getData();
        if (null == dataList) {
            return;
        }
        Iterator iterator = dataList.iterator();
        Object answerInfo;
        while(iterator.hasNext()) {
            answerInfo = iterator.next();
            if (answerInfo instanceof AnswerInfo) {
                formatAnswerInfo((AnswerInfo) answerInfo);
            }
        }
    }

    /**
     * Adds display strings for the creation time and the support count, and turns praise off for
     * answers already marked in praisePrefs. Example: prefs holding "57" = true give answer 57
     * enablePraise false, while any other id stays enabled.
     */
    private void formatAnswerInfo(AnswerInfo answerInfo) {
        answerInfo.setFormatTime(FeedbackCommonUtils.formatTimestamp(activity.getApplicationContext(), answerInfo.getCreateTime()));
        answerInfo.setFormatSuppots(FeedbackCommonUtils.formatCommentCount(activity, answerInfo.getSupports()));
        answerInfo.setEnablePraise(!isPraised(answerInfo.getAnswerId()));
    }

    /**
     * A missing key or missing preferences both count as not praised.
     */
    private boolean isPraised(int answerId) {
        return praisePrefs != null ? praisePrefs.getBoolean(String.valueOf(answerId), false) : false;
    }

    /**
     * The private preference file "help_praise_count", keyed by answer id as a string, opened once
     * in the constructor.
     */
    private final SharedPreferences praisePrefs;

    /**
     * Runs after the head request succeeds. It keeps the head, swaps in the local image paths if
     * the Bundle carried any, and copies the flags the getters read. Only then does it request the
     * first answer page, so answer loading waits for the head.
     */
    @Override
    public void onHeadInfoLoaded(DataSupportBase headInfo) {
        super.onHeadInfoLoaded(headInfo);
        detailInfo = (HelpDetailInfo) headInfo;
        if (imagePaths != null) {
            detailInfo.setImageThumbUrls(imagePaths);
            detailInfo.setImageUrls(imagePaths);
        }
        showAdopt = detailInfo.getShowAdopt();
        showPraise = detailInfo.getShowPraise();
        sameOne = detailInfo.getSameone();
        answerCount = detailInfo.getAnswers();
        replied = detailInfo.getIsReplied();
        canAnswer = detailInfo.getCanAnswer();
        showState = detailInfo.getShowState();
        expired = detailInfo.getExpire();
        meReplied = detailInfo.getIsMeReplied();
        myAnswerClosed = detailInfo.getIsMyAnswerClosed();
        myAnswerId = detailInfo.getMyAnswerId();
        Log.i(TAG, "onLoadHeadDataSuccess: " + meReplied);
        FeedbackCommonUtils.logInfo(TAG, "onLoadHeadDataSuccess mHelpDetailInfo =" + detailInfo);
        loadData(getPageParams());
    }

    /**
     * Expects onRefresh to have created praiseModel, adoptModel and closeModel; if it has not, the
     * first of these calls throws NullPointerException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        praiseModel.onDestroy();
        adoptModel.onDestroy();
        closeModel.onDestroy();
    }

    /**
     * Updates the list before the server replies. The entry at position gets adopt type 3 if it
     * was 2 and 1 otherwise, moves to the top, and showAdopt = 0 hides the adopt option. The list
     * is redrawn, then submitAdopt sends the request. position must lie inside the list, since get
     * throws for an out-of-range index. answerId is passed on as given and is not read from the
     * entry.
     */
    public void adoptAnswer(int position, int answerId) {
        AnswerInfo answerInfo = (AnswerInfo) getDataList().get(position);
        if (answerInfo == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error adoptAnswer answerInfo is null");
            return;
        }

        FeedbackCommonUtils.logInfo(TAG, "adoptAnswer answerInfo.getAdoptType() =" + answerInfo.getAdoptType());
        if (answerInfo.getAdoptType() == 2) {
            answerInfo.setAdoptType(3);
        } else {
            answerInfo.setAdoptType(1);
        }

        // Removing first and then inserting at 0 keeps a single copy. Example: with entries A, B,
        // C and position 2, the list becomes C, A, B.
        getDataList().remove(position);
        getDataList().add(0, answerInfo);
        showAdopt = 0;

        initAnswerUI();

        submitAdopt(answerId);
    }

    /**
     * Resets paging, hands the current list to the view and asks it to refresh. It runs both after
     * the local adoption and again after the server confirms it.
     */
    private void initAnswerUI() {
        FeedbackCommonUtils.logInfo(TAG, "initAnswerUI");
        resetPage();
        view.showAnswers(getDataList(), 20);
        view.refreshAnswers();
    }

    public void showMedalAnim() {
        FeedbackCommonUtils.logDebug(TAG, "doMedalAnim, mFirstCommit = "+ firstCommit);
        if (firstCommit == 1) {
            String key = "res://com.meizu.feedback/"+ StyleResourceIds.FIRST_COMMIT_MEDAL;
            String subTitle = "\u606d\u559c\u4f60! \u83b7\u5f97\u521d\u5b66\u4e4d\u7ec3\u52cb\u7ae0!";
            view.showMedal(key,subTitle);
        }
    }

    /**
     * Stores the activity, view and Bundle, opens the praise preferences and reads the Bundle at
     * once, so askId is set before init runs. It then calls the ReportHelper subscribe methods for
     * answer marks and ask marks.
     */
    public HelpDetailPresenter(Activity activity, HelpDetailView view, Bundle bundle) {
        super(activity, view, bundle);
        this.activity = activity;
        this.bundle = bundle;
        this.view = view;
        this.praisePrefs = activity.getSharedPreferences("help_praise_count", Context.MODE_PRIVATE);
        initVariables();
        ReportHelper.subscribeAnswerMarks();
        ReportHelper.subscribeAskMarks();
    }

}
