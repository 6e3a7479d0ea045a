/*
 * Checks that entering and then leaving a beacon region each lead to a sent message, whose beacon
 * parameter is 1 and then 0. After each region event the test runs SendBleService and gives a
 * location fix before it waits.
 */
package com.jalberix.wiatag

import android.Manifest
import com.jalberix.wiatag.presentation.screens.actions.awaitMessage
import com.jalberix.wiatag.presentation.screens.actions.giveFix
import com.jalberix.wiatag.services.SendBleService
import com.jalberix.wiatag.services.runStartedService
import org.altbeacon.beacon.Region
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainApplicationBeaconTest {

    @Test
    fun regionEnteredAndLeftIsSentAsTheBeaconState() = Servers().use { s ->
        s.logIn()
        shadowOf(s.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val region = Region("beacon", null, null, null)
        s.app.didEnterRegion(region)
        runStartedService(SendBleService::class.java)
        giveFix(53.9, 27.56)
        s.awaitMessage { it.params["beacon"] == 1 }
        s.app.didExitRegion(region)
        runStartedService(SendBleService::class.java)
        giveFix(53.9, 27.56)
        s.awaitMessage { it.params["beacon"] == 0 }
        // mapNotNull drops messages without the beacon parameter, so exactly one 1 and one 0 must
        // have been sent, in that order.
        assertEquals(listOf(1, 0), s.received().mapNotNull { it.params["beacon"] })
    }
}
