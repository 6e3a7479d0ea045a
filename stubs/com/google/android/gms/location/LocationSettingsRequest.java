// Stand-in for Google Play services' LocationSettingsRequest (com.google.android.gms.location):
// the requests whose providers SettingsClient checks.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationSettingsRequest {

    final List<LocationRequest> locationRequests;

    private LocationSettingsRequest(List<LocationRequest> locationRequests) {
        this.locationRequests = Collections.unmodifiableList(locationRequests);
    }

    public static final class Builder {
        private final List<LocationRequest> locationRequests = new ArrayList<>();

        public Builder addLocationRequest(LocationRequest request) {
            locationRequests.add(request);
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(new ArrayList<>(locationRequests));
        }
    }
}
