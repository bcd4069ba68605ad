package com.meizu.flyme.activeview.json;

/**
 * The animation description of a package: its format version, whether it asks for info logs,
 * and its content.
 */
public class ActiveData {
    private String version;
    private boolean debugLog;
    private Content content;

    public String getVersion() {
        return version;
    }

    public boolean isDebugLog() {
        return debugLog;
    }

    public Content getContent() {
        return content;
    }
}
