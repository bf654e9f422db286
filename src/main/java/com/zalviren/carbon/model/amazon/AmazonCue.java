package com.zalviren.carbon.model.amazon;

/**
 * A timed text cue of the stream player (a caption line or timed metadata): its text and the
 * stream time span it covers, in milliseconds.
 */
public class AmazonCue {

    private final String text;
    private final long startTime;
    private final long endTime;

    public AmazonCue(String text, long startTime, long endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "AmazonCue{text='" + text + "', startTime=" + startTime + ", endTime=" + endTime + '}';
    }
}
