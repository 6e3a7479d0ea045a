// Stand-in for Google Play services' DetectedActivity (com.google.android.gms.location): one kind
// of motion and how sure the recognition is of it (0-100).
package com.google.android.gms.location;

public class DetectedActivity {
    public static final int STILL = 3;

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
}
