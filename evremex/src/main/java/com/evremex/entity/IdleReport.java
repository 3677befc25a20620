/*
 * Holds one idle record for a vehicle: latitude and longitude as strings, a heading angle, a place
 * name, the recorded time, the driver, and a GoogleImage string. The constructor sets every value,
 * and the setters can replace them later. No field is parsed, so code that places a map marker
 * must convert Lattitude, Longitude and Angle to numbers itself.
 */
package com.evremex.entity;

public class IdleReport {
    String
            Angle,
            Driver,
            GoogleImage,
            Lattitude,
            Longitude,
            Place,
            TimeRecorded,
            VehicleNo;

    /**
     * Eight String parameters in field order. Swapping lattitude and longitude still compiles, so
     * keep to this order.
     */
    public IdleReport(String angle, String driver, String googleImage, String lattitude, String longitude, String place, String timeRecorded, String vehicleNo) {
        Angle = angle;
        Driver = driver;
        GoogleImage = googleImage;
        Lattitude = lattitude;
        Longitude = longitude;
        Place = place;
        TimeRecorded = timeRecorded;
        VehicleNo = vehicleNo;
    }

    public String getAngle() {
        return Angle;
    }

    public void setAngle(String angle) {
        Angle = angle;
    }

    public String getDriver() {
        return Driver;
    }

    public void setDriver(String driver) {
        Driver = driver;
    }

    public String getGoogleImage() {
        return GoogleImage;
    }

    public void setGoogleImage(String googleImage) {
        GoogleImage = googleImage;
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

    public String getPlace() {
        return Place;
    }

    public void setPlace(String place) {
        Place = place;
    }

    public String getTimeRecorded() {
        return TimeRecorded;
    }

    public void setTimeRecorded(String timeRecorded) {
        TimeRecorded = timeRecorded;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }
}
