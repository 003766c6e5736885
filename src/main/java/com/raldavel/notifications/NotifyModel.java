/*
 * Holds one received notification's display fields. The constructor takes provider before imageUri
 * and stamps receivedTime with the current time as Date.toString text.
 */
package com.raldavel.notifications;

import java.util.Date;

public class NotifyModel {
    public String title;
    public String url;
    public String imageUri;
    public String provider;
    public String receivedTime = null;

    public NotifyModel(String title, String url, String provider, String imageUri) {
        this.title = title;
        this.url = url;
        this.imageUri = imageUri;
        this.provider = provider;
        this.receivedTime = (new Date()).toString();
    }
}
