/*
 * Holds one trip's fuel figures as strings, together with its distance, places and times. The
 * constructor sets all nine fields in the order they are declared. The accessors read and
 * overwrite fields with no checks, and no arithmetic links the values.
 */
package com.raldeno.entity;

public class FuelReport {
    String Distance;
    String EndFuel;
    String FuelConsumption;
    String StartFuel;
    String StartPlace;
    String StartTime;
    String StopPlace;
    String StopTime;
    String TimeTaken;

    /**
     * Nine String parameters follow the field order, with endFuel and fuelConsumption coming
     * before startFuel. A caller who passes start fuel first still compiles, but the start and end
     * values end up swapped.
     */
    public FuelReport(String distance, String endFuel, String fuelConsumption, String startFuel, String startPlace, String startTime, String stopPlace, String stopTime, String timeTaken) {
        Distance = distance;
        EndFuel = endFuel;
        FuelConsumption = fuelConsumption;
        StartFuel = startFuel;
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

    public String getEndFuel() {
        return EndFuel;
    }

    public void setEndFuel(String endFuel) {
        EndFuel = endFuel;
    }

    /**
     * Returned exactly as stored and never derived. With StartFuel "40" and EndFuel "32", this
     * still returns whatever the constructor or setter stored, not "8".
     */
    public String getFuelConsumption() {
        return FuelConsumption;
    }

    public void setFuelConsumption(String fuelConsumption) {
        FuelConsumption = fuelConsumption;
    }

    public String getStartFuel() {
        return StartFuel;
    }

    public void setStartFuel(String startFuel) {
        StartFuel = startFuel;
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
