/*
 * Holds one distance-and-earnings record as stored under a user's total_values node in Firebase.
 * The empty constructor and the getter-setter pairs let Firebase build it from a snapshot, and the
 * full constructor builds the record the map screen writes after each reward.
 */
package com.peldeto.change;

public class ModelDistanceInfo {

    private double currentDistance;
    private double totalDistance;
    private double amount;
    private String unitDistance;
    private String Date;
    private double dailyDistance;

    public ModelDistanceInfo() {
    }

    /**
     * The map screen passes distances in kilometres, the unit "Kilometers" and a daily distance of
     * 0.
     */
    public ModelDistanceInfo(double currentDistance, double totalDistance, double amount, String date, String unitDistance, double dailyDistance) {
        this.currentDistance = currentDistance;
        this.totalDistance = totalDistance;
        this.amount = amount;
        this.unitDistance = unitDistance;
        Date = date;
        this.dailyDistance = dailyDistance;
    }


    public double getDailyDistance() {
        return dailyDistance;
    }

    public void setDailyDistance(double dailyDistance) {
        this.dailyDistance = dailyDistance;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public double getCurrentDistance() {
        return currentDistance;
    }

    public void setCurrentDistance(double currentDistance) {
        this.currentDistance = currentDistance;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getUnitDistance() {
        return unitDistance;
    }

    public void setUnitDistance(String unitDistance) {
        this.unitDistance = unitDistance;
    }
}
