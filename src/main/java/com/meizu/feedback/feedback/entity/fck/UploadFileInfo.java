/*
 * Bean describing one upload request: the images to send, log-path options, a token, question and
 * identity ids, and where the request came from. It extends LitePal's DataSupport, so instances
 * can be saved and queried as database rows. It implements Serializable, so the whole object,
 * including the image-path list, can be passed between components. Callers fill it through setters
 * before use, and no method checks or derives any value.
 */
package com.meizu.feedback.feedback.entity.fck;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * @description 上传图片的bean
 */
public class UploadFileInfo extends DataSupport implements Serializable{

    private String needLog;

    private int imageSize;

    private String appName;

    private String token;

    private String questionId;

    private int identityPid;

    private int identityId;

    /**
     * Kept as an int rather than a boolean; the class gives its values no meaning and stores
     * whatever the setter receives.
     */
    private int isRawImage;

    private String logPathByTime;

    private String desDir;
    //需要上传的图片地址数组 图片地址
    private List<String> imagePath = new ArrayList<>();

    private boolean isFromHelp;

    private boolean isFromAI;

    public String getAppName() {
        return appName;
    }

    public String getDesDir() {
        return desDir;
    }

    public int getIdentityId() {
        return identityId;
    }

    public int getIdentityPid() {
        return identityPid;
    }

    public List<String> getImagePath() {
        return imagePath;
    }

    public int getImageSize() {
        return imageSize;
    }

    public int getIsRawImage() {
        return isRawImage;
    }

    /**
     * Reads the logPath field declared further down; Java lets methods use a field declared below
     * them.
     */
    public String getLogPath() {
        return logPath;
    }

    public String getLogPathByTime() {
        return logPathByTime;
    }

    public String getNeedLog() {
        return needLog;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getToken() {
        return token;
    }

    public boolean isFromAI() {
        return isFromAI;
    }

    public boolean isFromHelp() {
        return isFromHelp;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDesDir(String desDir) {
        this.desDir = desDir;
    }

    public void setFromAI(boolean fromAI) {
        isFromAI = fromAI;
    }

    public void setFromHelp(boolean fromHelp) {
        isFromHelp = fromHelp;
    }

    public void setIdentityId(int identityId) {
        this.identityId = identityId;
    }

    public void setIdentityPid(int identityPid) {
        this.identityPid = identityPid;
    }

    public void setImagePath(List<String> imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setIsRawImage(int isRawImage) {
        this.isRawImage = isRawImage;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setLogPathByTime(String logPathByTime) {
        this.logPathByTime = logPathByTime;
    }

    public void setNeedLog(String needLog) {
        this.needLog = needLog;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Declared after the accessors but used like the other fields; toString prints it between
     * identityId and desDir.
     */
    private String logPath;


    /**
     * Prints every declared field and quotes the string values; imagePath appears through the
     * list's own toString, for example [a.jpg, b.jpg].
     */
    @Override
    public String toString() {
        return "UploadFileInfo{" +
               "token='" + token + '\'' +
               ", questionId='" + questionId + '\'' +
               ", logPathByTime='" + logPathByTime + '\'' +
               ", appName='" + appName + '\'' +
               ", imageSize=" + imageSize +
               ", needLog='" + needLog + '\'' +
               ", isRawImage=" + isRawImage +
               ", imagePath=" + imagePath +
               ", isFromHelp=" + isFromHelp +
               ", isFromAI=" + isFromAI +
               ", identityPid=" + identityPid +
               ", identityId=" + identityId +
               ", logPath='" + logPath + '\'' +
               ", desDir='" + desDir + '\'' +
               '}';
    }
}
