package com.meizu.flyme.activeview.json;

/**
 * A video element: its file in the package, and how it plays (times in milliseconds).
 */
public class VideoAttr {
    private String src;
    private Boolean audio;
    private Boolean autoPlay;
    private Boolean loop;
    private Integer startTime;
    private Integer intervalDelay;

    public String getSrc() {
        return src;
    }

    public Boolean getAudio() {
        return audio;
    }

    public Boolean getAutoPlay() {
        return autoPlay;
    }

    public Boolean getLoop() {
        return loop;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public Integer getIntervalDelay() {
        return intervalDelay;
    }
}
