/*
 * Holds a user's bank detail as six strings set once in the constructor. It has no setters, so an
 * instance cannot change after it is built.
 */
package com.peldeto.change.MODELS;

public class ModelBankDetail {

    private String bankName;
    private String ibn;
    private String customerName;
    private String branchCode;
    private String country;
    private String city;

    /**
     * Order matters: bankName, ibn, customerName, branchCode, country, city. Swapping two strings
     * still compiles but stores each value in the wrong field.
     */
    public ModelBankDetail(String bankName, String ibn, String customerName, String branchCode, String country, String city) {
        this.bankName = bankName;
        this.ibn = ibn;
        this.customerName = customerName;
        this.branchCode = branchCode;
        this.country = country;
        this.city = city;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIbn() {
        return ibn;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }
}
