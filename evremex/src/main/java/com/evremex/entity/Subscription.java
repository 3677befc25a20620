/*
 * Holds one subscription record for a customer's vehicle: amount, invoice ID, plan status, due
 * date and the date it was last modified, all stored as strings exactly as given. Nothing here
 * parses the due date or the amount. Deciding whether a plan is overdue, or adding up amounts, has
 * to happen in the code that reads these fields.
 */
package com.evremex.entity;

public class Subscription {
    String
            Amount,
            CustomerID,
            DateModified,
            DueDate,
            InvoiceID,
            PlanStatus,
            VehileNo;

    /**
     * Seven String parameters in field order. Since they all share one type, swapping a pair such
     * as dateModified and dueDate compiles without error.
     */
    public Subscription(String amount, String customerID, String dateModified, String dueDate, String invoiceID, String planStatus, String vehileNo) {
        Amount = amount;
        CustomerID = customerID;
        DateModified = dateModified;
        DueDate = dueDate;
        InvoiceID = invoiceID;
        PlanStatus = planStatus;
        VehileNo = vehileNo;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getDateModified() {
        return DateModified;
    }

    public void setDateModified(String dateModified) {
        DateModified = dateModified;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }

    public String getInvoiceID() {
        return InvoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        InvoiceID = invoiceID;
    }

    public String getPlanStatus() {
        return PlanStatus;
    }

    public void setPlanStatus(String planStatus) {
        PlanStatus = planStatus;
    }

    public String getVehileNo() {
        return VehileNo;
    }

    public void setVehileNo(String vehileNo) {
        VehileNo = vehileNo;
    }
}
