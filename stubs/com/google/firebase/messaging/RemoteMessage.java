// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging): one push,
// kept as the extras of the intent it arrives with. Keys "from", "google.*" and "gcm.*" describe
// the message; every other string extra is its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String KEY_FROM = "from";
    private static final String KEY_MESSAGE_ID = "google.message_id";
    private static final String KEY_TITLE = "gcm.notification.title";
    private static final String KEY_BODY = "gcm.notification.body";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public String getFrom() {
        return bundle.getString(KEY_FROM);
    }

    public String getMessageId() {
        return bundle.getString(KEY_MESSAGE_ID);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals(KEY_FROM) && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The shown part of the push, or null when it carries data only. */
    public Notification getNotification() {
        if (!bundle.containsKey(KEY_TITLE) && !bundle.containsKey(KEY_BODY)) {
            return null;
        }
        return new Notification(bundle.getString(KEY_TITLE), bundle.getString(KEY_BODY));
    }

    Bundle toBundle() {
        return new Bundle(bundle);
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

    public static class Builder {
        private final Bundle bundle = new Bundle();

        /** [from]: who sends the message. */
        public Builder(String from) {
            bundle.putString(KEY_FROM, from);
        }

        public Builder addData(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public Builder setMessageId(String messageId) {
            bundle.putString(KEY_MESSAGE_ID, messageId);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(bundle);
        }
    }
}
