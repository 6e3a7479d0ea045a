/*
 * Starts location tracking again when an "ON_CREATE" broadcast arrives. The tracking service is
 * started only when LocationTrackingService.mustBeRunning says it should run and isServiceRunning
 * finds no live instance. Because both checks must pass, a service that is already alive is never
 * started a second time from here.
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
 * At every application start ("ON_CREATE"): tracking that was on when the process ended is
 * started again.
 */
@AndroidEntryPoint
class RestoreRunningServiceReceiver : Hilt_RestoreRunningServiceReceiver() {

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        // The Hilt base class injects the fields inside onReceive, so this call has to come before
        // wiaTagLogger is used.
        super.onReceive(context, intent)
        // A broadcast with any other action falls through and does nothing.
        if (intent.action == "ON_CREATE" &&
            LocationTrackingService.mustBeRunning(context) &&
            !isServiceRunning(context, LocationTrackingService::class.java)
        ) {
            wiaTagLogger.log("restoring tracking after the application restarted")
            LocationTrackingService.start(context, 7)
        }
    }
}
