/*
 * Holds one candidate question: a float score, question and answer text, a String id, first and
 * second module names, and type and logType, all stored as Strings. Apart from toString, the class
 * has only plain getters and setters, with no checks.
 */
package com.meizu.feedback.chatbot.net.bean;

import java.io.Serializable;

public class QuestionBean implements Serializable {

    /**
     * Defaults to 0.0f when it is never set.
     */
    private float score;
    private String question;
    /**
     * Unlike AnswerBean's int qid, this id is a String, so moving a value between the two needs
     * parsing.
     */
    private String id;
    private String answer;
    private String first_module,second_module;
    /**
     * logType is a plain String with no helper that interprets it. toString wraps each string in
     * single quotes, so null prints as 'null'.
     */
    private String type, logType;

    public String getAnswer() {
        return answer;
    }

    public String getFirst_module() {
        return first_module;
    }

    public String getId() {
        return id;
    }

    public String getLogType() {
        return logType;
    }

    public String getQuestion() {
        return question;
    }

    public float getScore() {
        return score;
    }

    public String getSecond_module() {
        return second_module;
    }

    public String getType() {
        return type;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setFirst_module(String first_module) {
        this.first_module = first_module;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSecond_module(String second_module) {
        this.second_module = second_module;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "QuestionBean{" +
                "score=" + score +
                ", question='" + question + '\'' +
                ", id='" + id + '\'' +
                ", answer='" + answer + '\'' +
                ", first_module='" + first_module + '\'' +
                ", second_module='" + second_module + '\'' +
                ", type='" + type + '\'' +
                ", logType='" + logType + '\'' +
                '}';
    }
}
