/*
 * On each heartbeat-check broadcast, rebuilds the last stored position as a Location and asks
 * CurrentLocationGetter for a fresh fix. Both go to a HeartBeatLocationListener, which does the
 * comparison. The receiver then re-arms its own alarm.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.location.Location
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.services.CurrentLocationGetter
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Every ten minutes in heartbeat mode: takes a fresh position and compares it with the last one
 * (HeartBeatLocationListener goes back to tracking when the device has moved).
 */
@AndroidEntryPoint
class HeartBeatCheckerReceiver : Hilt_HeartBeatCheckerReceiver() {

    companion object {
        const val ACTION_CHECK_HEARTBEAT = "ACTION_CHECK_HEARTBEAT"
    }

    @Inject
    lateinit var currentLocationGetter: CurrentLocationGetter

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Other actions return before any location work and also before the alarm is re-armed.
        if (intent.action != ACTION_CHECK_HEARTBEAT) {
            return
        }
        val latestLocation = preferences.getLatestObtainedLocation()
        val latitude = latestLocation?.latitude
        val longitude = latestLocation?.longitude
        // With no stored position, or one missing a coordinate, no fix is requested, but the alarm
        // below is still re-armed so the checks keep running.
        if (latitude != null && longitude != null) {
            val previousLocation = Location("").apply {
                this.latitude = latitude
                this.longitude = longitude
            }
            currentLocationGetter.getCurrentLocation(HeartBeatLocationListener(previousLocation, this, context), true)
        }
        alarmsHelper.setHeartBeatCheckerAlarm()
    }
}
