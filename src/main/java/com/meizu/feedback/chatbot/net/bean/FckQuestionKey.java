/*
 * Declares string constants whose values equal their names. The one exception is last_Type, whose
 * value is all lowercase: "last_type".
 */
package com.meizu.feedback.chatbot.net.bean;

public class FckQuestionKey {

    public static final String cid = "cid";
    public static final String cid_name = "cid_name";
    public static final String last_Type = "last_type";
    public static final String parent_cid = "parent_cid";
    public static final String parent_name = "parent_name";
    public final static String source = "source";
    public static final String third_party_name = "third_party_name";

    public final static String third_party_version = "third_party_version";
    public final static String third_party_package_name = "third_party_package_name";
    public final static String textMessage = "textMessage";
}
