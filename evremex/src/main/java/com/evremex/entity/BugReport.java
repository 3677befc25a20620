/*
 * Pairs a bug identifier with its type, both stored as strings. They are set at construction and
 * can be replaced later through the setters.
 */
package com.evremex.entity;

public class BugReport {
    String

            BugID,
            BugType;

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

}
