/*
 * Turns fused location updates into LiveData for the map. The LiveData subclass starts
 * high-accuracy requests when it gains its first active observer. It removes them when the last
 * active observer goes, so no updates run while nothing is watching.
 */
package com.jalberix.wiatag.presentation.viewmodels

import android.app.Application
import android.location.Location
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jalberix.wiatag.isAccessFineLocation
import javax.inject.Inject

/**
 * The device position for the map. Updates are requested only while someone observes and only
 * when location permission is granted.
 */
class LivePositionViewModel @Inject constructor(
    app: Application
) : AndroidViewModel(app) {

    val livePosition: LiveData<Location> = object : LiveData<Location>() {
        private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(app)

        private val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // A result may carry several fixes, and only the last one is published. Callbacks
                // arrive on the main looper, so setting value directly is allowed.
                locationResult.locations.lastOrNull()?.let { value = it }
            }
        }

        override fun onActive() {
            // Without permission no request is made and the last value stays; a permission granted
            // later takes effect the next time the LiveData becomes active.
            if (!app.isAccessFineLocation()) {
                return
            }
            val locationRequest = LocationRequest.create().apply {
                interval = UPDATE_INTERVAL_MS
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
            )
        }

        override fun onInactive() {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
    }

    companion object {
        /**
         * 5,000 ms, which asks for one update about every 5 seconds.
         */
        const val UPDATE_INTERVAL_MS = 5_000L
    }
}
