// Stand-in for Google Play services' ResolvableApiException (com.google.android.gms.common.api):
// a failure the user can mend in the screen its resolution opens.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class ResolvableApiException extends ApiException {

    private final PendingIntent resolution;

    /**
     * The real constructor takes a Status that carries the resolution.
     */
    public ResolvableApiException(String message, PendingIntent resolution) {
        super(message);
        this.resolution = resolution;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
