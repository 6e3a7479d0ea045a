// Stand-in for Google Play services' FusedLocationProviderClient (com.google.android.gms.location):
// hands requests on to android.location.LocationManager, so the positions the device reports reach
// the callbacks.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FusedLocationProviderClient {

    // Shared by every client, so a callback can be removed through another client than the one
    // that registered it.
    private static final Map<LocationCallback, LocationListener> LISTENERS =
        Collections.synchronizedMap(new WeakHashMap<>());

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback,
                                             Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location ->
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        try {
            for (String provider : providersFor(request.getPriority())) {
                // Only the interval is passed on here: the fastest interval and max wait time are
                // ignored, and each provider's fixes arrive separately, whereas Play services
                // fuses them.
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0, listener, looper);
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        LISTENERS.put(callback, listener);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = LISTENERS.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private List<String> providersFor(int priority) {
        List<String> existing = locationManager.getAllProviders();
        List<String> wanted = new ArrayList<>();
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            wanted.add(LocationManager.GPS_PROVIDER);
            wanted.add(LocationManager.NETWORK_PROVIDER);
        } else {
            wanted.add(existing.contains(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER);
        }
        wanted.retainAll(existing);
        return wanted;
    }
}
