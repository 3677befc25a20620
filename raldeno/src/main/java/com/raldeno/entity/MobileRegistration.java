package com.raldeno.entity;

/**
 * A phone registered to a customer, with every value kept as a string.
 */
public class MobileRegistration {
    String CustomerID;
    String ID;
    String ImeiNo;
    String MobileNo;
    String RegDate;
    String Status;

    public MobileRegistration(String customerID, String id, String imeiNo, String mobileNo, String regDate, String status) {
        CustomerID = customerID;
        ID = id;
        ImeiNo = imeiNo;
        MobileNo = mobileNo;
        RegDate = regDate;
        Status = status;
    }

    public String getID() {
        return ID;
    }

    public String getMobileNo() {
        return MobileNo;
    }
}
