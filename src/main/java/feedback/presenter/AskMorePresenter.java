/*
 * Shows the conversation items for one ask and answer and lets the user add text or picture
 * replies. Each reply appears in the list at once as a pending item and is then sent with its list
 * index as custom_param, which the server echoes back so the response can find its item. A Handler
 * tracks each item's status by that index: 500 ms after sending it sets status 3 and schedules a
 * 5-second timeout that sets status 2. A success sets status 0 and cancels both messages.
 * onRefresh creates the commit and info models, so it has to run before init or submitAnswer can
 * use them.
 */
package feedback.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.framework.net.OnTokenErrorListener;
import com.meizu.feedback.help.entity.AskMoreInfo;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.NetworkErrors;
import com.meizu.feedback.utils.PageRouter;
import com.meizu.feedback.utils.ResponseExtraUtils;

import app.data.AnswerCommitData;
import app.data.AnswerPictureCommitData;
import app.data.AskMoreData;
import app.data.QuestionListData;
import app.file.FileUtils2;
import app.resources2.StringRes;
import feedback.auth.MzAccountAuthHelper;
import feedback.view.AskMoreView;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import presenter.BaseListPresenter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AskMorePresenter extends BaseListPresenter {

    private final String logTag = "AskMorePresenter";
    /**
     * Index into this list is the position sent as custom_param and read back from responses; init
     * replaces the whole list with loaded data.
     */
    private List infos = new ArrayList<AskMoreInfo>();
    private AnswerCommitData askMoreModel;
    private AnswerPictureCommitData uploadModel;
    private AskMoreData infoModel;
    private AskMoreView view;
    /**
     * Created in parseArguments and bound to the presenter through a weak reference.
     */
    private AskMoreHandler mHandler;
    /**
     * Set from the answer status in init. removeAnswer passes it to the view, while local updates
     * always pass true.
     */
    private boolean canAnswer = false;
    private String categoryName;
    private int askId;
    private int answerId;
    /**
     * Avatar url for locally added items, taken from the loaded extra in init; null until init
     * succeeds.
     */
    private String headUrl;
    private boolean sameOne;
    /**
     * Filled from infoModel.getAdoptType in init and 0 until then.
     */
    private int answerCount;
    /**
     * Read from the show_adopt argument; only the value 1 makes isShowAdopt return true.
     */
    private int showAdopt;

    public AskMorePresenter(Activity activity, AskMoreView view, Bundle arguments) {
        super(activity, view, arguments);
        this.view = view;
        parseArguments(arguments);
    }

    /**
     * 添加本地显示项，文字或图片。
     */
    private void addLocalItem(String textContent, Uri imageContent, int type) {
        // Local items use fixed asker, side and color values; side 1 is what submitAnswerText
        // scans for when it looks for a repeated text.
        AskMoreInfo info = new AskMoreInfo();
        info.setAsker(0);
        info.setSide(1);
        info.setColor(2);
        info.setType(type);
        info.setHeadUrl(headUrl);
        info.setContent(textContent);

        if (imageContent != null) {
            info.setImageUrl(imageContent.toString());
        }
        // Status 1 marks the item as pending until a response, retry or timeout changes it.
        info.setCommitStatus(1);
        infos.add(info);
        // Always passes true as the answer flag, whatever canAnswer holds.
        view.showAnswerList(infos, true);
        view.scrollToBottom();
    }

    /**
     * 获取自定义参数传入的position值.
     */
    private int getCustomParamPosition() {
        // Returns the index of the last item, or -1 when the list is empty.
        int position = -1;
        // Callers use this right after addLocalItem, so it yields the index of the item just
        // added; for example, 3 items give 2.
        if (infos.size() > 0) {
            position = infos.size() - 1;
            FeedbackCommonUtils.logInfo("AskMorePresenter", "CUSTOM_PARAM position =" + position);
        }
        return position;
    }

    /**
     * build上传网络post请求的request.
     *
     * @param askId    咨询id
     * @param answerId 回答id
     * @param param    自定义参数
     * @param filePath 需要上传的图片路径
     * @return request
     */
    private RequestBody buildUploadBody(int askId, int answerId, int param, String filePath) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The token and the ids are added inside one try, so if adding the token throws, the id
        // fields after it are skipped too and the body is still built.
        try {
            builder.addFormDataPart("access_token", MzAccountAuthHelper.getCachedToken());
            builder.addFormDataPart("ask_id", String.valueOf(askId));
            builder.addFormDataPart("answer_id", String.valueOf(answerId));
            // custom_param carries the list position so the response can be matched back to its
            // item.
            builder.addFormDataPart("custom_param", String.valueOf(param));
        } catch (Exception e) {
            FeedbackCommonUtils.logInfo(logTag, "error token maybe null");
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(filePath)) {
            // The image is first compressed into an image.jpg cache file; when that yields null,
            // no file part is added.
            File file = FileUtils2.compressImageToCache(getActivity()
                    .getApplicationContext(), filePath, "image.jpg");
            FeedbackCommonUtils.logInfo("AskMorePresenter", "imagePath = " + filePath + " file" +
                " =" + file);
            if (file != null) {
                try {
                    builder.addFormDataPart("file", "file", RequestBody.create(MediaType.parse("image/*"), file));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.build();
    }

    /**
     * 通过intent传递过来的参数.
     */
    private void parseArguments(Bundle bundle) {
        FeedbackCommonUtils.logInfo("AskMorePresenter", "mAskMoreArguments =" + bundle);
        // The handler is created even when the bundle is null, so the schedule methods always have
        // something to post to.
        mHandler = new AskMoreHandler(this);
        // Without a bundle the ids stay 0, categoryName stays null and showAdopt stays 0.
        if (bundle != null) {
            categoryName = bundle.getString("category_name");
            askId = bundle.getInt("ask_id");
            answerId = bundle.getInt("answer_id");
            sameOne = bundle.getBoolean("same_one");
            showAdopt = bundle.getInt("show_adopt");
            FeedbackCommonUtils.logInfo("AskMorePresenter", "Title =" + categoryName + "AskId =" +
                askId + "mAnswerId =" + answerId + " mIsSameOne =" +
                sameOne + "mShowAdoptMenu =" + showAdopt);
        }
        // The upload model is built here, while the commit and info models are created in
        // onRefresh.
        uploadModel = new AnswerPictureCommitData(getActivity().getApplicationContext());
    }

    /**
     * 本地删除item
     *
     * @param answerId Answer id
     */
    private void removeAnswer(int answerId) {
        // Matches by comparing each item's answer id with the id converted to a string. Only the
        // first match is removed, and the loop breaks right after remove, so the iterator never
        // advances past the change.
        for (Object info : infos) {
            AskMoreInfo askMoreInfo = (AskMoreInfo) info;
            boolean isChecked = Objects.equals(askMoreInfo.getAnswerId(), String.valueOf(answerId));
            if (isChecked) {
                infos.remove(info);
                break;
            }
        }
        // The view is refreshed even when no item matched.
        view.showAnswerList(infos, canAnswer);
    }

    /**
     * 启动延时消息，5秒之后进入这里判断.
     *
     * @param position 占位id
     */
    private void scheduleCommitTimeout(int position) {
        Message message = new Message();
        message.what = AskMoreHandler.HANDLE_STATUS_TIMEOUT;
        message.arg1 = position;
        // The item itself goes in obj so removeMessages can later cancel this item's messages by
        // identity. An out-of-range position attaches null.
        message.obj = infos != null && position >= 0 && position < infos.size() ? infos.get(position) : null;
        // Five seconds after the retry fires, an item still not at status 0 is marked status 2.
        mHandler.sendMessageDelayed(message, 5000);
    }

    /**
     * 启动重试消息
     */
    private void scheduleRetry(int position) {
        Message message = new Message();
        message.what = AskMoreHandler.HANDLE_STATUS_RETRY;
        message.arg1 = position;
        message.obj = infos != null && position >= 0 && position < infos.size() ? infos.get(position) : null;
        // Half a second after sending, the item is set to status 3 and the timeout is scheduled; a
        // success before then removes this message.
        mHandler.sendMessageDelayed(message, 500);
    }

    /**
     * 图片上传成功
     */
    private void notifyUploadSuccess(int position) {
        Message message = new Message();
        message.what = AskMoreHandler.HANDLE_STATUS_UPLOAD_SUCCESS;
        message.arg1 = position;
        // The success goes through the handler so it is applied in the same queue as the retry and
        // timeout messages.
        mHandler.sendMessage(message);
    }

    /**
     * 设置item的状态
     */
    private void updateCommitStatus(int status, int position) {
        // A negative position comes from an empty list or a missing custom_param, and it is
        // ignored.
        if (position < 0) {
            FeedbackCommonUtils.logInfo("AskMorePresenter", "ERROR position is =" + position);
            return;
        }
        if (infos != null && infos.size() > position) {
            AskMoreInfo askMoreInfo = (AskMoreInfo) infos.get(position);
            // Status 0 is final: a later retry or timeout for an item that already succeeded is
            // dropped.
            if (askMoreInfo.getCommitStatus() == 0) {
                FeedbackCommonUtils.logInfo("AskMorePresenter", "item " + position + "is " +
                    "already commit success");
                return;
            }
            askMoreInfo.setCommitStatus(status);
            FeedbackCommonUtils.logInfo("AskMorePresenter", "setCommitStatus status =" +
                status);
            // On success both pending messages for this item are cleared, so no later timeout can
            // mark this item failed.
            if (status == 0) {
                mHandler.removeMessages(AskMoreHandler.HANDLE_STATUS_RETRY, askMoreInfo);
                mHandler.removeMessages(AskMoreHandler.HANDLE_STATUS_TIMEOUT, askMoreInfo);
                openHelpPage();
            }
            view.showAnswerList(infos, true);
        }
    }

    /**
     * 特殊返回值为敏感信息.
     *
     * @param position 占位id
     */
    private void markSensitive(int position) {
        if (position < 0) {
            FeedbackCommonUtils.logInfo("AskMorePresenter", "ERROR position is =" + position);
            return;
        }
        if (infos != null && infos.size() > position) {
            AskMoreInfo askMoreInfo = (AskMoreInfo) infos.get(position);
            // Sets status 2 even when the item is already at 0, and removes only the retry
            // message; a pending timeout that arrives later sets 2 again.
            askMoreInfo.setIsSensitive(1);
            askMoreInfo.setCommitStatus(2);
            mHandler.removeMessages(AskMoreHandler.HANDLE_STATUS_RETRY, askMoreInfo);
            openHelpPage();
            view.showAnswerList(infos, true);
        }
    }

    /**
     * Holds the presenter weakly so queued delayed messages do not keep it alive; messages that
     * arrive after it is collected are dropped.
     */
    static class AskMoreHandler extends Handler {
        public final static int HANDLE_STATUS_UPLOAD_SUCCESS = 0;
        public final static int HANDLE_STATUS_TIMEOUT = 2;
        public final static int HANDLE_STATUS_RETRY = 3;

        WeakReference ref;

        AskMoreHandler(AskMorePresenter pre) {
            ref = new WeakReference(pre);
        }

        @Override
        public void handleMessage(Message message) {
            AskMorePresenter pre = (AskMorePresenter) ref.get();
            if (pre == null) {
                return;
            }
            switch (message.what) {
                case HANDLE_STATUS_UPLOAD_SUCCESS: {
                    pre.updateCommitStatus(0, message.arg1);
                    break;

                }

                case HANDLE_STATUS_TIMEOUT: {
                    pre.updateCommitStatus(2, message.arg1);
                    break;

                }
                case HANDLE_STATUS_RETRY: {
                    pre.updateCommitStatus(3, message.arg1);
                    // Chaining the timeout here means an item that gets no success response
                    // reaches status 2 about 5.5 seconds after it was sent.
                    pre.scheduleCommitTimeout(message.arg1);
                    break;
                }
                default:
                    break;

            }

        }

    }

    /**
     * 采纳答案
     *
     * @param adoptPresenter 采纳Presenter
     */
    public void loadAdoptData(AdoptPresenter adoptPresenter) {
        // Adopts the answer this page was opened with, using the ids parsed from the arguments.
        adoptPresenter.submitAdopt(askId, answerId);
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getAskId() {
        return askId;
    }

    /**
     * 拷贝文本内容.
     *
     * @param info 用户点击项目
     */
    public void copyContent(AskMoreInfo info) {
        view.copyText(info.getContent());
    }

    /**
     * 是否显示采纳按钮
     *
     * @return 是否显示采纳按钮
     */
    public boolean isShowAdopt() {
        return showAdopt == 1;
    }

    @Override
    public String getPageName() {
        // The page name is the category_name argument, or null when no bundle was given.
        return categoryName;
    }

    /**
     * 提交答案数据.
     *
     * @param textContent 答案内容
     * @param position    item位置
     */
    public void submitAnswer(String textContent, int position) {
        // Before onRefresh has run the request is skipped, but the retry below is still scheduled,
        // so the item ends at status 2.
        if (askMoreModel != null) {
            askMoreModel.loadData(new IRxSubscriber() {

                @Override
                public void onSubscribeSuccess(Object o) {
                    BaseEntity entity = (BaseEntity) o;
                    beginUpdate();
                    // The echoed custom_param becomes the list position; for example, "4" gives 4,
                    // and an empty value leaves -1, which the status methods ignore.
                    String customParam = ResponseExtraUtils.getCustomParam(entity.getExtra());
                    FeedbackCommonUtils.logInfo("AskMorePresenter", "onNetResponse " +
                        "customParam=" + customParam);

                    int position = -1;
                    if (!TextUtils.isEmpty(customParam)){
                        position = Integer.parseInt(customParam);
                    }

                    int code = entity.getCode();
                    if (code == 200) {
                        // 10035 表示提交内容含敏感信息
                        if ("10035".equals(entity.getMessage())) {
                            FeedbackCommonUtils.logInfo(logTag, "commit success " +
                                "COMMIT_SENSITIVE position =" + position);
                            markSensitive(position);
                            return;
                        } else {
                            FeedbackCommonUtils.logInfo(logTag, "commit success " +
                                "position =" + position);
                            // A plain 200 marks the item at status 0 and cancels its pending retry
                            // and timeout.
                            updateCommitStatus(0, position);
                        }

                    } else {
                        // A non-200 code leaves the item unchanged, so the scheduled retry and
                        // timeout decide its status.
                        FeedbackCommonUtils.logInfo("AskMorePresenter", "commit fail code =" +
                            code);
                    }
                    endUpdate();

                }

            }, String.valueOf(askId), String.valueOf(answerId), textContent, String.valueOf
                (position));


        }
        // Scheduled right after the request starts; if success arrives within 500 ms,
        // updateCommitStatus(0) removes this message before it runs.
        scheduleRetry(position);
    }

    /**
     * 提交图片数据.
     *
     * @param imageContent 图片url
     * @param position     item位置
     */
    public void postPicture(Uri imageContent, int position) {
        FeedbackCommonUtils.logInfo("AskMorePresenter", "postPictureContent =" + imageContent
            .toString());
        // The retry is scheduled before the upload starts, giving the same 500 ms then 5 s
        // sequence as text.
        scheduleRetry(position);

        String imagePath = FeedbackCommonUtils.getFilePathFromUri(getActivity()
            .getApplicationContext(), imageContent);
        FeedbackCommonUtils.logInfo("AskMorePresenter", "start load Data imagePath =" +
            imagePath);

        RequestBody body = buildUploadBody(askId, answerId, position, imagePath);

        uploadModel.upLoadData(new IRxSubscriber() {
            @Override
            public void onSubscribeSuccess(Object o) {
                BaseEntity entity = (BaseEntity) o;
                try {
                    // Any parse failure, including a missing custom_param, is caught and logged,
                    // which leaves the item to the timeout.
                    int position = Integer.parseInt(ResponseExtraUtils.getCustomParam(entity.getExtra()));
                    // Only a 200 code posts the success; the sensitive-content message is not
                    // checked for pictures.
                    if (entity.getCode() == 200) {
                        notifyUploadSuccess(position);
                    }
                } catch (Exception e) {
                    FeedbackCommonUtils.logInfo(logTag, "Error,get extra failure e =" + e);
                }
            }

        }, body);
    }

    /**
     * 删除答案内容.
     *
     * @param askId    问题id
     * @param answerId 答案id
     */
    public void deleteAnswer(int askId, int answerId) {
        // Sends the delete through getQuestionPage with the cached token. A 200 reply shows a
        // toast and removes the item locally; any other reply, or an error, shows the network
        // error notice.
        QuestionListData questionData = new QuestionListData();
        rx.Subscriber subscriber = new rx.Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                NetworkErrors.show(getActivity());
            }

            @Override
            public void onNext(Object o) {
                BaseEntity baseEntity = (BaseEntity) o;
                Log.d("AskMorePresenter", "onNext: o=" + o);
                if (baseEntity != null && baseEntity.getCode() == 200){
                    com.meizu.common.widget.f_2.c(getActivity(), getActivity
                        ().getString(StringRes.delete_success), 0).show();

                    // Uses the answerId parameter, which shadows the field, so the removed item is
                    // the one whose deletion was requested.
                    removeAnswer(answerId);

                }else {
                    NetworkErrors.show(getActivity());
                }
            }

        };
        questionData.getQuestionPage(MzAccountAuthHelper.getCachedToken(), askId, answerId).subscribe(subscriber);
    }

    @Override
    public void init() {
        // Requires onRefresh to have run, since infoModel is created there.
        infoModel.loadData(new IRxSubscriber() {
            @Override
            public void onSubscribeSuccess(Object o) {
                BaseEntity entity = (BaseEntity) o;
                beginUpdate();
                Boolean canAnswerFlag = false;
                // Avatar url, adopt type and answer status all come from the response extra; an
                // answer status of 1 enables answering.
                headUrl = infoModel.getCurrentUserUrl(entity.getExtra());
                answerCount = infoModel.getAdoptType(entity.getExtra());
                FeedbackCommonUtils.logInfo("AskMorePresenter", "onNetResponse baseEntity" +
                    ".getExtra()=" + entity.getExtra());
                if (infoModel.getAnswerStatus(entity.getExtra()) == 1) {
                    canAnswerFlag = true;
                }
                FeedbackCommonUtils.logInfo("AskMorePresenter", "onNetResponse canAnswer=" + canAnswerFlag);
                // Replacing the list drops any local pending items, so positions carried by queued
                // messages now index into the loaded data.
                infos = entity.getData();
                view.showAnswerList(infos, canAnswerFlag);
                canAnswer = canAnswerFlag;
                endUpdate();
            }
        }, String.valueOf(askId), String.valueOf(answerId));

    }

    /**
     * 跳转到帮助页面.
     */
    public void openHelpPage() {
        // Opens a fixed router path; it is called after each successful or sensitive commit.
        PageRouter.open("/v1/help/show");
    }

    /**
     * 提交文本内容.
     *
     * @param textContent 文本内容
     */
    public void submitAnswerText(String textContent) {
        // Walks back from the last item past entries whose side is not 1, up to the newest side-1
        // item. If that item is text (type 1) with identical content, the repeat tip is shown and
        // nothing is sent. For example, with [side 1 text "hi", side 0 reply], sending "hi" again
        // is blocked.
        int position = getCustomParamPosition();
        for (int i = position; i >= 0; i--) {
            if (((AskMoreInfo) infos.get(i)).getSide() != 1) {
                continue;
            } else if (((AskMoreInfo) infos.get(i)).getType() == 1 &&
                ((AskMoreInfo) infos.get(i)).getContent().equals(textContent)) {
                view.showRepeatContentTip();
                return;
            } else {
                break;

            }
        }

        // The local item is added before the position is computed again, so the submitted position
        // is the new item's index, one more than the logged value.
        addLocalItem(textContent, null, 1);
        FeedbackCommonUtils.logInfo("AskMorePresenter", "submitAnswerContent content =" +
            textContent + "position =" + position);
        submitAnswer(textContent, getCustomParamPosition());
    }

    /**
     * 处理图片选择刷新UI.
     *
     * @param data 选择图片返回的数据
     */
    public void handlePickResult(Intent data) {
        Uri uri = data.getData();
        FeedbackCommonUtils.logInfo("AskMorePresenter", "processPickAttachmentResult uri =" +
            uri.toString());
        // Image items use type 2 and, like text, are sent with the index of the item just added.
        addLocalItem(null, uri, 2);
        postPicture(uri, getCustomParamPosition());
    }

    @Override
    public void onRefresh() {
        // Both models are created again on each refresh, and the commit model forwards token
        // errors to the view.
        askMoreModel = new AnswerCommitData();
        askMoreModel.setTokenErrorListener(new OnTokenErrorListener() {
            @Override
            public void OnTokenError() {
                view.OnTokenError();
            }
        });
        infoModel = new AskMoreData();
        // Hands infoModel to the base list presenter through setupData.
        setupData(infoModel);
    }
}
