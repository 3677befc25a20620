package com.evremex.entity;

/**
 * A phone registered to the customer. ID is the server's key for it, used to delete it.
 */
public class MobileRegistration {
    String
            CustomerID,
            ID,
            ImeiNo,
            MobileNo,
            RegDate,
            Status;

    public MobileRegistration(String customerID, String ID, String imeiNo, String mobileNo, String regDate, String status) {
        CustomerID = customerID;
        this.ID = ID;
        ImeiNo = imeiNo;
        MobileNo = mobileNo;
        RegDate = regDate;
        Status = status;
    }

    public String getID() {
        return ID;
    }

    public String getImeiNo() {
        return ImeiNo;
    }

    public String getMobileNo() {
        return MobileNo;
    }
}
