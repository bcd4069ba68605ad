package com.meizu.feedback.feedback.entity.topic;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

/**
 * One page of an activity topic, shown from the resource at url.
 */
public class TopicViewPagerInfo extends DataSupportBase {
    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "TopicViewPagerInfo{" +
                "url='" + url + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
