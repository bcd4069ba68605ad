/*
 * Pairs a web page URI with a task id for a push message, with plain accessors.
 */
package com.meizu.feedback.push.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

public class WebActivityPushInfo extends DataSupportBase {
    private String uri;//web页面url
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public String getUri() {
        return uri;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        // Both fields appear, quoted, only while FeedbackCommonUtils.logEnabled is true; otherwise the base
        // class's toString is used.
        if (FeedbackCommonUtils.logEnabled) {
            return "WebActivityPushInfo{" +
                    "uri='" + uri + '\'' +
                    ", taskId='" + taskId + '\'' +
                    '}';
        } else {
            return super.toString();
        }
    }
}
