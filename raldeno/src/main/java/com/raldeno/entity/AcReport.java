package com.raldeno.entity;

/**
 * One AC period: its duration and its start and stop texts, as shown.
 */
public class AcReport {
    String Hours;
    String StartTime;
    String StopTime;

    public AcReport(String hours, String startTime, String stopTime) {
        Hours = hours;
        StartTime = startTime;
        StopTime = stopTime;
    }

    public String getHours() {
        return Hours;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getStopTime() {
        return StopTime;
    }
}
