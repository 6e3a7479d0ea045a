/*
 * Decides whether the current moment falls inside a configured weekly schedule, and asks
 * ScheduleReceiver to set its next alarm. setScheduleAlarms only sends an intent with the
 * set-next-alarm action and leaves the alarm work to the receiver. isNowInSchedule builds start
 * and end calendars for each interval through ScheduleReceiver.initScheduleCalendar and compares
 * them with the time of the call. The injected preferences field must be set before
 * isNowInSchedule runs.
 */
package com.jalberix.wiatag

import android.content.Context
import android.content.Intent
import android.os.Build
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.receivers.ScheduleReceiver
import java.util.Calendar
import javax.inject.Inject

class ScheduleManager @Inject constructor(val context: Context) {

    @Inject
    lateinit var preferences: Preferences

    // On Android 14 and above alarms are set only when the permission is granted
    fun setScheduleAlarms() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (isAlarmsPermissionGranted(context = context)) {
                context.sendBroadcast(Intent(context, ScheduleReceiver::class.java).apply {
                    action = "action_set_next_alarm"
                })
            }
        } else {
            context.sendBroadcast(Intent(context, ScheduleReceiver::class.java).apply {
                action = "action_set_next_alarm"
            })
        }
    }

    // to check if the current time is inside one of the schedule intervals
    fun isNowInSchedule(): Boolean {
        val now = Calendar.getInstance()
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()

        // Interval bounds are seconds from midnight: from = 30600 gives hour 30600 / 3600 = 8 and
        // minute 1800 / 60 = 30, so 08:30, and leftover seconds are dropped. A null or empty
        // schedule skips the loop and yields false.
        preferences.getConfig().schedule?.schedules?.forEach { entry ->
            entry.value.forEach { interval ->
                ScheduleReceiver.initScheduleCalendar(
                    currentTimeCalendar = now,
                    dayOfWeek = entry.key.intValue,
                    hour = interval.from / 3600,
                    minute = interval.from % 3600 / 60,
                    isMoveToNextWeek = false
                ).run {
                    startCalendar.timeInMillis = this.timeInMillis
                }

                ScheduleReceiver.initScheduleCalendar(
                    currentTimeCalendar = now,
                    dayOfWeek = entry.key.intValue,
                    hour = interval.to / 3600,
                    minute = interval.to % 3600 / 60,
                    isMoveToNextWeek = false
                ).run {
                    endCalendar.timeInMillis = this.timeInMillis
                }

                // To check after the start time and before the end time
                if (now.after(startCalendar) && now.before(endCalendar)) {
                    // Both comparisons are strict, so a time exactly at a start or end bound does
                    // not count as inside.
                    return true
                }
            }
        }

        return false
    }
}
