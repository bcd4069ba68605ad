/*
 * Drives the detail screen of one feedback question. It reads the question id, comment permission,
 * flag and title from the launch Bundle, then loads the conversation and evaluation state through
 * a FckDetailNetData model and pushes the results into the FckDetailView. The model is created
 * only in onRefresh, so that must run before init, submit or deleteHistoryRecord use it. A
 * successful submit appends a locally built entry to the list that init loaded, instead of
 * reloading it.
 */
package com.meizu.feedback.feedback.presenter.fck;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.meizu.feedback.feedback.entity.HelpLessMenuInfo;
import com.meizu.feedback.feedback.entity.fck.FckDetailInfo;
import com.meizu.feedback.feedback.entity.fck.ImageInfo;
import com.meizu.feedback.feedback.entity.fck.SubmitSuccessInfo;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.ResponseExtraUtils;

import app.resources2.StringRes;
import app.net.feedback.FckDetailNetData;
import app.net.feedback.FckHistoryNetData;
import app.file.FileUtils2;
import feedback.auth.MzAccountAuthHelper;
import presenter.BaseListPresenter;
import view.FckDetailView;
import event.FckEvent;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FckDetailPresenter extends BaseListPresenter {

  private static final String TAG = "FckDetailPresenter";

  private FckDetailView view;
  /**
   * This stays null until onRefresh assigns a fresh instance. Of the methods that use it, only
   * evaluate checks for null.
   */
  private FckDetailNetData model;

  /**
   * Each successful init response replaces this list wholesale, and each successful submit appends
   * to it. The view receives this same list object.
   */
  private List fckDetailInfos;
  private boolean allowComment;
  private int questionId;
  private String title;
  private int flag;
  private int evaluation;
  private int reply;
  private int evaluationResult;
  private int evaluationCount;
  /**
   * Both keep their previous values (0 at first) when a response carries no logReport object.
   */
  private int logReportStatus;
  private int logReportType;

  public FckDetailPresenter(Activity activity, FckDetailView fckDetailView, Bundle bundle) {
    super(activity, fckDetailView, bundle);
    this.view = fckDetailView;
    initArguments(bundle);
  }

  public boolean isAllowComment() {
    return allowComment;
  }

  public void setAllowComment(boolean allowComment) {
    this.allowComment = allowComment;
  }

  /**
   * Builds the multipart body synchronously, starts the upload, and then shows the submit spinner.
   * The uris list is filled while the body is built and is captured by the callback, so the
   * locally added entry shows the images that were sent.
   */
  public void submit(final String content, List images) {
    FeedbackCommonUtils.logInfo(TAG, "submit ...");
    final List uris = new ArrayList<>();

    RequestBody body = buildMultipartBody(images, uris, content);
    model.uploadImage2(new IRxSubscriber<SubmitSuccessInfo>() {
      @Override
      public void onSubscribeSuccess(SubmitSuccessInfo data) {
        handleSubmitSuccess(data);
      }

      private void handleSubmitSuccess(SubmitSuccessInfo data) {
        setAllowComment(false);
        fckDetailInfos.add(createDetailInfo(content, uris));
        FeedbackCommonUtils.logDebug(TAG, "submit success, mFckDetailInfos = " + fckDetailInfos);
        // Zeros go to the five evaluation and log-report arguments here, whereas init passes the
        // stored values.
        view.updateView(fckDetailInfos, 0, 0, 0, 0, 0);
      }
    }, String.valueOf(questionId), body);
    view.showSubmitLoading();
  }

  /**
   * Each image with a non-empty path is compressed into the cache and added as a part named after
   * its slot. For example, two images give the parts image0 and image1, and their URIs are
   * appended to uris in that same order. Images past the fourth are never read.
   */
  private RequestBody buildMultipartBody(List images, List uris, String content) {
    File[] imageFiles = new File[4];
    String imagePath = null;
    String imageName = "";

    int size = images.size();
    FeedbackCommonUtils.logInfo(TAG, "size = " + size);
    MultipartBody.Builder builder = new MultipartBody.Builder();
    builder.setType(MultipartBody.FORM);
    try {
      builder.addFormDataPart("content", content);
      builder.addFormDataPart("access_token", MzAccountAuthHelper.getCachedToken());
      // The three parts share one try block. If reading or hashing the cached token throws, the
      // body keeps only the parts that were added before the failure.
      builder.addFormDataPart("secret_token", FeedbackCommonUtils.md5Hash(MzAccountAuthHelper.getCachedToken()));
    } catch (Exception e) {
      FeedbackCommonUtils.logInfo(TAG, "error token maybe null");
      e.printStackTrace();
    }
    // up to four image slots; only the slots backed by a selected image are uploaded
    for (int i = 0; i < 4; i++) {
      if (i < size) {
        imagePath = ((ImageInfo) images.get(i)).getNameWithPath();
        imageName = ((ImageInfo) images.get(i)).getName();
      } else {
        imagePath = null;
      }

      if (!TextUtils.isEmpty(imagePath)) {
        FeedbackCommonUtils.logInfo(TAG, "imagePath = " + imagePath);
        imageFiles[i] = FileUtils2.compressImageToCache(getActivity(), imagePath, imageName);
        try {
          RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), imageFiles[i]);
          builder.addFormDataPart("image" + i, "image" + i, imageBody);
        } catch (Exception e) {
          FeedbackCommonUtils.logInfo(TAG, "Error getRequestBody  e = " + e);
        }
        uris.add(((ImageInfo) images.get(i)).getUri());
      }
    }
    return builder.build();
  }

  /**
   * A null Bundle leaves every field at its default: questionId 0, allowComment false, flag 0 and
   * title null. allow_comment counts as allowed only when it is exactly 1.
   */
  private void initArguments(Bundle bundle) {
    if (bundle == null) {
      FeedbackCommonUtils.logInfo(TAG, "initArguments bundle = " + bundle);
    } else {
      questionId = bundle.getInt("question_id");
      allowComment = bundle.getInt("allow_comment") == 1;
      flag = bundle.getInt("flag");
      title = bundle.getString("title");

      Log.d(TAG, "initArguments: mQuestionId=" + questionId + " mAllowComment=" + allowComment + " mFlag=" + flag + " mTitle=" + title);
    }
  }

  /**
   * Marks the entry as the questioner's and stamps it in whole seconds. For example, 12,345 ms
   * becomes 12, because integer division drops the remainder.
   */
  private FckDetailInfo createDetailInfo(String content, List imgUrls) {
    FckDetailInfo info = new FckDetailInfo();
    info.setIsQuestioner(1);
    info.setContent(content);
    info.setImgUrl(imgUrls);
    info.setCreateTime(System.currentTimeMillis() / 1000);
    return info;
  }

  public List getFckDetailInfos() {
    return fckDetailInfos;
  }

  /**
   * On success only the view drops the item; fckDetailInfos is left unchanged.
   */
  public void deleteHistoryRecord(final int id) {
    FeedbackCommonUtils.logInfo(TAG, "deleteHistoryRecord ...");
    model.deleteRecord(String.valueOf(id), new IRxSubscriber<JsonObject>() {
      @Override
      public void onSubscribeSuccess(JsonObject data) {
        handleDeleteSuccess(data);
      }

      private void handleDeleteSuccess(JsonObject json) {
        view.removeItem(id);
      }
    });
  }

  public List getHelpLessMenus(Context ctx) {
    List<HelpLessMenuInfo> list = new ArrayList<>();
    list.add(new HelpLessMenuInfo(ctx.getString(StringRes.helpless_menu_first_option), 1, 0));
    list.add(new HelpLessMenuInfo(ctx.getString(StringRes.helpless_menu_second_option), 2, 0));
    return list;
  }

  /**
   * The request is sent for any type. The view reacts only to types 1 and 2 (the thank-you) and to
   * type 3 (loading, then the evaluated state for value). The app's version code travels with the
   * request as a string.
   */
  public void evaluate(int type, int value) {
    if (getActivity() == null) {
      return;
    }

    String version = String.valueOf(AppUtils.getApkVersionCode(getActivity().getApplicationContext()));
    if (model != null) {
      model.evaluateAnswer(String.valueOf(questionId), String.valueOf(type), String.valueOf(value), version);
    }

    if (type == 1 || type == 2) {
      view.showThankYou();
    } else if (type == 3) {
      view.showLoading();
      view.showEvaluated(value);
    }
  }

  public void postReadStatus(int id) {
    FeedbackCommonUtils.logInfo(TAG, "postReadStatus...");
    // No callback is passed here, so the view is not updated afterward.
    FckHistoryNetData.markAsRead(String.valueOf(id));
  }

  @Override
  public String getPageName() {
    return title;
  }

  @Override
  public void init() {
    FeedbackCommonUtils.logInfo(TAG, "requestData...");
    model.loadData(new IRxSubscriber<BaseEntity>() {
      @Override
      public void onSubscribeSuccess(BaseEntity data) {
        handleInitSuccess(data);
      }

      private void handleInitSuccess(BaseEntity entity) {
        // The FckEvent is posted before the list and extras are read.
        EventBus.getDefault().post(new FckEvent(questionId));
        fckDetailInfos = entity.getData();
        String parentTitle = ResponseExtraUtils.getStringParam(entity.getExtra(), "categoryName");
        evaluation = ResponseExtraUtils.getIntParam(entity.getExtra(), "eva");
        reply = ResponseExtraUtils.getIntParam(entity.getExtra(), "reply");
        evaluationCount = ResponseExtraUtils.getIntParam(entity.getExtra(), "evaCnt");
        evaluationResult = ResponseExtraUtils.getIntParam(entity.getExtra(), "evaSel");
        Logreport logreport = ResponseExtraUtils.getObjectParam(Logreport.class, entity.getExtra(), "logReport");
        if (logreport != null) {
          logReportStatus = logreport.status;
          logReportType = logreport.type;
        }
        FeedbackCommonUtils.logDebug(TAG, "eva = " + evaluation + " reply = " + reply
            + " evaCnt = " + evaluationCount + " mEvaResult = " + evaluationResult + "categoryName = " + parentTitle + " logreport" + logreport);

        view.updateView(fckDetailInfos, evaluation, reply, evaluationResult, logReportStatus, logReportType);
        view.setTitleText(parentTitle);
      }
    }, String.valueOf(questionId));
    // opened from a comment-response notification
    if (flag == 10002) {
      postReadStatus(questionId);
    }
  }

  @Override
  public void onRefresh() {
    // Every refresh builds a new model and hands it to setupData.
    model = new FckDetailNetData();
    setupData(model);
  }

  @Keep
  private static class Logreport {
    public int status;
    public int type;

    @Override
    public String toString() {
      return "Logreport{" +
          "status=" + status +
          ", type=" + type +
          '}';
    }
  }
}
