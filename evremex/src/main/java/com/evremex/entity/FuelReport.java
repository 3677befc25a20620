/*
 * Describes one trip segment from a fuel point of view: distance, fuel level at the start and at
 * the end, consumption, start and stop places and times, and time taken. All nine values are
 * strings stored as given. FuelConsumption is passed in rather than worked out from StartFuel and
 * EndFuel, and this class does not check that it matches their difference.
 */
package com.evremex.entity;

public class FuelReport {
    String
            Distance,
            EndFuel,
            FuelConsumption,
            StartFuel,
            StartPlace,
            StartTime,
            StopPlace,
            StopTime,
            TimeTaken;

    /**
     * The only constructor. Its parameters follow the field order, so endFuel comes before
     * startFuel. Because every parameter is a String, an argument in the wrong position is not
     * caught when the code compiles.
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
