// Stand-in for Google Play services' DetectedActivity (com.google.android.gms.location): one kind
// of motion and how sure the recognition is of it (0-100).
package com.google.android.gms.location;

public class DetectedActivity {
    public static final int IN_VEHICLE = 0;
    public static final int ON_FOOT = 2;
    public static final int STILL = 3;
    public static final int UNKNOWN = 4;
    public static final int WALKING = 7;

    private final int type;
    private final int confidence;

    public DetectedActivity(int type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }

    public int getType() {
        return type;
    }

    public int getConfidence() {
        return confidence;
    }

    @Override
    public String toString() {
        return "DetectedActivity[type=" + type + ", confidence=" + confidence + "]";
    }
}
