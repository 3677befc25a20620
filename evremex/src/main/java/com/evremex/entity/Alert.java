/*
 * Holds one set of alert values for a vehicle as plain strings. The object is filled through one
 * of two constructors and then read or changed through getters and setters. Nothing is parsed,
 * checked or converted here: every value is stored and returned exactly as it was passed. Which
 * fields are set depends on the constructor used, so a reader cannot assume every getter returns a
 * value.
 */
package com.evremex.entity;

public class Alert {
    /**
     * These fields are package-private, so other classes in com.evremex.entity can read and write
     * them directly without going through the accessors.
     */
    String
            ASID,
            SpeedAlert,
            TowingAlert,
            VehicleID,
            VehicleNo,
            IgnitionAlert,
            FenceAlert,
            AcAlert,
            Fuel_Alert,
            HourAlert,
            RouteAlert,
            SOSAlert;

    /**
     * Sets all twelve fields. The parameters come in alphabetical order of name, which is not the
     * order the fields are declared in. Every parameter is a String, so swapping two arguments
     * still compiles. Callers must match this exact signature.
     */
    public Alert(String acAlert, String ASID, String fenceAlert, String fuel_Alert, String hourAlert, String ignitionAlert, String routeAlert, String SOSAlert, String speedAlert, String towingAlert, String vehicleID, String vehicleNo) {
        AcAlert = acAlert;
        this.ASID = ASID;
        FenceAlert = fenceAlert;
        Fuel_Alert = fuel_Alert;
        HourAlert = hourAlert;
        IgnitionAlert = ignitionAlert;
        RouteAlert = routeAlert;
        this.SOSAlert = SOSAlert;
        SpeedAlert = speedAlert;
        TowingAlert = towingAlert;
        VehicleID = vehicleID;
        VehicleNo = vehicleNo;
    }

    /**
     * Sets only seven fields, in an order that differs from the full constructor. AcAlert,
     * Fuel_Alert, HourAlert, RouteAlert and SOSAlert stay null, so their getters return null until
     * the matching setter is called.
     */
    public Alert(String ASID, String speedAlert, String towingAlert, String vehicleID, String vehicleNo, String ignitionAlert, String fenceAlert) {
        this.ASID = ASID;
        SpeedAlert = speedAlert;
        TowingAlert = towingAlert;
        VehicleID = vehicleID;
        VehicleNo = vehicleNo;
        IgnitionAlert = ignitionAlert;
        FenceAlert = fenceAlert;
    }

    public String getAcAlert() {
        return AcAlert;
    }

    public void setAcAlert(String acAlert) {
        AcAlert = acAlert;
    }

    public String getASID() {
        return ASID;
    }

    public void setASID(String ASID) {
        this.ASID = ASID;
    }

    public String getFenceAlert() {
        return FenceAlert;
    }

    public void setFenceAlert(String fenceAlert) {
        FenceAlert = fenceAlert;
    }

    public String getFuel_Alert() {
        return Fuel_Alert;
    }

    public void setFuel_Alert(String fuel_Alert) {
        Fuel_Alert = fuel_Alert;
    }

    public String getHourAlert() {
        return HourAlert;
    }

    public void setHourAlert(String hourAlert) {
        HourAlert = hourAlert;
    }

    public String getIgnitionAlert() {
        return IgnitionAlert;
    }

    public void setIgnitionAlert(String ignitionAlert) {
        IgnitionAlert = ignitionAlert;
    }

    public String getRouteAlert() {
        return RouteAlert;
    }

    public void setRouteAlert(String routeAlert) {
        RouteAlert = routeAlert;
    }

    public String getSOSAlert() {
        return SOSAlert;
    }

    public void setSOSAlert(String SOSAlert) {
        this.SOSAlert = SOSAlert;
    }

    public String getSpeedAlert() {
        return SpeedAlert;
    }

    public void setSpeedAlert(String speedAlert) {
        SpeedAlert = speedAlert;
    }

    public String getTowingAlert() {
        return TowingAlert;
    }

    public void setTowingAlert(String towingAlert) {
        TowingAlert = towingAlert;
    }

    public String getVehicleID() {
        return VehicleID;
    }

    public void setVehicleID(String vehicleID) {
        VehicleID = vehicleID;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }
}
