package com.jalberix.wiatag.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import com.jalberix.wiatag.isAlarmsPermissionGranted
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.models.Schedule
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.scheduleIsTurnedOn
import com.jalberix.wiatag.utils.WiaTagLogger

import dagger.hilt.android.AndroidEntryPoint

import java.util.Calendar

import javax.inject.Inject

@AndroidEntryPoint
class ScheduleReceiver: com.jalberix.wiatag.receivers.Hilt_ScheduleReceiver() {

    companion object{
        const val ACTION_SET_NEXT_ALARM = "action_set_next_alarm"
        const val ACTION_SCHEDULE_START = "action_schedule_start"
        const val ACTION_SCHEDULE_STOP = "action_schedule_stop"

        fun initScheduleCalendar(currentTimeCalendar: Calendar, dayOfWeek: Int, hour: Int, minute: Int, isMoveToNextWeek: Boolean): Calendar {
            return Calendar.getInstance()
                .apply {
                    set(Calendar.DAY_OF_WEEK, dayOfWeek)
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                    set(Calendar.WEEK_OF_MONTH, currentTimeCalendar.get(Calendar.WEEK_OF_MONTH))

                    if (before(currentTimeCalendar) && isMoveToNextWeek) {
                        add(Calendar.WEEK_OF_MONTH, 1)
                    }
                }
        }
    }

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        if (scheduleIsTurnedOn(preferences)) {
            when (intent.action) {
                ACTION_SCHEDULE_START -> {
                    LocationTrackingService.start(context, 8)
                }

                ACTION_SCHEDULE_STOP -> {
                    if (!serviceWillBeStoppedByCommandInterval()) {
                        LocationTrackingService.stop(context, "STOP_BY_SCHEDULE")
                    }
                }
            }
        }
        setNextAlarm(context, intent)
    }

    private fun serviceWillBeStoppedByCommandInterval(): Boolean {
        val timeToStopByCommandInterval = preferences.getTimeToStopByCommandInterval()
        return System.currentTimeMillis() < timeToStopByCommandInterval
    }

    /**
     * Schedules the next start or stop broadcast using the received intent
     */
    private fun setNextAlarm(context: Context, alarmIntent: Intent) {
        val schedule = preferences.getConfig().schedule
        val currentCalendar = Calendar.getInstance()
        val (time, isStartActionTime) = getNextScheduleTriggerTime(schedule, currentCalendar)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmIntent.action = if (isStartActionTime) ACTION_SCHEDULE_START else ACTION_SCHEDULE_STOP

        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context,
                0,
                alarmIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                context,
                0,
                alarmIntent,
                0
            )
        }

        stopSchedule(alarmManager, pendingIntent)
        // The alarm set earlier for the other action is cancelled too, so it can't fire stale
        val otherAction = if (isStartActionTime) ACTION_SCHEDULE_STOP else ACTION_SCHEDULE_START
        val otherIntent = Intent(alarmIntent).setAction(otherAction)
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        stopSchedule(alarmManager, PendingIntent.getBroadcast(context, 0, otherIntent, flags))
        if (schedule?.scheduleIsOn == true && time > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (!context.isAlarmsPermissionGranted()) {
                    return
                }
            }
            alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(time, pendingIntent), pendingIntent)
        }
    }

    private fun stopSchedule(
        alarmManager: AlarmManager,
        alarmIntent: PendingIntent
    ) {
        alarmManager.cancel(alarmIntent)
    }

    fun getNextScheduleTriggerTime(schedule: Schedule?, currentTimeCalendar: Calendar): Pair<Long, Boolean> {
        var minStartTime: Long = -1
        var minStopTime: Long = -1

        schedule?.schedules?.forEach { (day: DaysOfWeek, intervals: List<Interval>) ->
            intervals.forEach {
                val fromHours = it.from / 3600
                val fromMinutes = it.from % 3600 / 60
                val toHours = it.to / 3600
                val toMinutes = it.to % 3600 / 60

                val startTime = initScheduleCalendar(currentTimeCalendar, day.intValue, fromHours, fromMinutes, true).timeInMillis
                if (minStartTime == -1L || startTime < minStartTime) {
                    minStartTime = startTime
                }

                val stopTime = initScheduleCalendar(currentTimeCalendar, day.intValue, toHours, toMinutes, true).timeInMillis
                if (minStopTime == -1L || stopTime < minStopTime) {
                    minStopTime = stopTime
                }
            }
        }

        return if (minStartTime < minStopTime) {
            Pair(minStartTime, true)
        } else {
            Pair(minStopTime, false)
        }
    }
}
