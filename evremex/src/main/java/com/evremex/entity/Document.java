/*
 * Records four dates for one device and vehicle number: fitness, insurance, permit and pollution.
 * The dates are stored as strings exactly as given and are never parsed or compared. Any expiry
 * check has to read the strings and interpret their format outside this class.
 */
package com.evremex.entity;

public class Document {
    String
            DeviceID,
            FitnessDate,
            InsuranceDate,
            PermitDate,
            PollutionDate,
            VehicleNo;

    /**
     * The only constructor, and it sets all six fields. A field is therefore null only if a null
     * was passed in for it here or through its setter.
     */
    public Document(String deviceID, String fitnessDate, String insuranceDate, String permitDate, String pollutionDate, String vehicleNo) {
        DeviceID = deviceID;
        FitnessDate = fitnessDate;
        InsuranceDate = insuranceDate;
        PermitDate = permitDate;
        PollutionDate = pollutionDate;
        VehicleNo = vehicleNo;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getFitnessDate() {
        return FitnessDate;
    }

    public void setFitnessDate(String fitnessDate) {
        FitnessDate = fitnessDate;
    }

    public String getInsuranceDate() {
        return InsuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        InsuranceDate = insuranceDate;
    }

    public String getPermitDate() {
        return PermitDate;
    }

    public void setPermitDate(String permitDate) {
        PermitDate = permitDate;
    }

    public String getPollutionDate() {
        return PollutionDate;
    }

    public void setPollutionDate(String pollutionDate) {
        PollutionDate = pollutionDate;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }
}
