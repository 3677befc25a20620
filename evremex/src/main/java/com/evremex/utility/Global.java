/*
 * Holds the server addresses that the screens build requests from. Each address is BASE followed
 * by the call's name and, for calls that take parameters, a "?" to which callers append key=value
 * pairs. All fields are static and are computed when the class loads, so vts.server must be set
 * before the class is first used.
 */
package com.evremex.utility;

/**
 * Addresses of the server calls. Each is BASE plus the call's name and "?", ready for its
 * parameters; BASE comes from the system property vts.server and defaults to a server on this
 * machine.
 */
public class Global {
    /**
     * Call names are appended directly after BASE, so a vts.server value needs its trailing "/".
     * Assigning BASE later changes only pages read through BASE itself, such as those in
     * showWebviewDialog, and not the addresses below, which keep the old value.
     */
    public static String BASE = System.getProperty("vts.server", "http://localhost:8765/");

    public static String Customer_Login = BASE + "Customer_Login?";
    public static String Get_DueDate_Alert_Url = BASE + "Get_DueDate_Alert_Url?";
    public static String Customer_Forgot_Pwd = BASE + "Customer_Forgot_Pwd?";
    public static String Customer_Vehicle_Load = BASE + "Customer_Vehicle_Load?";
    public static String Customer_Subscription = BASE + "Customer_Subscription?";
    public static String Customer_Bug_Report_Submit = BASE + "Customer_Bug_Report_Submit?";
    public static String Customer_Change_Pwd = BASE + "Customer_Change_Pwd?";
    public static String Customer_MobileNo_Load = BASE + "Customer_MobileNo_Load?";
    public static String Customer_MobileNo_save = BASE + "Customer_MobileNo_save?";
    public static String Customer_Delete_Mobileno = BASE + "Customer_Delete_Mobileno?";
    public static String Customer_Show_Profile = BASE + "Customer_Show_Profile?";
    public static String Customer_Update_Profile = BASE + "Customer_Update_Profile?";
    public static String Customer_Current_OverSpeed = BASE + "Customer_Current_OverSpeed?";
    public static String Customer_OverSpeed_Update = BASE + "Customer_OverSpeed_Update?";
    public static String Customer_Show_Alerts = BASE + "Customer_Show_Alerts?";
    public static String Customer_Alert_Update = BASE + "Customer_Alert_Update?";
    public static String Customer_Show_Documents_Url = BASE + "Customer_Show_Documents_Url?";
    public static String Customer_Get_Engine_Url = BASE + "Customer_Get_Engine_Url?";
    public static String Customer_Daily_Report = BASE + "Customer_Daily_Report?";
    public static String Customer_Monthly_Report = BASE + "Customer_Monthly_Report?";
    public static String Customer_Fuel_Report = BASE + "Customer_Fuel_Report?";
    public static String Customer_AC_Report = BASE + "Customer_AC_Report?";
    public static String Customer_Map_Report = BASE + "Customer_Map_Report?";
    public static String Customer_Vehicle_Detail = BASE + "Customer_Vehicle_Detail?";
    public static String Customer_Driver_Detail = BASE + "Customer_Driver_Detail?";
    public static String Customer_Control_Vehicle_Url = BASE + "Customer_Control_Vehicle_Url?";
    /** Used as it is: the call takes no parameters. */
    public static String Customer_Bug_Report_Get = BASE + "Customer_Bug_Report_Get";
}
