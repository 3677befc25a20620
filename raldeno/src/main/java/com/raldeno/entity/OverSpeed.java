/*
 * Records one over-speed entry: OsID, the OverSpeed value, and the vehicle's ID and number, all
 * strings. The constructor fills all four, and the setters replace each one without checks.
 */
package com.raldeno.entity;

public class OverSpeed {
    String OsID;
    String OverSpeed;
    String VehicleID;

    /**
     * vehicleID and vehicleNo are adjacent Strings, so swapping them compiles; keep the ID before
     * the number.
     */
    public OverSpeed(String osID, String overSpeed, String vehicleID, String vehicleNo) {
        OsID = osID;
        OverSpeed = overSpeed;
        VehicleID = vehicleID;
        VehicleNo = vehicleNo;
    }

    String VehicleNo;

    public String getOsID() {
        return OsID;
    }

    public void setOsID(String osID) {
        OsID = osID;
    }

    public String getOverSpeed() {
        return OverSpeed;
    }

    public void setOverSpeed(String overSpeed) {
        OverSpeed = overSpeed;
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
