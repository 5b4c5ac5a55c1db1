// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage): a push message
// made from a Bundle of string extras: the data map, and a notification when the bundle carries
// "gcm.notification.title"/"gcm.notification.body" (or "gcm.n.title"/"gcm.n.body").
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        String title = null;
        String body = null;
        boolean hasNotification = false;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (!(value instanceof String)) continue;
                String text = (String) value;
                if (key.equals("gcm.notification.title") || key.equals("gcm.n.title")) {
                    title = text;
                    hasNotification = true;
                } else if (key.equals("gcm.notification.body") || key.equals("gcm.n.body")) {
                    body = text;
                    hasNotification = true;
                } else if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                        && !key.equals("collapse_key") && !key.equals("message_type")) {
                    data.put(key, text);
                }
            }
        }
        this.notification = hasNotification ? new Notification(title, body) : null;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
