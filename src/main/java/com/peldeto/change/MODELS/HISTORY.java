/*
 * Plain data holder for one history entry with a distance, reward points and a date, all kept as
 * strings behind getters and setters.
 */
package com.peldeto.change.MODELS;

public class HISTORY {

    String Distance;
    String RewaededPoints;
    String Date;

    public HISTORY() {
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getRewaededPoints() {
        return RewaededPoints;
    }

    public void setRewaededPoints(String rewaededPoints) {
        RewaededPoints = rewaededPoints;
    }

}
