/*
 * Receives the check-service broadcast and restarts location tracking when it must be running but
 * is not. Any other action, or a service that is already running, is ignored.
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
 * The check-service alarm repeats every minute while tracking is on: a tracking service the system
 * has ended is started again.
 */
@AndroidEntryPoint
class CheckServiceReceiver : Hilt_CheckServiceReceiver() {

    companion object {
        /**
         * The alarm's intent must carry exactly this action string, or onReceive does nothing.
         */
        const val ACTION_CHECK_SERVICE = "action_check_service"
    }

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // The conditions are checked left to right, so the running-service check happens only when
        // tracking must be running.
        if (intent.action == ACTION_CHECK_SERVICE &&
            LocationTrackingService.mustBeRunning(context) &&
            !isServiceRunning(context, LocationTrackingService::class.java)
        ) {
            wiaTagLogger.log("check service: tracking was ended, starting it again")
            LocationTrackingService.start(context, 6)
        }
    }
}
