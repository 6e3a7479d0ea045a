/*
 * On boot or after this app is updated, sets the schedule's alarms again and decides whether to
 * start location tracking. Any other action returns at once.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.ScheduleManager
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.scheduleIsTurnedOn
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Alarms don't outlive a reboot or an update: sets the schedule's next alarm again and starts
 * tracking when the schedule says so or when it was on before.
 */
@AndroidEntryPoint
class BootReceiver : Hilt_BootReceiver() {

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var scheduleManager: ScheduleManager

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != Intent.ACTION_BOOT_COMPLETED && intent.action != Intent.ACTION_MY_PACKAGE_REPLACED) {
            return
        }
        // The alarms are set first, on every qualifying broadcast, whatever the tracking decision
        // below turns out to be.
        scheduleManager.setScheduleAlarms()
        // Being inside the schedule with the schedule turned on is checked first. Otherwise
        // tracking starts only if mustBeRunning says so. Each branch passes its own argument to
        // start.
        if (scheduleManager.isNowInSchedule() && scheduleIsTurnedOn(preferences)) {
            LocationTrackingService.start(context, 8)
        } else if (LocationTrackingService.mustBeRunning(context)) {
            LocationTrackingService.start(context, 2)
        }
    }
}
