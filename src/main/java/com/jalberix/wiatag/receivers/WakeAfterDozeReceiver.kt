/*
 * Restarts location updates after a doze alarm by calling LocationTrackingService.reStart. It acts
 * only on a broadcast with ACTION_START while the tracking service is already running, so the
 * alarm never brings up a stopped service.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The doze alarm has woken the device: a running tracking service asks for positions again.
 */
@AndroidEntryPoint
class WakeAfterDozeReceiver : Hilt_WakeAfterDozeReceiver() {

    companion object {
        /**
         * Whoever schedules the doze alarm must put this exact action on its intent, or onReceive
         * ignores the broadcast.
         */
        const val ACTION_START = "action_start"
    }

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        // The Hilt base class injects the fields in onReceive, so this call must come before the
        // logger is used.
        super.onReceive(context, intent)
        if (intent.action == ACTION_START && isServiceRunning(context, LocationTrackingService::class.java)) {
            wiaTagLogger.log("woken from doze: restarting location updates")
            LocationTrackingService.reStart(context)
        }
    }
}
