package com.jalberix.wiatag.services

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.CountDownTimer
import android.os.Looper
import android.util.Log

import androidx.core.app.ActivityCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jalberix.wiatag.data.prefs.Preferences

import javax.inject.Inject

class CurrentLocationGetter @Inject constructor(
    val application: Application,
    private val context: Context,
    private val preferences: Preferences
) {
    private var fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null
    private var locationObtainedListener: ((location: Location?) -> Unit)? = null
    private var timer: CountDownTimer? = null

    val locations: MutableList<Location> = mutableListOf()

    fun getCurrentLocation(listener: (location: Location?) -> Unit, freshestLocationNeeded: Boolean = false) {
        // A request made while a tracking run is on waits for that run, which then answers both
        val running = locationObtainedListener.takeIf { locationCallback != null }
        locationObtainedListener = running?.let { first -> { location: Location? -> first(location); listener(location) } } ?: listener

        val latestLocationDto = preferences.getLatestObtainedLocation()
        val latestObtainedLocation = Location("").apply {
            latestLocationDto?.let {
                time = it.time!!.toLong()
                longitude = it.longitude!!
                latitude = it.latitude!!
                altitude = it.altitude!!
                speed = it.speed!!.toFloat()
                accuracy = it.horizontalAccuracy!!.toFloat()
                bearing = it.bearing!!.toFloat()
            }
        }
        if (running == null && !freshestLocationNeeded && System.currentTimeMillis() - latestObtainedLocation.time <= 5000) {
            locationObtainedListener?.invoke(latestObtainedLocation)
        } else {
            startTracking()
        }
    }

    private fun startTracking() {
        if (locationCallback != null) {
            // already created
            return
        }

        initLocationCallback()
        initLocationRequest()
        startLocationUpdates()
    }

    private fun initLocationCallback() {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                Log.d("hryap", ".onLocationResult: $locationResult")
                Log.d("hryap", ".onLocationResult: ${locationResult.locations}")
                locations.addAll(locationResult.locations)
            }
        }
    }

    private fun removeLocationUpdates() {
        locationCallback?.let {
            fusedLocationClient.removeLocationUpdates(it)
            locationCallback = null
        }
    }

    private fun startTimer() {
        timer = object : CountDownTimer(10000, 250) {
            override fun onTick(millisUntilFinished: Long) {
                Log.d(
                    "CurrentLocationGetter",
                    "CurrentLocationGetter.onTick: locations.size = ${locations.size} " +
                        "millisUntilFinished=$millisUntilFinished"
                )
                if (locations.size > 2 || millisUntilFinished <= 7000 && locations.isNotEmpty()) {
                    takeBestLocationAndFinish()
                }
            }

            override fun onFinish() {
                Log.d("CurrentLocationGetter", "CurrentLocationGetter.onFinish: ")
                takeBestLocationAndFinish()
            }
        }.start()
    }

    private fun takeBestLocationAndFinish() {
        Log.d("CurrentLocationGetter", "CurrentLocationGetter.takeBestLocationAndFinish: ")
        locations.minByOrNull { it.accuracy }?.let {
            preferences.setLatestObtainedLocation(it)
        }

        locationObtainedListener?.invoke(locations.minByOrNull { it.accuracy })

        release()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    private fun initLocationRequest() {
        locationRequest = LocationRequest.create().apply {
            interval = 200
            maxWaitTime = 10000 / 1000
            fastestInterval = 10
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    private fun startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            locationCallback = null
            locationObtainedListener?.invoke(null)
            return
        }
        locationRequest?.let {
            locationCallback?.let { callback ->
                fusedLocationClient.requestLocationUpdates(
                    it,
                    callback,
                    Looper.getMainLooper()
                )
            }
        }
        cancelTimer()
        startTimer()
    }

    fun release() {
        locations.clear()
        cancelTimer()
        removeLocationUpdates()
    }
}
