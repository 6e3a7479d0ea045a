// Stand-in for Google Play services' SettingsClient (com.google.android.gms.location): checks with
// android.location.LocationManager that the providers the requests need are switched on. A high
// accuracy request needs GPS, any other request GPS or the network provider. When they are off,
// the failure's resolution opens the system's location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class SettingsClient {

    private final Context context;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean highAccuracy = false;
        for (LocationRequest locationRequest : request.locationRequests) {
            highAccuracy |= locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
        }
        List<String> candidates = new ArrayList<>();
        candidates.add(LocationManager.GPS_PROVIDER);
        if (!highAccuracy) {
            candidates.add(LocationManager.NETWORK_PROVIDER);
        }
        candidates.retainAll(locationManager.getAllProviders());
        if (candidates.isEmpty()) {
            return Tasks.forException(new ApiException("The device has no provider for these location requests"));
        }
        if (locationManager.isLocationEnabled()) {
            for (String provider : candidates) {
                if (locationManager.isProviderEnabled(provider)) {
                    return Tasks.forResult(new LocationSettingsResponse());
                }
            }
        }
        // The resolution here opens the system's location settings screen; Play services resolves
        // with its own dialog that switches location on.
        Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        PendingIntent resolution = PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException("Location providers are off: " + candidates, resolution));
    }
}
