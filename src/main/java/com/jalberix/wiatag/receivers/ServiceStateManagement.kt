package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.jalberix.wiatag.services.LocationTrackingService

class ServiceStateManagement : BroadcastReceiver() {

    /**
     * The receiver callback for tracking commands
     * @param context The Context
     * @param intent The Intent
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "com.brickhousesecurity.brickhousePhoneTracker.START_SERVICE") {
            if (context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).getString("KEY_CREDENTIALS", null) != null) {
                LocationTrackingService.start(context, 5)
            }
        } else if (intent.action == "com.brickhousesecurity.brickhousePhoneTracker.STOP_SERVICE") {
            if (context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).getString("KEY_CREDENTIALS", null) != null) {
                LocationTrackingService.stop(context)
            }
        }
    }
}
