/*
 * Keeps a vehicle's maintenance profile. It holds the customer and device identifiers, the vehicle
 * number, an alert distance in AlertKms, a current distance in CurremtKms, and one string for each
 * serviced item such as the filters, oils, engine and hub greasing. Every value is a string stored
 * as passed. No arithmetic here links CurremtKms to AlertKms, so any comparison between them has
 * to parse both strings first.
 */
package com.evremex.entity;

public class EngineProfile {
    /**
     * Package-private fields: other classes in com.evremex.entity can read and write them without
     * the accessors.
     */
    String
            AcFilter,
            AirFilter,
            AlertKms,
            CurremtKms,
            CustomerID,
            DeviceID,
            DieselFilter,
            DiffOil,
            Engine,
            GearOil,
            HubGreasing,
            VehicleNo;

    /**
     * Sets all twelve fields. The String parameters follow the field order, so a swapped pair such
     * as airFilter and alertKms still compiles without error; callers must keep this exact order.
     */
    public EngineProfile(String acFilter, String airFilter, String alertKms, String curremtKms, String customerID, String deviceID, String dieselFilter, String diffOil, String engine, String gearOil, String hubGreasing, String vehicleNo) {
        AcFilter = acFilter;
        AirFilter = airFilter;
        AlertKms = alertKms;
        CurremtKms = curremtKms;
        CustomerID = customerID;
        DeviceID = deviceID;
        DieselFilter = dieselFilter;
        DiffOil = diffOil;
        Engine = engine;
        GearOil = gearOil;
        HubGreasing = hubGreasing;
        VehicleNo = vehicleNo;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public String getAcFilter() {
        return AcFilter;
    }

    public void setAcFilter(String acFilter) {
        AcFilter = acFilter;
    }

    public String getAirFilter() {
        return AirFilter;
    }

    public void setAirFilter(String airFilter) {
        AirFilter = airFilter;
    }

    public String getAlertKms() {
        return AlertKms;
    }

    public void setAlertKms(String alertKms) {
        AlertKms = alertKms;
    }

    public String getCurremtKms() {
        return CurremtKms;
    }

    public void setCurremtKms(String curremtKms) {
        CurremtKms = curremtKms;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getDieselFilter() {
        return DieselFilter;
    }

    public void setDieselFilter(String dieselFilter) {
        DieselFilter = dieselFilter;
    }

    public String getDiffOil() {
        return DiffOil;
    }

    public void setDiffOil(String diffOil) {
        DiffOil = diffOil;
    }

    public String getEngine() {
        return Engine;
    }

    public void setEngine(String engine) {
        Engine = engine;
    }

    public String getGearOil() {
        return GearOil;
    }

    public void setGearOil(String gearOil) {
        GearOil = gearOil;
    }

    public String getHubGreasing() {
        return HubGreasing;
    }

    public void setHubGreasing(String hubGreasing) {
        HubGreasing = hubGreasing;
    }
}
