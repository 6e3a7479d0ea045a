/*
 * Runs MainApplication under Robolectric and checks its start-up work. Its start must inject
 * dependencies and register broadcast receivers, and stored credentials must reconnect the kit. A
 * schedule must start tracking only with the exact-alarm permission, and BLE pairings must reach
 * analytics. startAgain plays a new process on the same stored data by creating and attaching a
 * second application.
 */
package com.jalberix.wiatag

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.models.Schedule
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.receivers.BatteryLevelReceiver
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver
import com.jalberix.wiatag.receivers.NetworkChangeReceiver
import com.jalberix.wiatag.receivers.ProviderChangeReceiver
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver
import com.jalberix.wiatag.receivers.ScheduleReceiver
import com.jalberix.wiatag.receivers.ServiceStateManagement
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatagkit.MessageManager
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    private val app get() = MainApplication.instance

    /** The process starting again on the data the last one left: a new application, created as the host does. */
    private fun startAgain() = MainApplication().apply {
        // Attached to the base context of the Robolectric application, so it reads the same
        // preferences and files.
        shadowOf(this).callAttach(RuntimeEnvironment.getApplication().baseContext)
        onCreate()
    }

    @Test
    fun startInjectsTheApplicationAndRegistersItsReceivers() {
        // The instance must be the application Robolectric created for the test.
        assertTrue(app === RuntimeEnvironment.getApplication())
        // Each throws when left uninjected
        app.run { listOf(preferences, wiaTagRepository, analytics, alarmsHelper, wiaTagLogger, eventObservable, notificationHelper, scheduleManager.preferences) }
        // Broadcast actions, each with the receivers the application must have registered for it.
        val registered = mapOf(
            LocationManager.PROVIDERS_CHANGED_ACTION to listOf(ProviderChangeReceiver::class, LocationProviderChangedReceiver::class),
            ConnectivityManager.CONNECTIVITY_ACTION to listOf(NetworkChangeReceiver::class),
            "com.jalberix.wiatag.REGISTER_MESSAGES" to listOf(RegisterMessagesReceiver::class),
            Intent.ACTION_BATTERY_LOW to listOf(BatteryLevelReceiver::class),
            Intent.ACTION_BATTERY_OKAY to listOf(BatteryLevelReceiver::class),
            "com.brickhousesecurity.brickhousePhoneTracker.START_SERVICE" to listOf(ServiceStateManagement::class),
            "com.brickhousesecurity.brickhousePhoneTracker.STOP_SERVICE" to listOf(ServiceStateManagement::class)
        )
        registered.forEach { (action, receivers) ->
            val found = shadowOf(app).getReceiversForIntent(Intent(action)).map { it::class }
            // containsAll lets other receivers register for the same action; only the listed ones
            // must be present.
            assertTrue("$action: $found", found.containsAll(receivers))
        }
    }

    @Test
    fun storedCredentialsConnectTheKitAtStart() {
        Servers().use { s ->
            // Logged in before; the process ends and the server has a config waiting
            s.logIn()
            // Drops the kit's connection and target, so only the new start can connect again.
            MessageManager.logout()
            app.preferences.credentials = Credentials(Servers.UNIT, Servers.PASSWORD, " https://www.127.0.0.1", s.trackingPort)
            // Queued on the server for the unit; the returned value is what the server later
            // records as acknowledged.
            val pushed = s.tracking.pushConfig(Servers.UNIT, Gson().toJson(Config(timestamp = 1234)))

            val started = startAgain()

            // MessageManager acknowledges a push only after the listener returns, so once the push
            // is acknowledged the config has been handled.
            Servers.waitUntil { synchronized(s.tracking) { pushed in s.tracking.unit(Servers.UNIT).acknowledged } }
            // Config(timestamp = 1234) is expected back as tm 1234.
            assertEquals(1234L, started.preferences.getConfig().tm)
        }
    }

    @Test
    fun scheduleAlarmsAndTrackingStartWithTheAlarmPermission() {
        // Runs pending main-looper work from start-up before the test changes the config.
        shadowOf(Looper.getMainLooper()).idle()
        val now = Calendar.getInstance()
        // Seconds since midnight, to the whole minute; at 14:30 this is 52200.
        val second = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60
        val today = DaysOfWeek.values().first { it.intValue == now.get(Calendar.DAY_OF_WEEK) }
        // A schedule for today from one minute before now to two minutes after, so the current
        // time falls inside it.
        app.preferences.setConfig(app, Config(schedule = Schedule(
            scheduleIsOn = true, canManage = false, schedules = mapOf(today to listOf(Interval(second - 60, second + 120)))
        )))
        val alarmManager = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Forgets the services started so far, so the checks below see only what startAgain
        // starts.
        shadowOf(app).clearStartedServices()

        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        startAgain()
        shadowOf(Looper.getMainLooper()).idle()
        // Without the exact-alarm permission, neither an alarm nor a service may result.
        assertNull(alarmManager.peekNextScheduledAlarm())
        assertNull(shadowOf(app).peekNextStartedService())

        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        startAgain()
        shadowOf(Looper.getMainLooper()).idle()
        // Inside the interval: tracking starts for the schedule (reason 8), and the stop is set
        val tracking = shadowOf(app).nextStartedService
        assertEquals(LocationTrackingService::class.java.name, tracking.component?.className)
        assertEquals(8, tracking.getIntExtra("extra_start_reason", 0))
        val alarm = alarmManager.nextScheduledAlarm!!
        assertEquals(ScheduleReceiver.ACTION_SCHEDULE_STOP, shadowOf(alarm.operation).savedIntent.action)
        // Hour and minute are set to zero and second to second + 120. The lenient Calendar carries
        // the overflow, so 52320 becomes 14:32:00 today.
        val stop = (now.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, second + 120); set(Calendar.MILLISECOND, 0) }
        assertEquals(stop.timeInMillis, alarm.triggerAtTime)
    }

    @Test
    fun blePairingIsHandedToAnalytics() {
        // The values of the ble_paired events logged so far.
        fun events() = FirebaseAnalytics.getInstance(app).loggedEvents
            .filter { it.first == "ble_paired" }.map { it.second.getString("ble_paired") }
        val uuids = app.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
        // commit() writes at once, so restartBle reads the new value.
        uuids.edit().putString("key_ble_uuid", "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").commit()
        app.restartBle()
        app.restartBle()
        uuids.edit().putString("key_ble_uuid", "e2c56db5-dffb-48d2-b060-d0f5a71096e0").commit()
        app.restartBle()
        // Three restarts over two UUIDs must log exactly two events, with "first time" before "not
        // first time".
        assertEquals(listOf("first time", "not first time"), events())
    }
}
