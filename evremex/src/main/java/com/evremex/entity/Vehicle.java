/*
 * Carries a vehicle's current state. It always has fields for address, latitude, longitude, status
 * and vehicle number, and it can also hold device ID, recorded time, images, type, AC status,
 * fuel, speed and odometer reading. The three constructors fill smaller and smaller subsets of
 * these thirteen string fields. Any field a constructor skips stays null, so whether a getter can
 * return null depends on which constructor built the object.
 */
package com.evremex.entity;

public class Vehicle {
    /**
     * Package-private, so code in com.evremex.entity can use these fields directly.
     */
    String
            Address,
            Lattitude,
            Longitude,
            Status,
            VehicleNo,
            DeviceID,
            TimeRecorded,
            VehicleImages,
            VehicleType,
            AcStatus,
            Fuel,
            Speed,
            OdoMeterReading;

    /**
     * The full form, which sets all thirteen fields. The parameters are in alphabetical order of
     * name except odometerReading, which comes last.
     */
    public Vehicle(String acStatus, String address, String deviceID, String fuel, String lattitude, String longitude, String speed, String status, String timeRecorded, String vehicleImages, String vehicleNo, String vehicleType, String odometerReading) {
        AcStatus = acStatus;
        Address = address;
        DeviceID = deviceID;
        Fuel = fuel;
        Lattitude = lattitude;
        Longitude = longitude;
        Speed = speed;
        Status = status;
        TimeRecorded = timeRecorded;
        VehicleImages = vehicleImages;
        VehicleNo = vehicleNo;
        VehicleType = vehicleType;
        OdoMeterReading = odometerReading;
    }

    /**
     * Sets nine fields. AcStatus, Fuel, Speed and OdoMeterReading stay null until their setters
     * are called.
     */
    public Vehicle(String address, String deviceID, String lattitude, String longitude, String status, String timeRecorded, String vehicleImages, String vehicleNo, String vehicleType) {
        Address = address;
        DeviceID = deviceID;
        Lattitude = lattitude;
        Longitude = longitude;
        Status = status;
        TimeRecorded = timeRecorded;
        VehicleImages = vehicleImages;
        VehicleNo = vehicleNo;
        VehicleType = vehicleType;
    }

    /**
     * The smallest form, holding only location, status and vehicle number. DeviceID, TimeRecorded,
     * VehicleImages, VehicleType, AcStatus, Fuel, Speed and OdoMeterReading all stay null.
     */
    public Vehicle(String address, String lattitude, String longitude, String status, String vehicleNo) {
        Address = address;
        Lattitude = lattitude;
        Longitude = longitude;
        Status = status;
        VehicleNo = vehicleNo;
    }

    public String getOdoMeterReading() {
        return OdoMeterReading;
    }

    public void setOdoMeterReading(String odoMeterReading) {
        OdoMeterReading = odoMeterReading;
    }



    public String getAcStatus() {
        return AcStatus;
    }

    public void setAcStatus(String acStatus) {
        AcStatus = acStatus;
    }

    public String getFuel() {
        return Fuel;
    }

    public void setFuel(String fuel) {
        Fuel = fuel;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getLattitude() {
        return Lattitude;
    }

    public void setLattitude(String lattitude) {
        Lattitude = lattitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTimeRecorded() {
        return TimeRecorded;
    }

    public void setTimeRecorded(String timeRecorded) {
        TimeRecorded = timeRecorded;
    }

    public String getVehicleImages() {
        return VehicleImages;
    }

    public void setVehicleImages(String vehicleImages) {
        VehicleImages = vehicleImages;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(String vehicleType) {
        VehicleType = vehicleType;
    }
}
