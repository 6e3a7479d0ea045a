/*
 * Stops LocationTrackingService when a broadcast with ACTION_STOP_SERVICE_BY_COMMAND_DURATION
 * arrives. It logs first and then passes "STOP_BY_COMMAND_DURATION" as the stop reason.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Tracking started by a server command for a set duration ends when the duration's alarm fires.
 */
@AndroidEntryPoint
class StopServiceByCommandDurationReceiver : Hilt_StopServiceByCommandDurationReceiver() {

    companion object {
        /**
         * The alarm's intent must carry exactly this action; a broadcast with any other action
         * makes onReceive do nothing.
         */
        const val ACTION_STOP_SERVICE_BY_COMMAND_DURATION = "action_stop_service_by_command_duration"
    }

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        // Hilt injects wiaTagLogger in the base onReceive, so this call must run before the logger
        // is read.
        super.onReceive(context, intent)
        if (intent.action == ACTION_STOP_SERVICE_BY_COMMAND_DURATION) {
            wiaTagLogger.log("the command's tracking duration is over")
            LocationTrackingService.stop(context, "STOP_BY_COMMAND_DURATION")
        }
    }
}
