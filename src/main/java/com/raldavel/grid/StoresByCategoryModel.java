/*
 * Holds the display fields for one store row together with the Provider it came from. An invalid
 * org is stored as an empty string, and setDate ignores null, so a date that was set earlier is
 * kept.
 */
package com.raldavel.grid;

import com.raldavel.util.Utils;

import garlerix.api.types.Provider;

public class StoresByCategoryModel {
    public String name, surl, description, imageUri, phone, email;
    public String org;
    public String date = null;
    public Integer order;
    public Provider provider = null;

    public StoresByCategoryModel(Provider provider) {
        this.provider = provider;
    }

    public StoresByCategoryModel(Provider provider, String name, String org, String description, String imageUri,
                               String phone, String email, String surl, Integer order) {
        this.provider = provider;
        this.name = name;
        this.org = org;
        // Replaces null or invalid org values with "" so readers of org do not have to check for
        // null.
        if (Utils.isValidString(org) == false)
            this.org = "";
        this.surl = surl;
        this.imageUri = imageUri;
        this.description = description;
        this.order = order;
        this.phone = phone;
        this.email = email;
    }

    public void setDate(String date) {
        if (date != null)
            this.date = date;
    }
    public String getDate() {
        return date;
    }
}
