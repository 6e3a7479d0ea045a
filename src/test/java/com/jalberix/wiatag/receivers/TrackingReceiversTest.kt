/*
 * Robolectric tests for the broadcast receivers that drive tracking: alarms for schedules,
 * heartbeats and command durations, boot, battery, connectivity and external start and stop or
 * message intents. The top-level helpers read the shadow alarm manager and the application's
 * started and stopped service queues, and other test files share them. Most tests log in to the
 * fake servers, set up state, send a broadcast or fire an alarm, idle the main looper so receivers
 * run, then check the services started or stopped or what the tracking server received. The
 * service queues are consumed as they are read, so each read returns the next entry.
 */
package com.jalberix.wiatag.receivers

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Looper
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.models.OperationMode
import com.jalberix.wiatag.data.models.Schedule
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.UpdateConfigService
import com.jalberix.wiatag.services.movePhone
import com.jalberix.wiatag.services.runStartedService
import com.jalberix.wiatag.services.startTracking
import com.jalberix.wiatag.services.startedTrackingService
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/**
 * Looked up on every use, so it always reads the current application's alarm manager.
 */
private val alarms get() = shadowOf(MainApplication.instance.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

/** The alarms set for [receiver]. */
fun alarmsOf(receiver: Class<*>) =
    alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.component?.className == receiver.name }

/** Fires the one alarm set for [receiver], as the system does when it is due. */
fun fireAlarm(receiver: Class<*>) {
    // single() fails the test when no alarm or more than one is set for the receiver.
    alarms.fireAlarm(alarmsOf(receiver).single())
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Takes the next entry off the started-service queue and returns null once it is empty.
 */
fun startedService() = shadowOf(MainApplication.instance).nextStartedService?.component?.className

fun stoppedService() = shadowOf(MainApplication.instance).nextStoppedService?.component?.className

@RunWith(RobolectricTestRunner::class)
class TrackingReceiversTest {

    private val app get() = MainApplication.instance

    // The application's start broadcast is handled before the test turns tracking on
    @Before
    fun allowAlarmsAndStart() {
        // Exact alarms are allowed, so receivers that set them work from the start.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun queuedPositionsAreSentWhenTheNetworkComesBack(): Unit = Servers().use { s ->
        s.logIn()
        // Each position is sent at once
        startTracking(Config(operationMode = OperationMode().apply { mode = 2; custom = CustomMode(dataSendingTimeout = 0) }))
        Servers.waitUntil { s.received().any { it.params["s_on"] == 1 } }
        // With the server down the next position cannot be sent; the stored error shows the
        // attempt failed and the position waits.
        s.tracking.stop()
        movePhone(0.0)
        Servers.waitUntil { app.preferences.lastError != null }
        // Restarted on the same port so the app's saved connection still reaches it.
        s.tracking.start(s.trackingPort)

        // The connectivity broadcast alone must trigger sending the queued position.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Servers.waitUntil { s.received().any { it.latitude == 54.0 } }
    }

    @Test
    fun aPushedScheduleStartsAndStopsTrackingAndItsStaleAlarmGoes(): Unit = Servers().use { s ->
        // The intervals below stay inside today
        while (Calendar.getInstance().run { get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE) } !in 2..1435) Thread.sleep(1000)
        s.logIn()
        fun pushSchedule(fromMinutes: Int, toMinutes: Int, dueAction: String) {
            val now = Calendar.getInstance()
            val minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
            val day = DaysOfWeek.values().single { it.intValue == now.get(Calendar.DAY_OF_WEEK) }
            // Interval bounds are seconds since midnight: at minute 600, offsets 1 and 3 give
            // 36060 to 36180.
            val interval = Interval((minute + fromMinutes) * 60, (minute + toMinutes) * 60)
            val schedule = Schedule(scheduleIsOn = true, canManage = false, schedules = mapOf(day to listOf(interval)))
            s.tracking.pushConfig(Servers.UNIT, Gson().toJson(Config(schedule = schedule)))
            // The push makes the app start the config update service, which the test then runs by
            // hand.
            Servers.waitUntil { shadowOf(app).peekNextStartedService() != null }
            runStartedService(UpdateConfigService::class.java)
            // Only the alarm due next is left
            Servers.waitUntil { alarmsOf(ScheduleReceiver::class.java).map { shadowOf(it.operation).savedIntent.action } == listOf(dueAction) }
        }

        // Starting a minute from now leaves only the start alarm; firing it starts tracking.
        pushSchedule(1, 3, ScheduleReceiver.ACTION_SCHEDULE_START)
        fireAlarm(ScheduleReceiver::class.java)
        assertEquals(LocationTrackingService::class.java.name, startedService())

        // Now inside the interval: only the stop is due
        pushSchedule(-1, 1, ScheduleReceiver.ACTION_SCHEDULE_STOP)
        fireAlarm(ScheduleReceiver::class.java)
        assertEquals(LocationTrackingService::class.java.name, stoppedService())
    }

    @Test
    fun standingStillSendsHeartbeatsUntilThePhoneMoves300m(): Unit = Servers().use { s ->
        s.logIn()
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        startTracking()
        movePhone(0.0)
        val still = ActivityRecognitionResult(listOf(DetectedActivity(DetectedActivity.STILL, 100)))
        // A STILL result at full confidence, then three minutes of looper time, put the app into
        // standing-still handling.
        ActivityRecognitionClient.report(app, still)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))

        // The heartbeat alarm makes the app send a heartbeat message to the server.
        fireAlarm(HeartBeatReceiver::class.java)
        Servers.waitUntil { s.received().any { it.toString().contains("heartbeat") } }
        // This check records where the phone is; two later moves to 200.0 start nothing.
        fireAlarm(HeartBeatCheckerReceiver::class.java)
        movePhone(200.0)
        movePhone(200.0)
        assertNull(startedService())
        fireAlarm(HeartBeatCheckerReceiver::class.java)
        // 350 m from where the last check found it
        repeat(3) { movePhone(550.0) }
        // Moving far enough past the last checked position starts tracking again.
        assertEquals(LocationTrackingService::class.java.name, startedService())
    }

    @Test
    fun aServerCommandStopsTrackingAfterItsDuration(): Unit = Servers().use { s ->
        s.logIn()
        // The server command asks for tracking for a duration, and the app sets an alarm to end
        // it.
        s.tracking.pushCommand(Servers.UNIT, "start_tracking", 60)
        Servers.waitUntil { alarmsOf(StopServiceByCommandDurationReceiver::class.java).isNotEmpty() }
        startedTrackingService()
        fireAlarm(StopServiceByCommandDurationReceiver::class.java)
        assertEquals(LocationTrackingService::class.java.name, stoppedService())
    }

    @Test
    fun bootRestoresTracking() {
        // Tracking is started once so there is state for boot to restore; the queue is then
        // emptied so only the boot start is read.
        LocationTrackingService.start(app, 1)
        shadowOf(app).clearStartedServices()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LocationTrackingService::class.java.name, startedService())
    }

    @Test
    fun batteryLowIsReportedWithItsLevel() {
        // The faked capacity of 14 is what the analytics event carries under battery_low.
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 14)
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_LOW))
        shadowOf(Looper.getMainLooper()).idle()
        val event = FirebaseAnalytics.getInstance(app).loggedEvents.single { it.first == "battery" }
        assertEquals(14, event.second.getInt("battery_low"))
    }

    @Test
    fun registeredMessagesReachTheServer(): Unit = Servers().use { s ->
        s.logIn()
        app.sendBroadcast(
            Intent("com.jalberix.wiatag.REGISTER_MESSAGES").setPackage(app.packageName)
                .putExtra("message_params_key", """[{"n":"door","t":1,"v":"open"}]""")
                .putExtra("message_time_key", 1_800_000_000_000L)
        )
        // Time is sent in milliseconds and arrives in seconds: 1_800_000_000_000 / 1000 =
        // 1_800_000_000.
        Servers.waitUntil { s.received().any { it.params["door"] == "open" && it.time == 1_800_000_000 } }
    }

    @Test
    fun startAndStopBroadcastsTurnTrackingOnAndOffOnceLoggedIn() {
        val start = Intent("com.brickhousesecurity.brickhousePhoneTracker.START_SERVICE").setPackage(app.packageName)
        app.sendBroadcast(start)
        shadowOf(Looper.getMainLooper()).idle()
        // Without stored credentials the start broadcast starts nothing.
        assertNull(startedService())

        app.preferences.credentials = Credentials(Servers.UNIT, Servers.PASSWORD, "127.0.0.1", 1)
        app.sendBroadcast(start)
        app.sendBroadcast(Intent("com.brickhousesecurity.brickhousePhoneTracker.STOP_SERVICE").setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        // With credentials, start and then stop give one started and one stopped entry, read from
        // separate queues.
        assertEquals(LocationTrackingService::class.java.name, startedService())
        assertEquals(LocationTrackingService::class.java.name, stoppedService())
    }
}
