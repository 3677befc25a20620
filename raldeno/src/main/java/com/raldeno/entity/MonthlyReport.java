/*
 * Holds one row of monthly figures (Date, Distnace, Fuel and maxspeed) as strings, all set by the
 * constructor and changeable through the setters. Both accessors keep the Distnace spelling, so
 * callers use getDistnace and setDistnace.
 */
package com.raldeno.entity;

public class MonthlyReport {
   String Date;
    String Distnace;
    String Fuel;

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

    String maxspeed;
}
