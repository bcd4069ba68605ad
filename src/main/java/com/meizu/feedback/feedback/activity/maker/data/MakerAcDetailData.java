/*
 * Full detail of one maker activity. It extends MakerAcBaseData, so id, activity_name, embedded
 * type 1 and toString come from the base. Every field here is a plain value behind a getter and
 * setter with no checks. Strings and the list stay null until set, and ints stay 0.
 */
package com.meizu.feedback.feedback.activity.maker.data;

import java.util.List;

/**
 * toString is inherited, so logging an instance shows only id and activity_name and none of the
 * fields below.
 */
public class MakerAcDetailData extends MakerAcBaseData {

	/**
	 * The list is stored and returned by reference, not copied, so edits made through the setter's
	 * argument or the getter's result change this object.
	 */
	private List<String> imgUrls;
	private String activity_award;
	private String activity_detail;
	private String activity_quanyi;
	/**
	 * These names match fields in MakerAcData, but the two classes are unrelated, so values are
	 * never shared between them. image_url and people_number_switch below are the same case.
	 */
	private String activity_summary;
	private int activity_type;
	/**
	 * An int, unlike activity_award above, which is text; the two are independent fields.
	 */
	private int award;
	private int b_picture_switch;
	private int cid;
	/**
	 * Versions are kept as text, so comparing them as strings is not numeric ordering: "10" sorts
	 * before "9".
	 */
	private String client_max_version;
	private String client_min_version;
	private int community_id;
	/**
	 * Typed Object rather than String, so any value can be stored here and callers must cast or
	 * check what getCover_image_url returns.
	 */
	private Object cover_image_url;
	/**
	 * Stored as raw text; nothing in this class parses or checks the format of end_date or
	 * start_date.
	 */
	private String end_date;
	private String firmware;
	private int firmware_type;
	private String image_url;
	private String jump_button_text;
	private String jump_url;
	private String machine;
	/**
	 * Only stored here; this class enforces no limit between it and award.
	 */
	private int max_award_today;
	private int parent_cid;
	private String position;
	private int people_number_switch;
	private int show_list_switch;
	private String start_date;
	private int status;

	public String getActivity_award() {
		return activity_award;
	}

	public String getActivity_detail() {
		return activity_detail;
	}

	public String getActivity_quanyi() {
		return activity_quanyi;
	}

	public String getActivity_summary() {
		return activity_summary;
	}

	public int getActivity_type() {
		return activity_type;
	}

	public int getAward() {
		return award;
	}

	public int getB_picture_switch() {
		return b_picture_switch;
	}

	public int getCid() {
		return cid;
	}

	public String getClient_max_version() {
		return client_max_version;
	}

	public String getClient_min_version() {
		return client_min_version;
	}

	public int getCommunity_id() {
		return community_id;
	}

	public Object getCover_image_url() {
		return cover_image_url;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getFirmware() {
		return firmware;
	}

	public int getFirmware_type() {
		return firmware_type;
	}

	public String getImage_url() {
		return image_url;
	}

	public List<String> getImgUrls() {
		return imgUrls;
	}

	public String getJump_button_text() {
		return jump_button_text;
	}

	public String getJump_url() {
		return jump_url;
	}

	public String getMachine() {
		return machine;
	}

	public int getMax_award_today() {
		return max_award_today;
	}

	public int getParent_cid() {
		return parent_cid;
	}

	public int getPeople_number_switch() {
		return people_number_switch;
	}

	public String getPosition() {
		return position;
	}

	public int getShow_list_switch() {
		return show_list_switch;
	}

	public String getStart_date() {
		return start_date;
	}

	public int getStatus() {
		return status;
	}

	public void setActivity_award(String activity_award) {
		this.activity_award = activity_award;
	}

	public void setActivity_detail(String activity_detail) {
		this.activity_detail = activity_detail;
	}

	public void setActivity_quanyi(String activity_quanyi) {
		this.activity_quanyi = activity_quanyi;
	}

	public void setActivity_summary(String activity_summary) {
		this.activity_summary = activity_summary;
	}

	public void setActivity_type(int activity_type) {
		this.activity_type = activity_type;
	}

	public void setAward(int award) {
		this.award = award;
	}

	public void setB_picture_switch(int b_picture_switch) {
		this.b_picture_switch = b_picture_switch;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setClient_max_version(String client_max_version) {
		this.client_max_version = client_max_version;
	}

	public void setClient_min_version(String client_min_version) {
		this.client_min_version = client_min_version;
	}

	public void setCommunity_id(int community_id) {
		this.community_id = community_id;
	}

	/**
	 * Accepts any object, including null.
	 */
	public void setCover_image_url(Object cover_image_url) {
		this.cover_image_url = cover_image_url;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public void setFirmware_type(int firmware_type) {
		this.firmware_type = firmware_type;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setImgUrls(List<String> imgUrls) {
		this.imgUrls = imgUrls;
	}

	public void setJump_button_text(String jump_button_text) {
		this.jump_button_text = jump_button_text;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}

	public void setMachine(String machine) {
		this.machine = machine;
	}

	public void setMax_award_today(int max_award_today) {
		this.max_award_today = max_award_today;
	}

	public void setParent_cid(int parent_cid) {
		this.parent_cid = parent_cid;
	}

	public void setPeople_number_switch(int people_number_switch) {
		this.people_number_switch = people_number_switch;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setShow_list_switch(int show_list_switch) {
		this.show_list_switch = show_list_switch;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
