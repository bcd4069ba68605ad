/*
 * Data holder for three int codes (canAnswer, isReplied, questionStatus), each with a plain getter
 * and setter and no checks.
 */
package com.meizu.feedback.help.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class AskMoreExtraInfo extends DataSupportBase {
    private int canAnswer;
    private int isReplied;
    private int questionStatus;

    public int getCanAnswer() {
        return canAnswer;
    }

    public void setCanAnswer(int canAnswer) {
        this.canAnswer = canAnswer;
    }

    public int getIsReplied() {
        return isReplied;
    }

    public void setIsReplied(int isReplied) {
        this.isReplied = isReplied;
    }

    public int getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(int questionStatus) {
        this.questionStatus = questionStatus;
    }
}
