/*
 * Holds one vehicle's status snapshot entirely as strings: position, address, speed, fuel, AC
 * status, device and display fields. The three constructors fill different subsets. Twelve
 * arguments set every field, nine leave AcStatus, Fuel and Speed null, and five set only address,
 * coordinates, status and vehicle number. Each getter returns null for a field its constructor
 * skipped, until a setter fills it.
 */
package com.raldeno.entity;

public class Vehicle {
    String Status;
    String Fuel;
    String Speed;

    /**
     * Parameters are ordered alphabetically by name rather than by field declaration. Since all
     * twelve are Strings, swapping lattitude and longitude compiles and stores each coordinate in
     * the wrong field.
     */
    public Vehicle(String acStatus, String address, String deviceID, String fuel, String lattitude, String longitude, String speed, String status, String timeRecorded, String vehicleImages, String vehicleNo, String vehicleType) {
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
    }

    String TimeRecorded;
    String VehicleImages;
    String VehicleType;
    String AcStatus;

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

    public String getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(String vehicleType) {
        VehicleType = vehicleType;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public String getVehicleImages() {
        return VehicleImages;
    }

    public void setVehicleImages(String vehicleImages) {
        VehicleImages = vehicleImages;
    }

    public String getTimeRecorded() {
        return TimeRecorded;
    }

    public void setTimeRecorded(String timeRecorded) {
        TimeRecorded = timeRecorded;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLattitude() {
        return Lattitude;
    }

    public void setLattitude(String lattitude) {
        Lattitude = lattitude;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    String DeviceID;
    String Lattitude;
    String Longitude;



    String VehicleNo;
    String Address;

    /**
     * Uses the same alphabetical order without acStatus, fuel and speed, which stay null.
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
     * Leaves DeviceID, TimeRecorded, VehicleImages, VehicleType, AcStatus, Fuel and Speed null.
     * For example, new Vehicle("addr","12.9","77.6","on","V1") gives Status "on" and VehicleNo
     * "V1", while getSpeed and getDeviceID return null.
     */
    public Vehicle(String address, String lattitude, String longitude, String status,String vehicleNo){
        Address = address;
        Lattitude = lattitude;
        Longitude = longitude;
        Status = status;
        VehicleNo = vehicleNo;
    }
}
