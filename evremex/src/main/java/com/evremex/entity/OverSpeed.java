/*
 * Links an over-speed record identifier and its speed value to a vehicle's ID and number, all kept
 * as strings. Every value is set by the single constructor and can be replaced through its setter.
 * No speed comparison or parsing happens in this class.
 */
package com.evremex.entity;

public class OverSpeed {
    String
            OsID,
            OverSpeed,
            VehicleID,
            VehicleNo;

    public OverSpeed(String osID, String overSpeed, String vehicleID, String vehicleNo) {
        OsID = osID;
        this.OverSpeed = overSpeed;
        VehicleID = vehicleID;
        VehicleNo = vehicleNo;
    }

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
        this.OverSpeed = overSpeed;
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
