package com.peldeto.change.MODELS;

/**
 * One withdrawal request. Only amount, date and status are stored; userName, key and userId are
 * filled in on the admin side from where the record was found.
 */
public class HistorySecond {

    /**
     * Kept as a double. The request rows print 5 as "$ 5.0".
     */
    private double amount;
    private String date;
    /**
     * id has no getter or setter, so a mapper that goes through accessors neither stores nor reads
     * it. Only the four-argument constructor sets it.
     */
    private int id;
    private String status;
    private String userName;
    private String key;
    private String userId;

    public HistorySecond() {
    }

    public HistorySecond(double amount, String date, int id, String status) {
        this.amount = amount;
        this.date = date;
        this.id = id;
        this.status = status;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
