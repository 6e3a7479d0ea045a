package com.jalberix.wiatag.presentation

import android.Manifest
import android.content.Intent
import android.nfc.NfcAdapter
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.presentation.screens.actions.awaitMessage
import com.jalberix.wiatag.presentation.screens.actions.giveFix
import com.jalberix.wiatag.presentation.screens.actions.openMainScreen
import com.jalberix.wiatag.services.SendNFCService
import com.jalberix.wiatag.services.runStartedService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityNfcTest {

    @Test
    fun scannedTagIsSentWithAutoSendOn() = Servers().use { s ->
        s.app.preferences.setNFCEnabled(true)
        s.app.preferences.setNFCAutosendEnabled(true)
        val tag = Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, byteArrayOf(0x04, 0x7A, 0x1F))
        openMainScreen(s, Manifest.permission.ACCESS_FINE_LOCATION, intent = tag)
        runStartedService(SendNFCService::class.java)
        giveFix(53.9, 27.56)
        assertEquals("047A1F", s.awaitMessage { it.params["nfc"] != null }.params["nfc"])
    }
}
