/*
 * Builds the endpoint URLs for the server calls once, when the class is first initialized. BASE
 * comes from a system property, not from a constant expression, so BASE and every URL built on it
 * are fixed at class initialization, and setting vts.server later changes nothing. Callers such as
 * LoginActivity append key=value pairs after the trailing '?', and AsyncRequest.encode then
 * escapes whatever is still unsafe in the result.
 */
package com.raldeno.utility;

/**
 * Server addresses. Each call's URL is the base address, the constant's own name and "?", to
 * which the caller appends its query. The base comes from the system property vts.server; its
 * default is a server on this machine.
 */
public class Global {
    public static final String BASE = System.getProperty("vts.server", "http://localhost:8765/");

    /**
     * LoginActivity builds its request as Customer_Login + "username=..." + "&imei=..." +
     * "&password=...", so the query begins right after this '?' with no further separator.
     */
    public static final String Customer_Login = BASE + "Customer_Login?";
    public static final String Customer_Vehicle_Load = BASE + "Customer_Vehicle_Load?";
    public static final String Customer_Vehicle_Detail = BASE + "Customer_Vehicle_Detail?";
    public static final String Customer_Driver_Detail = BASE + "Customer_Driver_Detail?";
    public static final String Customer_Control_Vehicle_Url = BASE + "Customer_Control_Vehicle_Url?";
    public static final String Customer_Daily_Report = BASE + "Customer_Daily_Report?";
    public static final String Customer_Monthly_Report = BASE + "Customer_Monthly_Report?";
    public static final String Customer_Fuel_Report = BASE + "Customer_Fuel_Report?";
    public static final String Customer_AC_Report = BASE + "Customer_AC_Report?";
    public static final String Customer_Map_Report = BASE + "Customer_Map_Report?";
    public static final String Customer_Subscription = BASE + "Customer_Subscription?";
    public static final String Customer_Bug_Report_Submit = BASE + "Customer_Bug_Report_Submit?";
    public static final String Customer_Current_OverSpeed = BASE + "Customer_Current_OverSpeed?";
    public static final String Customer_OverSpeed_Update = BASE + "Customer_OverSpeed_Update?";
    public static final String Customer_Show_Alerts = BASE + "Customer_Show_Alerts?";
    public static final String Customer_Alert_Update = BASE + "Customer_Alert_Update?";
    public static final String Customer_MobileNo_Load = BASE + "Customer_MobileNo_Load?";
    public static final String Customer_MobileNo_save = BASE + "Customer_MobileNo_save?";
    public static final String Customer_Delete_Mobileno = BASE + "Customer_Delete_Mobileno?";
    public static final String Customer_Show_Profile = BASE + "Customer_Show_Profile?";
    public static final String Customer_Update_Profile = BASE + "Customer_Update_Profile?";
    public static final String Customer_Change_Pwd = BASE + "Customer_Change_Pwd?";
    /** Used as it is, with no query. */
    public static final String Customer_Bug_Report_Get = BASE + "Customer_Bug_Report_Get";
}
