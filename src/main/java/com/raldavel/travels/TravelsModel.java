/*
 * Plain data holder for one travel entry: display text, image URI, contact phone, email and
 * website, and a sort order that may be null.
 */
package com.raldavel.travels;

public class TravelsModel {
    public String name;
    public String description;
    public String imageUri;
    public String phone;
    public String email;
    public String surl;
    public Integer order;

    public TravelsModel(String name, String desc, String imageUri, String phone,
                        String email, String surl, Integer order) {
        this.name = name;
        this.surl = surl;
        this.imageUri = imageUri;
        this.description = desc;
        this.order = order;
        this.phone = phone;
        this.email = email;
    }
}
