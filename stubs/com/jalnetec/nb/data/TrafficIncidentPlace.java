/*
 * Stands in for the nb SDK's traffic incident place (com.jalnetec.nb.data.TrafficIncidentPlace):
 * a place with the incident's severity (1 minor .. 3 severe), road and description.
 */
package com.jalnetec.nb.data;

public class TrafficIncidentPlace extends Place {
    private final int severity;
    private final String road;
    private final String description;

    public TrafficIncidentPlace(int severity, String road, String description) {
        this.severity = severity;
        this.road = road;
        this.description = description;
    }

    public int getSeverity() {
        return severity;
    }

    public String getRoad() {
        return road;
    }

    public String getDescription() {
        return description;
    }
}
