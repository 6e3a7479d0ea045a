/*
 * Handles the system's battery-low and battery-okay broadcasts by posting an analytics event in
 * the battery category, with the current percentage as an integer. Other actions are ignored.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.utils.getBatteryPercentage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Reports the battery running low, and recovering, with the level at that moment.
 */
@AndroidEntryPoint
class BatteryLevelReceiver : Hilt_BatteryLevelReceiver() {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    override fun onReceive(context: Context, intent: Intent) {
        // super.onReceive in the Hilt base class performs the field injection, so it must run
        // before analytics is used.
        super.onReceive(context, intent)
        when (intent.action) {
            Intent.ACTION_BATTERY_LOW ->
                analytics.postEvent("battery", "battery_low", getBatteryPercentage(context).toInt())
            Intent.ACTION_BATTERY_OKAY ->
                analytics.postEvent("battery", "battery_okay", getBatteryPercentage(context).toInt())
        }
    }
}
