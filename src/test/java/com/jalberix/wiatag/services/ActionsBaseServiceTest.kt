/*
 * Checks that an SOS action, run as a started service, takes a wake lock and still reaches the
 * test server without the location permission: marked sos, with no latitude.
 */
package com.jalberix.wiatag.services

import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.Servers
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class ActionsBaseServiceTest {

    @Test
    fun anActionHoldsAWakeLockAndWithoutTheLocationPermissionIsSentWithoutAPosition(): Unit = Servers().use { s ->
        s.logIn()
        SosService.sendSOS(MainApplication.instance)
        runStartedService(SosService::class.java)
        assertNotNull(ShadowPowerManager.getLatestWakeLock())
        Servers.waitUntil { s.received().any { it.sos && it.latitude == null } }
    }
}
