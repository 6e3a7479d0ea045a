// Stand-in for Google Play services' LocationRequest (com.google.android.gms.location): how often
// and how precisely the fused client asks android.location.LocationManager for positions.
package com.google.android.gms.location;

public class LocationRequest {
    /** GPS and network positions. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** Network positions, GPS where the device has no network provider. */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3600000;
    private long fastestInterval = 600000;
    private long maxWaitTime = 0;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public int getPriority() {
        return priority;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    /** Kept for the caller; positions are handed on as they come, never batched. */
    public LocationRequest setMaxWaitTime(long millis) {
        this.maxWaitTime = millis;
        return this;
    }
}
