/*
 * Checks which screen MainActivity opens and how it handles a scanned NFC tag. The first two tests
 * launch the activity and read the navigation destination: login without stored credentials, the
 * main screen with them. The tag test delivers the same tag intent twice. With NFC off, no
 * SendNFCService starts. With NFC and autosend on, the service runs, gets a fix and sends the tag
 * id.
 */
package com.jalberix.wiatag.presentation

import android.Manifest
import android.content.Intent
import android.nfc.NfcAdapter
import androidx.appcompat.widget.Toolbar
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.presentation.screens.actions.awaitMessage
import com.jalberix.wiatag.presentation.screens.actions.destination
import com.jalberix.wiatag.presentation.screens.actions.giveFix
import com.jalberix.wiatag.presentation.screens.actions.openMainScreen
import com.jalberix.wiatag.services.SendNFCService
import com.jalberix.wiatag.services.runStartedService
import com.jalberix.wiatag.services.startedServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = MainApplication.instance

    @Test
    fun withoutCredentialsTheLoginScreenOpens() = Servers().use { s ->
        val activity = s.launch().get()
        assertEquals(R.id.loginFragment, destination(activity))
    }

    @Test
    fun withCredentialsTheMainScreenOpens() = Servers().use { s ->
        val activity = openMainScreen(s, Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(R.id.main_fragment, destination(activity))
        assertEquals(activity.getString(R.string.logo_name), activity.findViewById<Toolbar>(R.id.topAppBar).title)
    }

    @Test
    fun aScannedTagIsSentWhenNfcIsOn() = Servers().use { s ->
        s.logIn()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = s.launch()
        val tag = Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, byteArrayOf(0x04, 0x7A, 0x1F))
        // Clears the services started during launch, so the check below sees only what the tag
        // intent started.
        shadowOf(app).clearStartedServices()
        screen.newIntent(tag)
        assertTrue(SendNFCService::class.java.name !in startedServices())

        app.preferences.isNFCEnabled = true
        app.preferences.isNFCAutosendEnabled = true
        // The second delivery reaches the already open activity as a new intent.
        screen.newIntent(tag)
        runStartedService(SendNFCService::class.java)
        giveFix(53.9, 27.56)
        // The id bytes arrive as uppercase hex with two digits each, so 0x04, 0x7A, 0x1F gives
        // 047A1F.
        assertEquals("047A1F", s.awaitMessage { it.params["nfc"] != null }.params["nfc"])
    }
}
