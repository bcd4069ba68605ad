/*
 * Parses bridge payloads with fastjson, turning a JSONException into a log entry and a null
 * result, so callers need only a null check before reading fields.
 */
package com.meizu.feedback.hybrid;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.meizu.feedback.utils.FeedbackCommonUtils;

public abstract class JsonUtils {

    public static final JSONObject parseJsonObject(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(json);
        } catch (JSONException e) {
            FeedbackCommonUtils.logInfo("JsonWrapper", "JsonException:" + e.getMessage());
        }
        return jsonObject;
    }
}
