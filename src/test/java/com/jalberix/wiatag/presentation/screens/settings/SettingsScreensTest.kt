/*
 * Robolectric tests of the settings screens, each driving the real UI from a logged-in main screen
 * against the test servers. openSettings fills the shared activity field, which every view lookup
 * and click reads, so it must run first in each test. Clicks advance the main looper before and
 * after so debounced buttons respond and posted work finishes. Results are checked in three
 * places: the fake tracking server's unit record, the app preferences, and intents the activity
 * started, such as mail choosers and system settings pages.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.Schedule
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.screens.actions.destination
import com.jalberix.wiatag.presentation.screens.actions.openMainScreen
import com.jalberix.wiatag.presentation.views.SettingsExpandingMenuItem
import com.jalberix.wiatag.presentation.views.SettingsMenuItem
import com.jalberix.wiatag.presentation.views.ToastInfoView
import com.jalberix.wiatag.utils.scheduleIsTurnedOn
import java.io.File
import java.time.Duration
import java.util.zip.ZipInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNfcAdapter

/**
 * The settings screens, opened from the main screen's toolbar as a user does (logout from settings
 * is LoginScreensTest's).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    /**
     * Set only by openSettings; every helper below reads it.
     */
    private lateinit var activity: Activity

    /**
     * The type comes from the call site, so a wrong type fails with a cast error at the caller.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun click(id: Int) = click(view<View>(id))

    private fun click(view: View) {
        // Past the debounce time of the buttons that have one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        // Runs what the click posted, such as navigation or preference writes, before the test
        // checks it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Logs in, starts the app on the main screen and opens settings from its toolbar menu. */
    private fun openSettings(servers: Servers, config: Config? = null) {
        // Granting fine location keeps onboarding from opening, so the app lands on the main
        // screen.
        activity = openMainScreen(servers, Manifest.permission.ACCESS_FINE_LOCATION, config = config)
        Servers.waitUntil { destination(activity) == R.id.main_fragment }
        // Fires the toolbar's settings item as a tap would, without needing a laid-out menu view.
        view<Toolbar>(R.id.topAppBar).menu.performIdentifierAction(R.id.settings, 0)
        Servers.waitUntil { destination(activity) == R.id.settingsFragment }
    }

    /**
     * The started activity carries the mail intent in EXTRA_INTENT, as a chooser does; the double
     * bang fails the test if it is missing.
     */
    private fun sentMail() = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

    /**
     * Cuts the subject out of a mailto URI shaped as ...?subject=S&body=B and percent-decodes it,
     * so "WiaTag%3A%201.0" gives "WiaTag: 1.0".
     */
    private fun mailSubject(mail: Intent = sentMail()) =
        Uri.decode(mail.data.toString().substringAfter("?subject=").substringBefore("&body="))

    private fun open(button: Int, screen: Int) {
        click(button)
        // Waits because navigation can finish after the click's idle.
        Servers.waitUntil { destination(activity) == screen }
    }

    @Test
    fun pushAndTcpChangeReachesTheServer() = Servers().use { s ->
        openSettings(s)
        val push = view<CompoundButton>(R.id.checkBoxPush)
        val tcp = view<CompoundButton>(R.id.checkBoxTcp)
        // Both options start checked once the screen has loaded the stored state.
        Servers.waitUntil { push.isChecked && tcp.isChecked }
        click(tcp)
        // Stored once the server has answered
        Servers.waitUntil { s.app.preferences.pushState == Pair(true, false) }
        val unit = s.tracking.unit(Servers.UNIT)
        assertTrue(unit.useFcm && !unit.useTcp)
        assertFalse(tcp.isChecked)
        // A change the server never gets is undone on the screen
        s.tracking.stop()
        click(push)
        Servers.waitUntil { push.isChecked }
        assertEquals(Pair(true, false), s.app.preferences.pushState)
    }

    @Test
    fun scheduleToggleTurnsTheScheduleOff() = Servers().use { s ->
        openSettings(s, Config(schedule = Schedule(scheduleIsOn = true, canManage = true)))
        val schedule = view<SettingsMenuItem>(R.id.scheduleButton)
        Servers.waitUntil { schedule.visibility == View.VISIBLE }
        assertTrue(schedule.isActive && scheduleIsTurnedOn(s.app.preferences))
        click(schedule)
        // One click turns off both the item's active look and the stored schedule.
        assertFalse(schedule.isActive || scheduleIsTurnedOn(s.app.preferences))
    }

    @Test
    fun nfcTogglesTheAliasAndForegroundDispatch() = Servers().use { s ->
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(s.app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        openSettings(s)
        val adapter = NfcAdapter.getDefaultAdapter(activity)
        val alias = ComponentName(activity, activity.packageName + ".AliasMainActivity")
        fun aliasState() = activity.packageManager.getComponentEnabledSetting(alias)
        // With NFC switched off on the phone, its system settings are offered
        click(R.id.nfcButton)
        // Turning NFC on enables the activity alias and stores the setting even while the phone's
        // NFC is off.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, aliasState())
        assertTrue(s.app.preferences.isNFCEnabled())
        // The dialog's positive button leads to the system NFC settings.
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // Autosend starts on, so one click turns it off.
        click(R.id.nfcAutoSendButton)
        assertFalse(s.app.preferences.isNFCAutosendEnabled())

        // A second click turns NFC off again: the alias is disabled and the autosend option
        // hidden.
        click(R.id.nfcButton)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState())
        assertFalse(s.app.preferences.isNFCEnabled())
        assertEquals(View.GONE, view<View>(R.id.nfcAutoSendButton).visibility)

        // With NFC on, scanned tags come to MainActivity while the screen is shown
        shadowOf(adapter).setEnabled(true)
        click(R.id.nfcButton)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, aliasState())
        // Foreground dispatch is enabled on this activity, and its pending intent targets
        // MainActivity.
        assertEquals(activity, shadowOf(adapter).enabledActivity)
        assertEquals(MainActivity::class.java.name, shadowOf(shadowOf(adapter).intent).savedIntent.component?.className)
    }

    @Test
    fun logsGoToTheServerAndByMail() = Servers().use { s ->
        openSettings(s)
        // The manifest's version, on the screen and in both mails' subjects
        assertEquals("1.0", view<TextView>(R.id.versionText).text.toString())
        // The troubleshooting mail carries the same version in its subject.
        click(R.id.troubleshootingButton)
        assertEquals("WiaTag: 1.0", mailSubject())
        open(R.id.sendLogsButton, R.id.sendLogsFragment)
        // A line of the second the logs are sent in goes with them
        s.app.wiaTagLogger.log("just before")
        click(R.id.wiatagButton)
        val unit = s.tracking.unit(Servers.UNIT)
        Servers.waitUntil { unit.logs.isNotEmpty() }
        // Exactly one upload arrives, and it holds both the unit line and the line logged just
        // before sending.
        assertTrue(String(unit.logs.values.single()).let { it.contains("unit: ${Servers.UNIT}") && it.contains("just before") })
        val toasts = view<ViewGroup>(R.id.sendLogsAlertsInfo)
        // A successful upload shows one toast view in the alerts area.
        Servers.waitUntil { toasts.childCount == 1 }
        assertTrue(toasts.getChildAt(0) is ToastInfoView)

        click(R.id.mailButton)
        val mail = sentMail()
        // Only the part before '?' is compared, with the @ of the support address encoded as %40.
        assertEquals("mailto:support%40vendor.example", mail.data.toString().substringBefore('?'))
        assertEquals("WiaTag: 1.0", mailSubject(mail))
        // The FileProvider's cache-path name, then the file's name in the cache
        val zip = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.pathSegments
        assertEquals("cache", zip[0])
        // The zip lives in the activity's cache dir; its first entry is the log text with the unit
        // line.
        ZipInputStream(File(activity.cacheDir, zip[1]).inputStream()).use {
            assertEquals("wiatag_logs.txt", it.nextEntry!!.name)
            assertTrue(it.readBytes().decodeToString().contains("unit: ${Servers.UNIT}"))
        }
    }

    @Test
    fun widgetsAreReorderedAndHidden() = Servers().use { s ->
        openSettings(s)
        open(R.id.widgetsButton, R.id.widgetsSettingsFragment)
        val list = view<RecyclerView>(R.id.widgetsRecycler)
        fun layout() {
            shadowOf(Looper.getMainLooper()).idle()
            // Measuring with 0, 0 leaves the size unspecified, and the fixed 1000 by 4000 layout
            // gives the recycler room to bind several rows.
            list.measure(0, 0)
            list.layout(0, 0, 1000, 4000)
        }
        Servers.waitUntil { layout(); list.childCount > 2 }
        val adapter = list.adapter as WidgetsListAdapter
        // Widget types in list order before the drag, used to compute the expected order.
        val before = adapter.widgets.map { it.widgetType.type }
        // Reorder mode shows the drag handles; a second click leaves it and saves.
        click(R.id.reorderButton)
        layout()
        // Dragged by its handle from the first place to the third
        val handle = list.getChildAt(0).findViewById<View>(R.id.arrowImageView)
        // The handle's bounds in list coordinates, so touches land on its centre.
        val at = Rect(0, 0, handle.width, handle.height).also { list.offsetDescendantRectToMyCoords(handle, it) }
        val rowHeight = list.getChildAt(0).height
        fun touch(action: Int, rows: Float) {
            // Each event is placed rows times the first row's height below the handle, with a
            // relayout after it so the drag helper sees moved rows.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.exactCenterX(), at.exactCenterY() + rows * rowHeight, 0))
            layout()
        }
        touch(MotionEvent.ACTION_DOWN, 0f)
        (1..5).forEach { touch(MotionEvent.ACTION_MOVE, it / 2f) }
        touch(MotionEvent.ACTION_UP, 2.5f)
        // The row now first is the one that was second, so it is the widget expected hidden.
        click(list.getChildAt(0).findViewById<View>(R.id.visibilitySwitch))
        click(R.id.reorderButton)
        Servers.waitUntil { s.app.preferences.widgets.map { it.type } != before }
        assertEquals(listOf(before[1], before[2], before[0]), s.app.preferences.widgets.take(3).map { it.type })
        assertFalse(s.app.preferences.widgets[0].isVisible)
    }

    @Test
    fun customModeWithAFiltrationIsSavedAndSent() = Servers().use { s ->
        openSettings(s)
        // The modes item appears only once the screen has what it needs; clicking earlier would
        // hit a hidden view.
        Servers.waitUntil { view<View>(R.id.modesButton).visibility == View.VISIBLE }
        open(R.id.modesButton, R.id.changeModeFragment)
        click(R.id.customRadioButton)
        val maxAccuracy = view<SettingsExpandingMenuItem>(R.id.maxAccuracyItem)
        // The item is expanded before its value can be edited.
        click(maxAccuracy)
        maxAccuracy.text = "25"
        view<EditText>(R.id.dataSendingTimeoutEditText).setText("300")
        click(R.id.saveButton)
        val unit = s.tracking.unit(Servers.UNIT)
        // The server gets the whole config as JSON; mode 2 is what choosing custom produces, as
        // the next check shows.
        Servers.waitUntil { unit.config?.contains("\"maxAccuracy\":25") == true }
        assertTrue(unit.config!!.contains("\"maxAccuracyEnable\":true") && unit.config!!.contains("\"mode\":2"))
        // The stored config changes after the server copy, hence a second wait.
        Servers.waitUntil { s.app.preferences.config.operationMode!!.mode == 2 }
        assertEquals(300L, s.app.preferences.config.operationMode!!.custom.dataSendingTimeout)
        // Saving leaves the app on the settings screen.
        assertEquals(R.id.settingsFragment, destination(activity))
    }
}
