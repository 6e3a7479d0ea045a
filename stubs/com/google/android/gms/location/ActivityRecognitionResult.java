// Stand-in for Google Play services' ActivityRecognitionResult (com.google.android.gms.location):
// the detected activities, carried in the extras of the intent an update is sent with.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityRecognitionResult {

    private static final String EXTRA_TYPES = "com.google.android.gms.location.ACTIVITY_TYPES";
    private static final String EXTRA_CONFIDENCES = "com.google.android.gms.location.ACTIVITY_CONFIDENCES";

    private final List<DetectedActivity> probableActivities;

    /** The activities detected, most probable first. */
    public ActivityRecognitionResult(List<DetectedActivity> probableActivities) {
        // Holds no times, unlike the real constructor, which also takes the detection time and
        // elapsed realtime.
        this.probableActivities = Collections.unmodifiableList(new ArrayList<>(probableActivities));
    }

    public static ActivityRecognitionResult extractResult(Intent intent) {
        int[] types = intent.getIntArrayExtra(EXTRA_TYPES);
        int[] confidences = intent.getIntArrayExtra(EXTRA_CONFIDENCES);
        if (types == null || confidences == null || types.length != confidences.length) {
            return null;
        }
        List<DetectedActivity> activities = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            activities.add(new DetectedActivity(types[i], confidences[i]));
        }
        return new ActivityRecognitionResult(activities);
    }

    public List<DetectedActivity> getProbableActivities() {
        return probableActivities;
    }

    /** The extras an update is sent with; extractResult reads them back. */
    Intent toIntent() {
        int[] types = new int[probableActivities.size()];
        int[] confidences = new int[probableActivities.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = probableActivities.get(i).getType();
            confidences[i] = probableActivities.get(i).getConfidence();
        }
        return new Intent()
            .putExtra(EXTRA_TYPES, types)
            .putExtra(EXTRA_CONFIDENCES, confidences);
    }
}
