/*
 * Keeps a subscription's expiry, plan type, plan value and signup values as strings. They are
 * filled by the four-argument constructor and can be replaced through the setters. Nothing here
 * parses Expiry or Signup or compares the two, so any format or ordering rule has to be enforced
 * by callers.
 */
package com.raldeno.entity;

public class Subscription {

    String Expiry;
    String PlanType;
    String PlanValue;
    String Signup;

    public Subscription(String expiry, String planType, String planValue, String signup) {
        Expiry = expiry;
        PlanType = planType;
        PlanValue = planValue;
        Signup = signup;
    }

    public String getExpiry() {
        return Expiry;
    }

    public void setExpiry(String expiry) {
        Expiry = expiry;
    }

    public String getPlanType() {
        return PlanType;
    }

    public void setPlanType(String planType) {
        PlanType = planType;
    }

    public String getPlanValue() {
        return PlanValue;
    }

    public void setPlanValue(String planValue) {
        PlanValue = planValue;
    }

    public String getSignup() {
        return Signup;
    }

    public void setSignup(String signup) {
        Signup = signup;
    }
}
