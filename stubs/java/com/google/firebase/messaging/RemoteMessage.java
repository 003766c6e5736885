// Stands in for Firebase Cloud Messaging's RemoteMessage: a push message with sender, data and an
// optional notification body. The push service can't be had, so a caller builds one itself.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /** notificationBody null means a data-only message. */
    public RemoteMessage(String from, Map<String, String> data, String notificationBody) {
        this.from = from;
        this.data = data == null ? new HashMap<String, String>() : data;
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public String getFrom() { return from; }
    public Map<String, String> getData() { return data; }
    public Notification getNotification() { return notification; }

    public static class Notification {
        private final String body;
        Notification(String body) { this.body = body; }
        public String getBody() { return body; }
    }
}
