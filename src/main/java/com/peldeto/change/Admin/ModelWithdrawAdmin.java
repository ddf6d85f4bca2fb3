/*
 * Gathers everything the admin sees for one user: the bank fields, the profile fields, and two
 * lists holding the user's withdrawal records and ad earnings. Each field is a string or a list
 * and stays null until its setter runs. Getters hand back the stored reference, so a list passed
 * to a setter is shared with the caller and not copied.
 */
package com.peldeto.change.Admin;

import com.peldeto.change.MODELS.HistorySecond;
import com.peldeto.change.MODELS.ModelAdsHistory;

import java.util.List;

/**
 * One user's row on the admin side: bank detail, profile, and the user's transactions and ads.
 */
public class ModelWithdrawAdmin {

    private String bankName;
    /**
     * Accessed through getIBN and setIBN, unlike ModelBankDetail, whose matching getter is getIbn.
     */
    private String ibn;
    private String branchCode;
    private String country;
    private String city;
    /**
     * customerName sits with the bank fields above it, while name, email, phone and image below it
     * are the profile fields.
     */
    private String customerName;
    private String name;
    private String email;
    private String phone;
    private String image;
    /**
     * The user's id, kept beside the profile fields.
     */
    private String id;
    /**
     * Withdrawal records for this user, each a HistorySecond.
     */
    private List<HistorySecond> listTra;
    /**
     * Ad earnings for this user, each a date and an amount.
     */
    private List<ModelAdsHistory> listAds;

    /**
     * Leaves both lists null, so code reading them before a setter runs gets null rather than an
     * empty list.
     */
    public ModelWithdrawAdmin() {
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIBN() {
        return ibn;
    }

    public void setIBN(String ibn) {
        this.ibn = ibn;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the same list object that was set, so changes made through it show up in this model.
     */
    public List<HistorySecond> getListTra() {
        return listTra;
    }

    public void setListTra(List<HistorySecond> listTra) {
        this.listTra = listTra;
    }

    public List<ModelAdsHistory> getListAds() {
        return listAds;
    }

    public void setListAds(List<ModelAdsHistory> listAds) {
        this.listAds = listAds;
    }
}
