/*
 * Gets a single high-accuracy position and hands it on. onStartCommand checks the fine-location
 * permission, asks the fused client for updates every second on the main looper and arms a 60 s
 * timeout. The first callback that carries a position stores it as the latest and saves it through
 * LocationServiceModel. Both that callback and the timeout end in finish, so whichever comes first
 * removes the updates and the timeout and stops the service.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jalberix.wiatag.data.DeviceDataProvider
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.isAccessFineLocation
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.LocationServiceModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Lite mode's one position: started by the tracking service and then by the lite-mode alarm, it
 * waits for the first position, stores and sends it, and stops.
 */
@AndroidEntryPoint
class LiteModeService : Hilt_LiteModeService() {

    companion object {
        /**
         * Milliseconds to wait for a position: 60 000 ms, which the timeout log shows as 60 s.
         */
        private const val LOCATION_TIMEOUT = 60_000L

        // Runs while the tracking service is in the foreground, so a plain start is allowed
        fun start(context: Context) {
            context.startService(Intent(context, LiteModeService::class.java))
        }
    }

    @Inject
    lateinit var deviceDataProvider: DeviceDataProvider

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var serviceModel: LocationServiceModel

    @Inject
    lateinit var preferences: Preferences

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private val handler = Handler(Looper.getMainLooper())

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // A result without a last location is ignored, which leaves the timeout to end the
            // service.
            locationResult.lastLocation?.let { location ->
                wiaTagLogger.log("lite mode: position obtained")
                preferences.setLatestObtainedLocation(location)
                serviceModel.saveLocation(this@LiteModeService, location, deviceDataProvider, preferences, true)
                finish()
            }
        }
    }

    private val timeout = Runnable {
        wiaTagLogger.log("lite mode: no position within ${LOCATION_TIMEOUT / 1000} s")
        finish()
    }

    override fun onCreate() {
        super.onCreate()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!isAccessFineLocation()) {
            wiaTagLogger.log("lite mode: no location permission")
            finish()
            return START_NOT_STICKY
        }
        val locationRequest = LocationRequest.create().apply {
            interval = 1000
            fastestInterval = interval
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        // Removing before posting keeps a repeated start from leaving two timeouts: each start
        // restarts the 60 s window.
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, LOCATION_TIMEOUT)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * The one exit for a missing permission, an obtained position and the timeout. Removing both
     * the updates and the timeout stops either from firing after stopSelf.
     */
    private fun finish() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
        handler.removeCallbacks(timeout)
        stopSelf()
    }
}
