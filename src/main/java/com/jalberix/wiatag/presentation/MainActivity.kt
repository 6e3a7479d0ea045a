/*
 * Routes app-wide input into the nav_main screens. Fresh starts and new intents both go through
 * the NFC and widget handlers. The logout result from the activity-scoped LoginViewModel either
 * sends the user to login or shows the error as a toast. Back presses reach the current
 * destination first.
 */
package com.jalberix.wiatag.presentation

import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.navigation.Navigation
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.services.SendNFCService
import com.jalberix.wiatag.showYesNoDialog
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import com.jalberix.wiatag.widgets.TrackingWidget
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The single activity: hosts the nav_main graph in R.id.nav_host, shows errors for the screens,
 * takes scanned NFC tags and hands back presses to the screen on top first.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var eventSubscriber: EventSubscriber

    // The settings screen logs out through this (activity-scoped) view model
    private val loginViewModel: LoginViewModel by viewModels()

    // The main screen turns its tracking switch on through this one
    private val actionsViewModel: ActionsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must hold R.id.nav_host before anything looks up the nav controller.
        setContentView(R.layout.activity_main)
        // A tag that started the app through the NFC alias; a recreated activity has handled it
        if (savedInstanceState == null) handleNfcIntent(intent)
        // Same guard as for NFC: after recreation, the widget or photo extras in the kept intent
        // are not replayed.
        if (savedInstanceState == null) handleWidgetIntent(intent)
        // Back to the login screen once logged out
        loginViewModel.logoutResult.observe(this) { result ->
            if (result.status == Status.SUCCESS) {
                Navigation.findNavController(this, R.id.nav_host)
                    .navigate(NavMainDirections.actionGlobalLoginFragment())
            } else {
                // A failure without a message stays silent.
                result.message?.let { showError(it) }
            }
        }
    }

    // Tags scanned while the app is open: the NFC alias and the settings' foreground dispatch
    // deliver them here (single top); so does the link alias, for the login screen to resume with
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the launch intent, so later getIntent calls see this one rather than the first.
        setIntent(intent)
        handleNfcIntent(intent)
        handleWidgetIntent(intent)
    }

    // A tap on the home-screen widget starts tracking; one on the server's photo request takes it
    private fun handleWidgetIntent(intent: Intent?) {
        // A null intent compares as null, not true, so nothing happens.
        if (intent?.getBooleanExtra(TrackingWidget.EXTRA_START_SERVICE_FROM_SYSTEM_WIDGET, false) == true) {
            actionsViewModel.startServiceFromSystemWidget(true)
        }
        if (intent?.getBooleanExtra(NotificationsHelper.EXTRA_TAKE_PHOTO, false) == true) {
            // Both extras are checked independently, so one intent may trigger both.
            actionsViewModel.setTakePhotoActionState(Result.success(true), true)
        }
    }

    /**
     * Public so screens can show messages through their host activity.
     */
    fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    @Deprecated("Screens call it on their toolbar's back button")
    override fun onBackPressed() {
        // The nav host's child manager holds the destinations; its primary navigation fragment is
        // the one on top.
        val screen = supportFragmentManager.findFragmentById(R.id.nav_host)
            ?.childFragmentManager?.primaryNavigationFragment
        // Screens without the interface, or screens that return false, fall through to the normal
        // back behaviour.
        if ((screen as? IOnBackPressed)?.onBackPressed() == true) return
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    /**
     * Sends the tag's id (hex) when NFC is switched on in settings: at once with auto-send on,
     * after the user agrees otherwise.
     */
    private fun handleNfcIntent(intent: Intent?) {
        // A null or other action is not in the set, so non-NFC intents return here. Everything
        // also returns here while NFC is off in settings.
        if (intent?.action !in NFC_ACTIONS || !preferences.isNFCEnabled()) return
        // Each byte becomes two uppercase hex digits; for example, bytes 0x04, 0xA1, 0x3F give
        // 04A13F. A missing or empty id ends the handling.
        val tagId = intent?.getByteArrayExtra(NfcAdapter.EXTRA_ID)
            ?.joinToString("") { "%02X".format(it) }
            ?.takeIf { it.isNotEmpty() } ?: return
        wiaTagLogger.log("nfc tag $tagId")
        if (preferences.isNFCAutosendEnabled()) {
            SendNFCService.sendNFC(this, tagId)
        } else {
            showYesNoDialog(this, getString(R.string.send_nfc_tag, tagId), "", {
                SendNFCService.sendNFC(this, tagId)
            }, {})
        }
    }

    companion object {
        /**
         * All three dispatch levels count, so a tag is handled however the system matched it.
         */
        private val NFC_ACTIONS = setOf(
            NfcAdapter.ACTION_NDEF_DISCOVERED,
            NfcAdapter.ACTION_TECH_DISCOVERED,
            NfcAdapter.ACTION_TAG_DISCOVERED
        )
    }
}
