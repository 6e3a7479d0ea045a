/*
 * Robolectric tests of the receivers that keep tracking alive. Each test starts tracking with the
 * helpers from LocationTrackingServiceTest.kt, then fires the receiver's alarm or sends the system
 * broadcast it reacts to. It idles the main looper so the queued work runs, then checks which
 * services the app started, which alarms stay scheduled, or what reached the test server.
 * runningServices sets the list the shadow ActivityManager reports, so a test can make tracking
 * look running or ended by the system.
 */
package com.jalberix.wiatag.receivers

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.os.PowerManager
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.OperationMode
import com.jalberix.wiatag.services.LiteModeService
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.movePhone
import com.jalberix.wiatag.services.runStartedService
import com.jalberix.wiatag.services.startTracking
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/** What the system's ActivityManager lists as running. */
fun runningServices(vararg services: Class<*>) =
    shadowOf(MainApplication.instance.getSystemService(ActivityManager::class.java)).setServices(
        services.map { ActivityManager.RunningServiceInfo().apply { service = ComponentName(MainApplication.instance, it) } }
    )

@RunWith(RobolectricTestRunner::class)
class TrackingStateReceiversTest {

    // A getter, so each use reads MainApplication.instance at that moment and not when the test
    // object is built.
    private val app get() = MainApplication.instance

    @Before
    fun allowAlarmsAndStart() {
        // Lets the app schedule exact alarms, as on a device whose user allowed them; idling then
        // runs whatever the application left queued on the main looper.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun liteModeSendsOnePositionOnEachAlarmUntilTrackingStops(): Unit = Servers().use { s ->
        s.logIn()
        // With this operation mode the test expects tracking to work through short LiteModeService
        // runs started by LiteModeReceiver's alarm.
        val tracking = startTracking(Config(operationMode = OperationMode().apply { mode = 1 }))
        // No position within a minute: it gives up until the next alarm
        val first = runStartedService(LiteModeService::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(shadowOf(first.get()).isStoppedBySelf)

        // Firing the receiver's alarm must ask for LiteModeService again, which runStartedService
        // then runs as the system would.
        fireAlarm(LiteModeReceiver::class.java)
        val service = runStartedService(LiteModeService::class.java)
        // movePhone(0.0) reports latitude 54.0 exactly, the value the wait below looks for.
        movePhone(0.0)
        Servers.waitUntil { s.received().any { it.latitude == 54.0 } }
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        // However many runs have fired, one LiteModeReceiver alarm stays pending for the next run.
        assertEquals(1, alarmsOf(LiteModeReceiver::class.java).size)
        tracking.destroy()
        // Destroying the tracking service must cancel that pending alarm, so no run starts after
        // tracking stops.
        assertEquals(emptyList<Any>(), alarmsOf(LiteModeReceiver::class.java))
    }

    @Test
    fun dozeSetsAnAlarmThatRestartsTrackingAndLeavingItCancelsIt() {
        startTracking()
        // Listed as running, as the receivers would find it on a device before doze.
        runningServices(LocationTrackingService::class.java)
        val power = shadowOf(app.getSystemService(PowerManager::class.java))
        // Sets the shadow PowerManager's idle flag, sends the broadcast the system sends on that
        // change, and idles the looper so the receiver handles it before the next step.
        fun doze(idle: Boolean) {
            power.setIsDeviceIdleMode(idle)
            app.sendBroadcast(Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
            shadowOf(Looper.getMainLooper()).idle()
        }
        doze(true)
        doze(false)
        // Entering doze and leaving it again leaves no WakeAfterDozeReceiver alarm behind: leaving
        // cancels what entering set.
        assertEquals(emptyList<Any>(), alarmsOf(WakeAfterDozeReceiver::class.java))

        doze(true)
        // Forgets earlier starts, so startedService below can only see a start the alarm makes.
        shadowOf(app).clearStartedServices()
        fireAlarm(WakeAfterDozeReceiver::class.java)
        // While the device still dozes, the alarm starts LocationTrackingService again.
        assertEquals(LocationTrackingService::class.java.name, startedService())
    }

    @Test
    fun theCheckServiceAlarmRestartsTrackingTheSystemEnded() {
        startTracking()
        // Clears the start made by startTracking, so any start seen afterwards comes from the
        // alarm.
        shadowOf(app).clearStartedServices()
        runningServices(LocationTrackingService::class.java)
        // With the service listed as running, the alarm starts nothing.
        fireAlarm(CheckServiceReceiver::class.java)
        assertNull(startedService())

        // The process was ended with the service; the alarm outlives it
        runningServices()
        fireAlarm(CheckServiceReceiver::class.java)
        // getIntExtra falls back to 0 when the extra is missing, so a restart without
        // extra_start_reason fails this check, as would any reason other than 6.
        assertEquals(6, shadowOf(app).nextStartedService.getIntExtra("extra_start_reason", 0))

        // Not once the user has turned it off
        LocationTrackingService.stop(app)
        // runningServices still lists nothing, so only the stop itself keeps the alarm from
        // restarting tracking.
        fireAlarm(CheckServiceReceiver::class.java)
        assertNull(startedService())
    }

    @Test
    fun locationTurnedOnAndOffIsStoredAndItsStateSentAsLs(): Unit = Servers().use { s ->
        s.logIn()
        val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Leaves exactly [permissions] granted, since fine and background location are denied
        // first. It then switches location and both providers together, sends the broadcast the
        // system sends when providers change, and idles so the receiver runs.
        fun change(enabled: Boolean, vararg permissions: String) {
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            shadowOf(app).grantPermissions(*permissions)
            locationManager.setLocationEnabled(enabled)
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { locationManager.setProviderEnabled(it, enabled) }
            app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The first reading is only stored
        change(true, Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(app.preferences.isLocationSettingEnabled)
        change(false)
        // Both readings are stored in preferences as they happen, switching off included.
        assertFalse(app.preferences.isLocationSettingEnabled)
        // Each sent on its own: waited for before the next change
        Servers.waitUntil { s.received().mapNotNull { it.params["ls"] } == listOf(0) }
        // On with fine and background location granted: the next ls sent is 1.
        change(true, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        Servers.waitUntil { s.received().mapNotNull { it.params["ls"] } == listOf(0, 1) }
        // Location was already on; only the permissions differ, fine alone, and that still sends a
        // new ls, 2.
        change(true, Manifest.permission.ACCESS_FINE_LOCATION)
        Servers.waitUntil { s.received().mapNotNull { it.params["ls"] } == listOf(0, 1, 2) }
    }
}
