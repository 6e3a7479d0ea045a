package com.jalberix.wiatag.presentation

import android.Manifest
import android.content.Intent
import android.nfc.NfcAdapter
import androidx.databinding.DataBindingUtil
import androidx.navigation.Navigation
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.databinding.FragmentMainBindingImpl
import com.jalberix.wiatag.services.SendNFCService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        assertEquals(R.id.loginFragment, Navigation.findNavController(activity, R.id.nav_host).currentDestination?.id)
    }

    @Test
    fun withCredentialsTheMainScreenOpensOnItsBoundLayout() = Servers().use { s ->
        s.logIn()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = s.launch().get()
        assertEquals(R.id.main_fragment, Navigation.findNavController(activity, R.id.nav_host).currentDestination?.id)
        val screen = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.primaryNavigationFragment!!
        val binding = DataBindingUtil.bind<FragmentMainBindingImpl>(screen.requireView())!!
        assertEquals(activity.getString(R.string.logo_name), binding.topAppBar.title)
    }

    @Test
    fun aScannedTagIsSentWhenNfcIsOn() = Servers().use { s ->
        val activity = s.launch()
        val tag = Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, byteArrayOf(0x04, 0x5A, -0x01))
        shadowOf(app).clearStartedServices()
        activity.newIntent(tag)
        assertNull(shadowOf(app).nextStartedService)

        app.preferences.isNFCEnabled = true
        app.preferences.isNFCAutosendEnabled = true
        activity.newIntent(tag)
        val sent = shadowOf(app).nextStartedService
        assertEquals(SendNFCService::class.java.name, sent.component?.className)
        assertEquals("045AFF", sent.getStringExtra("key_value"))
    }
}
