/*
 * Helpers shared by the service and receiver tests, and tests of how LocationTrackingService
 * filters and sends positions. The helpers drain the shadow application's queues of started and
 * stopped services and build a service from the intent the app last started it with. They also
 * feed the shadow LocationManager GPS fixes placed by metres north of 54.0, 27.0. The tests log in
 * to the test server, start tracking and move the phone. They advance the main looper's clock so
 * the service's timers fire, then compare the metres recovered from the latitudes sent.
 */
package com.jalberix.wiatag.services

import android.Manifest
import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.telephony.gsm.GsmCellLocation
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.OperationMode
import java.time.Duration
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** The intent of the app's next start of the [type] service, skipping the others' starts. */
fun startOf(type: Class<*>): Intent =
    generateSequence { shadowOf(MainApplication.instance).nextStartedService }.first { it.component?.className == type.name }

/** The services started (or stopped) since the last call, by class name. */
fun startedServices() =
    generateSequence { shadowOf(MainApplication.instance).nextStartedService }.map { it.component?.className }.toList()

/**
 * Drains the stopped-service queue the same way as startedServices: the sequence ends at the first
 * null, so a second call lists only stops made since the first.
 */
fun stoppedServices() =
    generateSequence { shadowOf(MainApplication.instance).nextStoppedService }.map { it.component?.className }.toList()

/** Runs the [type] service the app last asked to start, as the system does. */
fun <T : Service> runStartedService(type: Class<T>): ServiceController<T> =
    Robolectric.buildService(type, startOf(type)).create().startCommand(0, 1)

/** Runs the tracking service the last LocationTrackingService.start asked for, with the location permission. */
fun startedTrackingService(): ServiceController<LocationTrackingService> {
    // Granted before the service is built, so it already holds the permission when it is created
    // and started.
    shadowOf(MainApplication.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    return runStartedService(LocationTrackingService::class.java)
}

/** Stores [config], starts tracking and runs the tracking service. */
fun startTracking(config: Config = Config()): ServiceController<LocationTrackingService> {
    // Stored before the start, so the service started below finds this config in preferences.
    MainApplication.instance.preferences.setConfig(MainApplication.instance, config)
    LocationTrackingService.start(MainApplication.instance, 1)
    return startedTrackingService()
}

/** The device reports a GPS position, taken now, that [fix] sets. */
fun reportPosition(fix: Location.() -> Unit) =
    shadowOf(MainApplication.instance.getSystemService(LocationManager::class.java)).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply {
            // Both clocks are set to now, wall time and elapsed realtime, so the fix looks fresh
            // to either check; fix() runs afterwards and can still override them.
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            fix()
        }
    )

/** Hands the device a position [north] metres north of a fixed point. */
fun movePhone(north: Double, accuracy: Float = 10f) {
    // Apart by more than the one-second collection interval
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    reportPosition {
        // 111_195 metres are taken as one degree of latitude, so north = 500 gives 54.0 + 500 /
        // 111195 ≈ 54.0045; positionsSent turns it back into 500.
        latitude = 54.0 + north / 111_195
        longitude = 27.0
        this.accuracy = accuracy
    }
    // Lets the service handle the fix before the caller goes on.
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class LocationTrackingServiceTest {

    /** Metres north of the fixed point, in the order sent. */
    private fun positionsSent(s: Servers) = s.received().mapNotNull { it.latitude }.map { ((it - 54.0) * 111_195).roundToInt() }

    @Test
    fun standardModeSendsFilteredPositionsOnTheSendingTimeout() = Servers().use { s ->
        s.logIn()
        // A cell the phone can't identify, and no battery reading
        val telephony = shadowOf(s.app.getSystemService(TelephonyManager::class.java))
        telephony.setNetworkOperator("25001")
        telephony.setCellLocation(GsmCellLocation())
        // Started by hand, so the config already in preferences is used; startTracking would store
        // a default Config first.
        LocationTrackingService.start(s.app, 1)
        val service = startedTrackingService()
        // Standard filtration: 20 m apart and at most 100 m inaccurate
        listOf(0.0 to 10f, 10.0 to 10f, 50.0 to 10f, 500.0 to 300f).forEach { movePhone(it.first, it.second) }
        // s_on = 1 shows the service reported itself on, yet no position has gone out before the
        // sending timeout.
        Servers.waitUntil { s.received().any { it.params["s_on"] == 1 } }
        assertEquals(emptyList<Int>(), positionsSent(s))

        // Two minutes of looper time pass the sending timeout, and both kept positions go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
        Servers.waitUntil { positionsSent(s).size == 2 }
        assertEquals(listOf(0, 50), positionsSent(s))
        s.received().last().run { assertNull(mcc); assertNull(battery) }
        // Destroying the service must send s_on = 0.
        service.destroy()
        Servers.waitUntil { s.received().any { it.params["s_on"] == 0 } }
    }

    @Test
    fun customModeSendsEachPositionItsFiltrationKeeps() = Servers().use { s ->
        s.logIn()
        // A sending timeout of 0 with a 100 m minimum distance: each kept position goes out as
        // soon as it is kept.
        val custom = CustomMode(dataSendingTimeout = 0, filtration = Filtration(minDistanceEnable = true, minDistance = 100))
        startTracking(Config(operationMode = OperationMode().apply { mode = 2; this.custom = custom }))
        // 0 is kept; 50 is 50 m from it and dropped; 150 is 150 m away and kept; 200 is 50 m from
        // 150 and dropped.
        listOf(0.0, 50.0, 150.0, 200.0).forEach { movePhone(it) }
        Servers.waitUntil { positionsSent(s).size == 2 }
        // Each is sent on its own, so they may arrive in any order
        assertEquals(listOf(0, 150), positionsSent(s).sorted())
    }
}
