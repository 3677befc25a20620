/*
 * Pairs a bug identifier with its type, both strings. The one constructor sets them, and the
 * setters can replace them without any validation.
 */
package com.raldeno.entity;

public class BugReport {
    String BugID;

    public BugReport(String bugID, String bugType) {
        BugID = bugID;
        BugType = bugType;
    }

    public String getBugID() {
        return BugID;
    }

    public void setBugID(String bugID) {
        BugID = bugID;
    }

    public String getBugType() {
        return BugType;
    }

    public void setBugType(String bugType) {
        BugType = bugType;
    }

    String BugType;
}
