/*
 * Represents one point of a route replay: a Google Maps LatLng position, an angle string and an
 * optional place name. The two constructors differ only in whether Place is set.
 */
package com.evremex.entity;

import com.google.android.gms.maps.model.LatLng;

public class ReplayReport {
    String
            Angle,
            Place;
    LatLng mLatLng;

    /**
     * Leaves Place null, so getPlace returns null until setPlace is called.
     */
    public ReplayReport(String angle, LatLng mLatLng) {
        Angle = angle;
        this.mLatLng = mLatLng;
    }

    public ReplayReport(String angle, LatLng mLatLng, String place) {
        Angle = angle;
        this.mLatLng = mLatLng;
        Place = place;
    }

    public String getPlace() {
        return Place;
    }

    public void setPlace(String place) {
        Place = place;
    }

    public LatLng getmLatLng() {
        return mLatLng;
    }

    public void setmLatLng(LatLng mLatLng) {
        this.mLatLng = mLatLng;
    }

    public String getAngle() {
        return Angle;
    }

    public void setAngle(String angle) {
        Angle = angle;
    }
}
