/*
 * Holds a single long maxFilesSize, which is zero until set, with a getter, a setter and toString.
 */
package com.meizu.feedback.chatbot.net.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable {

    private long maxFilesSize;

    public long getMaxFilesSize() {
        return maxFilesSize;
    }

    public void setMaxFilesSize(long maxFilesSize) {
        this.maxFilesSize = maxFilesSize;
    }

    @Override
    public String toString() {
        return "ConfigBean{" +
                "maxFilesSize=" + maxFilesSize +
                '}';
    }
}
