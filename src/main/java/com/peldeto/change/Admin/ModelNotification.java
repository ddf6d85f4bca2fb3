/*
 * Plain holder for one notification entry: a name, an amount and a date, all kept as strings, each
 * read and written through its own getter and setter.
 */
package com.peldeto.change.Admin;

public class ModelNotification {

    private String name;
    private String amount;
    private String date;

    /**
     * Every field stays null until its setter is called.
     */
    public ModelNotification() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
