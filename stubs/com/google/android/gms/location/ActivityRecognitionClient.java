// Stand-in for Google Play services' ActivityRecognitionClient (com.google.android.gms.location).
// It keeps the PendingIntents the app asks updates for, per application. This machine has no
// motion sensing: what the device detects is handed in through report(), which sends every kept
// PendingIntent of that application with the result in its extras.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityRecognitionClient {

    private static final Map<Context, Set<PendingIntent>> REQUESTS = new WeakHashMap<>();

    private final Context context;

    ActivityRecognitionClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The interval is ignored here, and the task always succeeds at once; Play services uses it as
     * the update rate and can fail the task.
     */
    public Task<Void> requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
        synchronized (REQUESTS) {
            Set<PendingIntent> requests = REQUESTS.get(context);
            if (requests == null) {
                requests = new LinkedHashSet<>();
                REQUESTS.put(context, requests);
            }
            requests.add(callbackIntent);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeActivityUpdates(PendingIntent callbackIntent) {
        synchronized (REQUESTS) {
            Set<PendingIntent> requests = REQUESTS.get(context);
            if (requests != null) {
                requests.remove(callbackIntent);
            }
        }
        return Tasks.forResult(null);
    }

    /** The device detected [result]: sends it to every update the application asked for. */
    public static void report(Context context, ActivityRecognitionResult result) {
        Context application = context.getApplicationContext();
        ArrayList<PendingIntent> requests;
        synchronized (REQUESTS) {
            Set<PendingIntent> kept = REQUESTS.get(application);
            requests = kept == null ? new ArrayList<>() : new ArrayList<>(kept);
        }
        for (PendingIntent request : requests) {
            try {
                request.send(application, 0, result.toIntent());
            } catch (PendingIntent.CanceledException e) {
                removeCanceled(application, request);
            }
        }
    }

    private static void removeCanceled(Context application, PendingIntent request) {
        synchronized (REQUESTS) {
            Set<PendingIntent> kept = REQUESTS.get(application);
            if (kept != null) {
                kept.remove(request);
            }
        }
    }
}
