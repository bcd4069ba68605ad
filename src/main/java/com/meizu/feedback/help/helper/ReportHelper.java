/*
 * Keeps a list of marks in feedback preferences as one JSON string and answers whether any are
 * stored. The two subscribe methods fetch entities from a shared QuestionListData source and write
 * each non-empty data list to the preference. The two getters parse it back into ReportMarks
 * objects, and the two is-checks wrap those getters. Every reader and writer uses the same key, so
 * the most recent successful fetch from either source replaces whatever the other one stored.
 */
package com.meizu.feedback.help.helper;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.help.entity.report.ReportMarks;
import com.meizu.feedback.utils.FeedbackPrefs;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

import app.data.QuestionListData;

import rx.Subscriber;

public abstract class ReportHelper {
    /**
     * Shared by both subscribe methods. It is created once when the class loads, so both fetches
     * go through one instance.
     */
    private static final QuestionListData subscriptionSource = new QuestionListData();

    static void saveEntityMarks(BaseEntity baseEntity) {
        storeMarks(baseEntity);
    }

    /**
     * Reads the "key_ask_marks" JSON and parses it as a list of ReportMarks. Any parse or lookup
     * exception is swallowed, so the caller gets the initial empty list. If parsing succeeds but
     * yields null, null is returned, which is why isAnswerMarks checks for null.
     */
    public static List getAnswerMarks() {
        List marks = new ArrayList();
        try {
            String string = FeedbackPrefs.getString(LitePalApplication.getContext(), "key_ask_marks");
            marks = (List) new Gson().fromJson(string, new TypeToken<List<ReportMarks>>() {
            }.getType());
            Log.d("ReportHelper", "answerMarks: marks=" + marks);
        } catch (Exception e) {

        }
        return marks;
    }

    /**
     * Reads the same key and follows the same parsing path as getAnswerMarks, so both return equal
     * contents. For example, a stored "[]" yields an empty list, and isAskMarks then reports
     * false.
     */
    public static List getAskMarks() {
        List marks = new ArrayList();
        try {
            String string = FeedbackPrefs.getString(LitePalApplication.getContext(), "key_ask_marks");
            marks = (List) new Gson().fromJson(string, new TypeToken<List<ReportMarks>>() {
            }.getType());
            Log.d("ReportHelper", "askMarks: marks=" + marks);
        } catch (Exception e) {

        }
        return marks;
    }

    /**
     * Starts an asynchronous fetch of categories. Each emitted item is cast to BaseEntity and
     * persisted through storeAskMarks. Completion and errors are ignored, so a failed fetch leaves
     * the earlier stored value untouched.
     */
    public static void subscribeAnswerMarks() {
        subscriptionSource.getCategories().subscribe(new Subscriber<Object>() {
            public void handleEntity(BaseEntity entity) {
                Log.d("ReportHelper", "onNext: o=" + entity);
                storeAskMarks(entity);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object o) {
                // The cast assumes the stream emits only BaseEntity values. Any other type throws
                // ClassCastException inside onNext.
                handleEntity((BaseEntity) o);
            }
        });
    }

    /**
     * Same pattern as subscribeAnswerMarks but fed by the hot-questions stream. It persists
     * through saveEntityMarks and storeMarks, which write to the same key.
     */
    public static void subscribeAskMarks() {
        subscriptionSource.getHotQuestions().subscribe(new Subscriber<Object>() {
            public void handleEntity(BaseEntity entity) {
                Log.d("ReportHelper", "onNext: o=" + entity);
                saveEntityMarks(entity);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object o) {
                handleEntity((BaseEntity) o);
            }
        });
    }

    public static boolean isAnswerMarks() {
        List answerMarksList = getAnswerMarks();
        Log.d("ReportHelper", "isAnswerMarks: list=" + answerMarksList);
        // The list counts as present only when it is non-null and has at least one element. An
        // unparsable string therefore reads as false, because the getter falls back to an empty
        // list.
        return answerMarksList != null && answerMarksList.size() > 0;
    }

    public static boolean isAskMarks() {
        List askMarksList = getAskMarks();
        Log.d("ReportHelper", "isAskMarks: list=" + askMarksList);
        return askMarksList != null && askMarksList.size() > 0;
    }

    /**
     * A null entity, or a null or empty data list, returns without writing. This means an empty
     * response never clears marks that are already stored.
     */
    private static void storeAskMarks(BaseEntity baseEntity) {
        if (baseEntity == null) {
            return;
        }
        List data = baseEntity.getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        // Gson serialises the raw data list as a JSON array. It is later parsed back as
        // List<ReportMarks>, so the elements must carry fields that Gson can map onto ReportMarks.
        FeedbackPrefs.putString(LitePalApplication.getContext(), "key_ask_marks", new Gson().toJson(data));
    }

    private static void storeMarks(BaseEntity baseEntity) {
        if (baseEntity == null) {
            return;
        }
        List data = baseEntity.getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        FeedbackPrefs.putString(LitePalApplication.getContext(), "key_ask_marks", new Gson().toJson(data));
    }
}
