// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms.common): the
// location stand-ins work wherever the device has a position provider, so that is what it checks.
package com.google.android.gms.common;

import android.content.Context;
import android.location.LocationManager;

import java.util.List;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return ConnectionResult.SERVICE_MISSING;
        }
        List<String> providers = locationManager.getAllProviders();
        // Unlike the library, which checks the installed Play services app, this stub answers
        // SUCCESS for any GPS or network provider.
        return providers.contains(LocationManager.GPS_PROVIDER) || providers.contains(LocationManager.NETWORK_PROVIDER)
            ? ConnectionResult.SUCCESS
            : ConnectionResult.SERVICE_MISSING;
    }
}
