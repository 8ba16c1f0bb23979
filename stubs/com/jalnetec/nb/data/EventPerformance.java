/*
 * Stands in for the nb SDK's performance: its start (GPS time, seconds) and the UTC offset of the venue (seconds) (com.jalnetec.nb.data.EventPerformance). Only the members the app calls.
 */
package com.jalnetec.nb.data;

public class EventPerformance {
    private final long startTime;
    private final int utcOffset;

    public EventPerformance(long startTime, int utcOffset) {
        this.startTime = startTime;
        this.utcOffset = utcOffset;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getUtcOffset() {
        return utcOffset;
    }
}
