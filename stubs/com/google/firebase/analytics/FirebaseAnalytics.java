// Stand-in for Firebase's FirebaseAnalytics (com.google.firebase.analytics): there is no analytics
// service here, so the events the app logs are kept, in order, for the running application.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class FirebaseAnalytics {

    private static final Map<Context, FirebaseAnalytics> INSTANCES = new WeakHashMap<>();

    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        synchronized (INSTANCES) {
            Context application = context.getApplicationContext();
            FirebaseAnalytics analytics = INSTANCES.get(application);
            if (analytics == null) {
                analytics = new FirebaseAnalytics();
                INSTANCES.put(application, analytics);
            }
            return analytics;
        }
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            // Events are only kept in memory, never sent, and none are rejected, while real
            // logEvent drops invalid names.
            events.add(Pair.create(name, params != null ? new Bundle(params) : new Bundle()));
        }
    }

    /** The events logged so far, oldest first: name and parameters. */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
