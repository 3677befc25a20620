/*
 * Carries one trip summary as strings: distance, fuel, maximum speed, start and stop place and
 * time, and time taken. The constructor sets all eight fields, and the setters replace them one at
 * a time without checks. No value is parsed, so units and formats are whatever the caller passes
 * in.
 */
package com.raldeno.entity;

public class DailyReport {
    String Distance;
    String Fuel;

    /**
     * All eight parameters are Strings, so positions matter: swapping startTime and stopPlace
     * compiles and stores each in the other's field.
     */
    public DailyReport(String distance, String fuel, String maxSpeed, String startPlace, String startTime, String stopPlace, String stopTime, String timeTaken) {
        Distance = distance;
        Fuel = fuel;
        MaxSpeed = maxSpeed;
        StartPlace = startPlace;
        StartTime = startTime;
        StopPlace = stopPlace;
        StopTime = stopTime;
        TimeTaken = timeTaken;
    }

    String MaxSpeed;
    String StartPlace;
    String StartTime;
    String StopPlace;
    String StopTime;
    String TimeTaken;

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getFuel() {
        return Fuel;
    }

    public void setFuel(String fuel) {
        Fuel = fuel;
    }

    public String getMaxSpeed() {
        return MaxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        MaxSpeed = maxSpeed;
    }

    public String getStartPlace() {
        return StartPlace;
    }

    public void setStartPlace(String startPlace) {
        StartPlace = startPlace;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getStopPlace() {
        return StopPlace;
    }

    public void setStopPlace(String stopPlace) {
        StopPlace = stopPlace;
    }

    public String getStopTime() {
        return StopTime;
    }

    public void setStopTime(String stopTime) {
        StopTime = stopTime;
    }

    /**
     * TimeTaken is returned as stored and is never computed from StartTime and StopTime, so the
     * values can disagree.
     */
    public String getTimeTaken() {
        return TimeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        TimeTaken = timeTaken;
    }
}
