/*
 * Tests CurrentLocationGetter against fixes fed to the shadow LocationManager. getCurrentLocation
 * hands its answer to a callback, which these tests record in obtained.
 */
package com.jalberix.wiatag.services

import android.Manifest
import android.location.Location
import android.os.Looper
import com.jalberix.wiatag.MainApplication
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CurrentLocationGetterTest {

    private val app = MainApplication.instance
    private val getter = CurrentLocationGetter(app, app, app.preferences)
    /**
     * Starts as a non-null placeholder, so a null afterwards shows the callback ran and answered
     * null.
     */
    private var obtained: Location? = Location("none")

    @Test
    fun theMostAccuratePositionTheDeviceReportsIsTakenAndKept() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        getter.getCurrentLocation({ obtained = it }, freshestLocationNeeded = true)
        // Accuracies of 30, 8 and 15 m at latitudes 52, 53 and 54, reported 300 ms apart. The 8 m
        // fix at 53 must win over the earlier and the later, less accurate one.
        listOf(30f, 8f, 15f).forEachIndexed { index, accuracy ->
            reportPosition {
                latitude = 52.0 + index
                longitude = 21.0
                this.accuracy = accuracy
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
        assertEquals(53.0, obtained!!.latitude, 0.0)
        // The winning fix is also stored in preferences as the latest obtained location.
        assertEquals(53.0, app.preferences.getLatestObtainedLocation()!!.latitude!!, 0.0)

        // Within five seconds the kept position is the answer, without asking the device
        getter.getCurrentLocation({ obtained = it })
        assertEquals(53.0, obtained!!.latitude, 0.0)
    }

    @Test
    fun withoutThePermissionThereIsNoPosition() {
        // No permission is granted in this test, so the callback gets null.
        getter.getCurrentLocation({ obtained = it }, freshestLocationNeeded = true)
        assertNull(obtained)
    }
}
