/*
 * Carries one row of a daily trip summary: distance, fuel, top speed, start and stop places and
 * times, and time taken. All values are unparsed strings. The constructor sets them together and
 * the getters read them back. Nothing here converts units or works out TimeTaken from StartTime
 * and StopTime; that value is stored only as supplied.
 */
package com.evremex.entity;

public class DailyReport {
    String
            Distance,
            Fuel,
            MaxSpeed,
            StartPlace,
            StartTime,
            StopPlace,
            StopTime,
            TimeTaken;

    /**
     * The only constructor. Its eight String parameters follow the field order, and swapping any
     * two of them still compiles, so each argument must match its position.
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

    public String getTimeTaken() {
        return TimeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        TimeTaken = timeTaken;
    }
}
