/*
 * Holds one set of per-vehicle alert values, all strings, with a getter and setter for each field
 * and no checks or conversion. The twelve-argument constructor sets every field. The
 * seven-argument one leaves AcAlert, Fuel_Alert, HourAlert, RouteAlert and SOSAlert null.
 */
package com.raldeno.entity;

public class Alert {
    String AcAlert;

    /**
     * The parameter order differs from the seven-argument constructor. Since every parameter is a
     * String, a swapped argument compiles and silently lands in the wrong field.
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
     * Fields are package-private, so code in com.raldeno.entity can change them without going
     * through the setters.
     */
    String ASID;

    /**
     * Example: new Alert("1","2","3","4","5","6","7") gives ASID "1", SpeedAlert "2", TowingAlert
     * "3", VehicleID "4", VehicleNo "5", IgnitionAlert "6" and FenceAlert "7".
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

    String FenceAlert;
    String Fuel_Alert;
    String HourAlert;
    String IgnitionAlert;
    String RouteAlert;

    /**
     * For an object built with the seven-argument constructor, this getter and those for
     * Fuel_Alert, HourAlert, RouteAlert and SOSAlert return null until their setters are called.
     */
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

    String SOSAlert;
    String SpeedAlert;
    String TowingAlert;
    String VehicleID;
    String VehicleNo;
}
