package com.evremex.entity;

/**
 * One period with the AC on: its length and its start and stop times, as display texts.
 */
public class AcReport {
    String
            Hours,
            StartTime,
            StopTime;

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
