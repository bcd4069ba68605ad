/*
 * One record entry holding a question, an award, type fields, a log URL and a creation time as
 * plain fields behind getters and setters. The constructor sets embedded type 1.
 */
package com.meizu.feedback.feedback.activity.maker.data;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class MakerRecordData extends DataSupportBase {

	private int answerType;
	private String award;
	/**
	 * A long, so values beyond the int range, such as 3000000000, are held without overflow.
	 */
	private long createTime;
	private String logUrl;
	private int qid;
	private String question;
	/**
	 * Text, unlike answerType, which is an int; nothing here restricts either one to a set of
	 * values.
	 */
	private String recordType;

	public MakerRecordData(){
		setEmbeddedType(1);
	}

	public int getAnswerType() {
		return answerType;
	}

	public String getAward() {
		return award;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getLogUrl() {
		return logUrl;
	}

	public int getQid() {
		return qid;
	}

	public String getQuestion() {
		return question;
	}

	public String getRecordType() {
		return recordType;
	}

	public void setAnswerType(int answerType) {
		this.answerType = answerType;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setLogUrl(String logUrl) {
		this.logUrl = logUrl;
	}

	public void setQid(int qid) {
		this.qid = qid;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}
}
