package com.jalberix.wiatag.services

import android.os.Looper
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.Servers
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class ActionsBaseServiceTest {

    @Test
    fun withoutTheLocationPermissionAnActionIsSentOnceWithoutAPosition(): Unit = Servers().use { s ->
        s.logIn()
        SosService.sendSOS(MainApplication.instance)
        runStartedService(SosService::class.java)
        assertNotNull(ShadowPowerManager.getLatestWakeLock())
        Servers.waitUntil { s.received().any { it.sos } }
        // The position getter's time limit passes without a second answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        Thread.sleep(300)
        assertEquals(listOf(null), s.received().filter { it.sos }.map { it.latitude })
    }
}
