// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging): one push,
// kept as the extras of the intent it arrives with: who sent it under "from", its data under the
// other keys.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String KEY_FROM = "from";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Only "from" is left out here; Firebase also leaves out its reserved google. and gcm.
            // keys.
            if (value instanceof String && !key.equals(KEY_FROM)) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    Bundle toBundle() {
        return new Bundle(bundle);
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        /** [from]: who sends the message. */
        public Builder(String from) {
            // Firebase's Builder takes the recipient here instead.
            bundle.putString(KEY_FROM, from);
        }

        public Builder addData(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(bundle);
        }
    }
}
