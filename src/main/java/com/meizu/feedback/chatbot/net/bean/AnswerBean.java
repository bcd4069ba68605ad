/*
 * Holds one question-and-answer record: two int ids (qid, aid), a report_id, question and answer
 * text, two arrays of file strings, a type, a creation time, a log_type marker and a finished
 * flag. createNew fills every field in one call, and the getters and setters read or replace
 * single fields after that. Three predicates read log_type: requireUpload accepts any value except
 * null, empty or "0", while requireImage and requireVideo match only "image" and "video". Arrays
 * are kept and returned by reference, so a later change to the caller's array shows through the
 * bean.
 */
package com.meizu.feedback.chatbot.net.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

public class AnswerBean implements Serializable {
    private int qid;
    private int aid;
    private int report_id;
    private String question;
    private String[] question_files;
    private String[] files;
    private String answer;
    private int type;
    private long create_time;
    /**
     * 日志类型
     * 空或 0 无上传
     * image 上传图片
     * video 上传视频
     */
    private String log_type;
    private int finished;

    /**
     * Arguments are copied straight into fields with no checks. qid comes first and aid second,
     * and both are int, so swapping them still compiles and silently stores the wrong ids.
     */
    public static AnswerBean createNew(int qid, int aid, int reportId, String question, String[] questionFiles,
                                       String[] files, String answer, int type, long createTime, String logType, int finished) {
        AnswerBean answerBean = new AnswerBean();
        answerBean.aid = aid;
        answerBean.report_id = reportId;
        answerBean.question = question;
        answerBean.qid = qid;
        answerBean.question_files = questionFiles;
        answerBean.files = files;
        answerBean.answer = answer;
        answerBean.type = type;
        answerBean.create_time = createTime;
        answerBean.log_type = logType;
        answerBean.finished = finished;
        return answerBean;
    }

    public int getAid() {
        return aid;
    }

    public String getAnswer() {
        return answer;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String[] getFiles() {
        return files;
    }

    public int getFinished() {
        return finished;
    }

    public String getLog_type() {
        return log_type;
    }

    public int getQid() {
        return qid;
    }

    public String getQuestion() {
        return question;
    }

    public String[] getQuestion_files() {
        return question_files;
    }

    public int getReport_id() {
        return report_id;
    }

    public int getType() {
        return type;
    }

    /**
     * Calling equals on the literal makes a null log_type give false instead of throwing. The
     * match is case-sensitive, so "Image" gives false.
     */
    public boolean requireImage() {
        return "image".equals(log_type);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. Examples: "image" gives true, "0" gives
     * false, and "audio" gives true even though requireImage and requireVideo are both false for
     * it.
     */
    public boolean requireUpload() {
        return !TextUtils.isEmpty(log_type) && !"0".equals(log_type);
    }

    public boolean requireVideo() {
        return "video".equals(log_type);
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setFiles(String[] files) {
        this.files = files;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestion_files(String[] question_files) {
        this.question_files = question_files;
    }

    public void setReport_id(int report_id) {
        this.report_id = report_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array contents rather than the array identity, and prints
        // "null" for an unset array.
        return "AnswerBean{" +
                "qid=" + qid +
                ", aid=" + aid +
                ", report_id=" + report_id +
                ", question='" + question + '\'' +
                ", question_files=" + Arrays.toString(question_files) +
                ", files=" + Arrays.toString(files) +
                ", answer='" + answer + '\'' +
                ", type=" + type +
                ", create_time=" + create_time +
                ", log_type='" + log_type + '\'' +
                ", finished=" + finished +
                '}';
    }
}
