/*
 * Holds one dated row of a monthly summary: the date, a distance stored in Distnace, fuel and
 * maxspeed, all as strings. The constructor sets them and the accessors read or replace them
 * unchanged.
 */
package com.evremex.entity;

public class MonthlyReport {
    String
            Date,
            Distnace,
            Fuel,
            maxspeed;

    /**
     * The only constructor; it sets all four fields.
     */
    public MonthlyReport(String date, String distnace, String fuel, String maxspeed) {
        Date = date;
        Distnace = distnace;
        Fuel = fuel;
        this.maxspeed = maxspeed;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDistnace() {
        return Distnace;
    }

    public void setDistnace(String distnace) {
        Distnace = distnace;
    }

    public String getFuel() {
        return Fuel;
    }

    public void setFuel(String fuel) {
        Fuel = fuel;
    }

    public String getMaxspeed() {
        return maxspeed;
    }

    public void setMaxspeed(String maxspeed) {
        this.maxspeed = maxspeed;
    }
}
