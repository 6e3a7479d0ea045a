/*
 * Reacts to doze starting or ending by reading the current idle state, not the intent. It sets a
 * wake alarm when doze starts and cancels it when doze ends. Both paths build the same
 * PendingIntent, with request code 0 and aimed at WakeAfterDozeReceiver, so the cancel matches the
 * alarm that was set. The alarm itself is scheduled through the application's alarmsHelper.
 */
package com.jalberix.wiatag.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * In doze the device holds back location updates. While it dozes, an alarm clock wakes it after
 * a few minutes (WakeAfterDozeReceiver asks for positions again); leaving doze cancels the alarm.
 */
@AndroidEntryPoint
class DozeModeReceiver : Hilt_DozeModeReceiver() {

    companion object {
        // Seconds
        private const val DOZE_WAKE_INTERVAL = 300L
    }

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED) {
            return
        }
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // The broadcast only signals a change, so the current idle state is read from
        // PowerManager.
        if (powerManager.isDeviceIdleMode) {
            wiaTagLogger.log("doze mode on")
            setDozeAlarm(context)
        } else {
            wiaTagLogger.log("doze mode off")
            cancelDozeAlarm(context)
        }
    }

    /**
     * The same request code, action, target class and flag give an equal PendingIntent on every
     * call, which AlarmManager.cancel needs in order to find the alarm that was set.
     */
    private fun getDozeAlarmIntent(context: Context): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(WakeAfterDozeReceiver.ACTION_START).setClass(context, WakeAfterDozeReceiver::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )

    private fun setDozeAlarm(context: Context) {
        MainApplication.instance.alarmsHelper.setAlarm(context, DOZE_WAKE_INTERVAL, getDozeAlarmIntent(context))
    }

    fun cancelDozeAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(getDozeAlarmIntent(context))
    }
}
