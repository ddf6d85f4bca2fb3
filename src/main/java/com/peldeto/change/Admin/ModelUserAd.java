/*
 * Holds one user's identity for the admin side as five strings: id, name, email, phone and image.
 * It is built empty and filled through setters, or filled in one constructor call.
 */
package com.peldeto.change.Admin;

public class ModelUserAd {

    private String id;
    private String name;
    private String email;
    private String phone;
    private String image;

    /**
     * All five fields start null here.
     */
    public ModelUserAd() {
    }

    /**
     * Arguments go in the order id, name, email, phone, image and are stored exactly as given.
     */
    public ModelUserAd(String id, String name, String email, String phone, String image) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
