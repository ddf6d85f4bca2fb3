/*
 * Records one ad earning: the date as text and the amount as a double. It is built empty and
 * filled through setters, or given both values at once.
 */
package com.peldeto.change.MODELS;

public class ModelAdsHistory {

    private String date;
    private double amount;

    public ModelAdsHistory() {
    }

    public ModelAdsHistory(String date, double amount) {
        this.date = date;
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
