/*
 * Groups string constants. Most are key names such as fileName, qid and startTime, and one is a
 * fixed package name. The class only declares them, so changing a value changes the text at every
 * place that refers to that constant.
 */
package com.meizu.feedback.chatbot.net.bean;

public class BizKey {

    public static final String NUMBER_OF_DIVISIONS = "numberOfDivisions";
    public static final String FILE_NAME = "fileName";
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String PACKAGE_NAME = "packageName";
    public static final String FILES = "files";
    public static final String FILE_MD5 = "fileMd5";
    public static final String FILE="file";
    public static final String ACCESS_TOKEN="access_token";
    public static final String ACTION_TYPE = "action_type";
    public static final String QID = "qid";

    public static final String FILE_FRAGMENTS_INDEX = "fileFragmentsIndex";
    public static final String FILE_FRAGMENTS_MD5 = "fileFragmentsMd5";
    public static final String QUESTION = "question";

    public static final String CONTACT="contact";
    public static final String FIRST_MODULE = "firstModule";
    public static final String SECOND_MODULE = "secondModule";

    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";

    public final static String FIRMWARE = "firmware";
    public final static String MACHINE = "machine";
    /**
     * Unlike the other constants, this value is an application package name rather than a key
     * name.
     */
    public static final String LOG_REPORT_PKG = "com.meizu.logreport";

}
