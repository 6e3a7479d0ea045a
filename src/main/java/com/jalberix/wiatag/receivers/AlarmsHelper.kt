/*
 * Schedules and cancels the app's alarms through AlarmManager and keeps the matching receivers
 * registered while each alarm is live. Each alarm pairs two things for the same action. One is a
 * PendingIntent aimed at a receiver class by explicit component. The other is a
 * LocalBroadcastManager registration of that receiver. A one-shot alarm is armed by first clearing
 * its earlier alarm or intent and its receiver registration, then registering again and
 * scheduling. The repeating service check and the doze receiver are started together by setAlarms
 * and removed together by cancelAlarms.
 */
package com.jalberix.wiatag.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Context.ALARM_SERVICE
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalberix.wiatag.isAlarmsPermissionGranted

/**
 * Holds one instance of each receiver, so every unregister call removes exactly the object an
 * earlier register call added; set and cancel calls only pair up when made on the same helper.
 */
class AlarmsHelper(val context: Context) {
    private val checkServiceReceiver = CheckServiceReceiver()
    private var heartBeatAlarmIntent: PendingIntent? = null
    /**
     * Null until setHeartBeatCheckerAlarm first runs; before that, cancelHeartBeatCheckerAlarm
     * reaches the !! and its catch ends the call.
     */
    private var heartBeatCheckerAlarmIntent: PendingIntent? = null
    var dozeModeReceiver = DozeModeReceiver()
    var wakeAfterDozeReceiver = WakeAfterDozeReceiver()
    private var heartBeatReceiver = HeartBeatReceiver()
    private var heartBeatCheckerReceiver = HeartBeatCheckerReceiver()
    private var liteModeReceiver = LiteModeReceiver()
    private var stopServiceByCommandDurationReceiver = StopServiceByCommandDurationReceiver()


    /**
     * Every intent here uses request code 0, so only the action and explicit receiver class keep
     * this one apart from the others. From Android 12 a mutability flag must be given, hence the
     * split on SDK level.
     */
    private fun getStopServiceByCommandDurationPendingIntent(): PendingIntent {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context,
                0,
                Intent().apply {
                    action = "action_stop_service_by_command_duration"
                    setClass(
                        context,
                        StopServiceByCommandDurationReceiver::class.java
                    )
                },
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                context,
                0,
                Intent().apply {
                    action = "action_stop_service_by_command_duration"
                    setClass(
                        context,
                        StopServiceByCommandDurationReceiver::class.java
                    )
                },
                0
            )
        }
    }

    /**
     * Unregisters the receiver and cancels the scheduled alarm, ignoring any exception there, then
     * cancels the PendingIntent itself; after this the stored intent can no longer be sent and
     * must be rebuilt before reuse.
     */
    fun cancelStopServiceByCommandDurationAlarm() {
        try {
            LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(stopServiceByCommandDurationReceiver)
            val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(stopServiceByCommandDurationAlarmIntent)
        } catch (_: Exception) {
        }
        // Kept outside the try so the token is cancelled even when the unregister or alarm cancel
        // throws.
        stopServiceByCommandDurationAlarmIntent.cancel()
    }

    /**
     * Arms a one-shot exact alarm intervalSeconds from now; for example, 90 fires about 90000 ms
     * later. The earlier alarm of this kind is cleared first, so repeated calls leave only the
     * latest deadline.
     */
    fun setStopServiceByCommandDurationAlarm(intervalSeconds: Long) {
        this.cancelStopServiceByCommandDurationAlarm()
        // The intent cancelled just above cannot be reused; because that token was cancelled,
        // getBroadcast creates a new one here instead of returning it.
        stopServiceByCommandDurationAlarmIntent = getStopServiceByCommandDurationPendingIntent()
        LocalBroadcastManager.getInstance(context).registerReceiver(
            stopServiceByCommandDurationReceiver,
            IntentFilter("action_stop_service_by_command_duration")
        )
        setAlarm(context, intervalSeconds, stopServiceByCommandDurationAlarmIntent)
    }

    /**
     * Built at construction so the cancel method can run before any set call. Property
     * initialisers run in declaration order, and context is already set by then.
     */
    private var stopServiceByCommandDurationAlarmIntent: PendingIntent =
        getStopServiceByCommandDurationPendingIntent()


    /**
     * Built once and reused for every lite-mode alarm; cancelLiteModeAlarm cancels only the alarm
     * and never this token, so it stays valid.
     */
    private var liteModeAlarmIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.getBroadcast(
            context,
            0,
            Intent().apply {
                action = "action_start_lite_mode"
                setClass(context, LiteModeReceiver::class.java)
            },
            PendingIntent.FLAG_MUTABLE
        )
    } else {
        PendingIntent.getBroadcast(
            context,
            0,
            Intent().apply {
                action = "action_start_lite_mode"
                setClass(context, LiteModeReceiver::class.java)
            },
            0
        )
    }

    /**
     * Marked immutable from Android 12, unlike the other intents here; it drives the repeating
     * check scheduled by setCheckServiceAlarm.
     */
    private var checkServiceAlarmIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.getBroadcast(
            context,
            0,
            Intent().apply {
                action = "action_check_service"
                setClass(context, CheckServiceReceiver::class.java)
            },
            PendingIntent.FLAG_IMMUTABLE
        )
    } else {
        PendingIntent.getBroadcast(
            context,
            0,
            Intent().apply {
                action = "action_check_service"
                setClass(context, CheckServiceReceiver::class.java)
            },
            0
        )
    }

    private fun registerReceivers() {
        // register wakeAfterDozeReceiver
        LocalBroadcastManager.getInstance(context).registerReceiver(
            wakeAfterDozeReceiver,
            IntentFilter("action_start")
        )
        LocalBroadcastManager.getInstance(context).registerReceiver(
            checkServiceReceiver,
            IntentFilter("action_check_service")
        )

        // register dozeModeReceiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Device-idle changes arrive as a system broadcast, which LocalBroadcastManager does
            // not deliver, so this receiver is registered on the context; the action exists only
            // from Android 6.0.
            context.registerReceiver(
                dozeModeReceiver,
                IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
            )
        }
    }

    fun setHeartBeatAlarmFirstTime() {
        // The first heartbeat fires about 2 s after the call, at now + 2000 ms.
        setHeartBeatAlarm(2)
    }

    /**
     * Builds a new heartbeat intent, re-registers the local receiver and schedules one exact
     * alarm. The alarm does not repeat, so each further beat needs another call.
     */
    fun setHeartBeatAlarm(intervalSeconds: Long) {
        // Cancelling the old token first makes getBroadcast below create a fresh intent rather
        // than return the existing one.
        heartBeatAlarmIntent?.cancel()
        heartBeatAlarmIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context,
                0,
                Intent().apply {
                    action = "action_send_heartbeat"
                    setClass(context, HeartBeatReceiver::class.java)
                },
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                context,
                0,
                Intent().apply {
                    action = "action_send_heartbeat"
                    setClass(context, HeartBeatReceiver::class.java)
                },
                0
            )
        }

        // Registering again adds another record, so the one left from an earlier call goes first
        LocalBroadcastManager.getInstance(context).unregisterReceiver(heartBeatReceiver)
        LocalBroadcastManager.getInstance(context).registerReceiver(
            heartBeatReceiver,
            IntentFilter("action_send_heartbeat")
        )
        setAlarm(context, intervalSeconds, heartBeatAlarmIntent!!)
    }

    /**
     * Schedules a one-shot alarm clock at wall-clock now plus intervalSeconds * 1000 ms; for
     * example, 600 gives now + 600000 ms. The same intent serves as the alarm's show intent and as
     * the operation fired.
     */
    fun setAlarm(context: Context, intervalSeconds: Long, intent: PendingIntent) {
        // On Android 14 and up, when the permission check fails, the call returns without
        // scheduling and without any signal to the caller.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE  && !isAlarmsPermissionGranted(context)) return
        val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager
        alarmManager.setAlarmClock(
            AlarmManager.AlarmClockInfo(
                System.currentTimeMillis() + intervalSeconds * 1000,
                intent
            ), intent
        )
    }

    /**
     * Schedules one heartbeat check 600 s (10 minutes) from now, replacing any pending one. It
     * follows the same cancel, rebuild and re-register order as setHeartBeatAlarm.
     */
    fun setHeartBeatCheckerAlarm() {
        heartBeatCheckerAlarmIntent?.cancel()
        heartBeatCheckerAlarmIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context,
                0,
                Intent().apply {
                    action = "ACTION_CHECK_HEARTBEAT"
                    setClass(context, HeartBeatCheckerReceiver::class.java)
                },
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                context,
                0,
                Intent().apply {
                    action = "ACTION_CHECK_HEARTBEAT"
                    setClass(context, HeartBeatCheckerReceiver::class.java)
                },
                0
            )
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(heartBeatCheckerReceiver)
        LocalBroadcastManager.getInstance(context).registerReceiver(
            heartBeatCheckerReceiver,
            IntentFilter("ACTION_CHECK_HEARTBEAT")
        )
        setAlarm(context, 600L, heartBeatCheckerAlarmIntent!!)
    }

    /**
     * Leaves the PendingIntent itself alive, unlike the stop-duration cancel. If no heartbeat was
     * ever set, the !! throws after the receiver is unregistered, and the catch ends the call.
     */
    fun cancelHeartBeatAlarm() {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(heartBeatReceiver)
            val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(heartBeatAlarmIntent!!)
        } catch (_: Exception) {
        }
    }

    fun cancelHeartBeatCheckerAlarm() {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(heartBeatCheckerReceiver)
            val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(heartBeatCheckerAlarmIntent!!)
        } catch (_: Exception) {
        }
    }

    /**
     * Must be paired with cancelAlarms on the same instance, because only this instance holds the
     * receiver objects that were registered.
     */
    fun setAlarms() {
        registerReceivers()
        setCheckServiceAlarm(context)
    }

    /**
     * Stops the doze alarm and the repeating service check before removing the receivers they
     * feed.
     */
    fun cancelAlarms() {
        // cancel dozeModeReceiver alarm
        dozeModeReceiver.cancelDozeAlarm(context)

        // cancel check service alarm
        cancelCheckServiceAlarm(context)

        // unregister receivers
        try {
            // The local unregisters never throw; the doze one does when that receiver is not
            // registered, so it comes last.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(wakeAfterDozeReceiver)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(checkServiceReceiver)
            context.unregisterReceiver(dozeModeReceiver)
        } catch (_: Exception) {
        }
    }


    /**
     * Fires first 2000 ms from now and then about every 60000 ms, waking the device. Setting again
     * with the same PendingIntent replaces the earlier schedule instead of adding a second one.
     */
    private fun setCheckServiceAlarm(context: Context) {
        val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            (System.currentTimeMillis() + 2000),
            60000L,
            checkServiceAlarmIntent
        )
    }

    private fun cancelCheckServiceAlarm(context: Context) {
        val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(checkServiceAlarmIntent)
    }

    /**
     * Fires once, 180000 ms (3 minutes) from now. The receiver is registered before the
     * exact-alarm check, so on Android 12+ without that permission the receiver stays registered
     * but no alarm is set.
     */
    fun setLiteModeAlarm() {
        cancelLiteModeAlarm()
        LocalBroadcastManager.getInstance(context).registerReceiver(
            liteModeReceiver,
            IntentFilter("action_start_lite_mode")
        )
        val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) return
        alarmManager.setAlarmClock(
            AlarmManager.AlarmClockInfo(
                System.currentTimeMillis() + 180000,
                liteModeAlarmIntent
            ), liteModeAlarmIntent
        )
    }

    /**
     * The token is kept, so setLiteModeAlarm can schedule the same intent again.
     */
    fun cancelLiteModeAlarm() {
        val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(liteModeAlarmIntent)
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(liteModeReceiver)
        } catch (_: Exception) {
        }
    }
}
