/*
 * Robolectric tests of the onboarding screen, which opens after login when fine location is
 * missing and lists permission and phone-setting items with a Skip or Continue button. Each test
 * launches through the shared server helper, changes shadow permissions, settings or the
 * manufacturer, then reads each item's granted mark and action button from the fragment on screen.
 * An item is re-checked either on resume, which is forced with a pause and resume of the
 * controller, or on the screen's timer, which only runs while the main looper's clock is advanced.
 * Skip and Continue are then checked for where they navigate and which services they start.
 */
package com.jalberix.wiatag.presentation.screens.onboarding

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.Manifest.permission.BLUETOOTH_SCAN
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.ComponentName
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import androidx.core.view.isVisible
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.screens.actions.destination
import com.jalberix.wiatag.presentation.screens.actions.screen
import com.jalberix.wiatag.presentation.views.PermissionHelperItemView
import com.jalberix.wiatag.receivers.runningServices
import com.jalberix.wiatag.services.LocationTrackingService
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowBuild
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnboardingFragmentTest {

    /**
     * The application is a process-wide singleton, while each test instance gets its own servers,
     * which are logged into before and closed after every test.
     */
    private val app = MainApplication.instance
    private val servers = Servers()
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Read through the controller on every use, so it is only valid after open() has assigned it.
     */
    private val activity get() = controller.get()

    @Before
    fun logIn() {
        servers.logIn()
    }

    @After
    fun close() = servers.close()

    /** Launches the app; without fine location and not skipped, the main screen opens onboarding. */
    private fun open() {
        controller = servers.launch()
        assertEquals(R.id.onboardingFragment, destination(activity))
    }

    /**
     * Looks the item up in the fragment shown now, so after navigating away these helpers see the
     * new screen.
     */
    private fun item(id: Int) = screen(activity).requireView().findViewById<PermissionHelperItemView>(id)
    private fun button(id: Int) = item(id).findViewById<Button>(R.id.actionButton)
    /**
     * One Boolean per id, in the order given: true when the item's granted image is visible.
     */
    private fun granted(vararg ids: Int) = ids.map { item(it).findViewById<View>(R.id.grantedImageView).isVisible }
    private val skipButton get() = screen(activity).requireView().findViewById<Button>(R.id.skipButton)

    /** Runs the main looper, its clock going on, until the onboarding timer's ticks make [condition] hold. */
    private fun waitForTicks(condition: () -> Boolean) =
        Servers.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

    /**
     * Same order as the Boolean lists compared below: location, activity, notifications,
     * Bluetooth, alarms.
     */
    private val permissionItems = intArrayOf(
        R.id.locationPermissionItem, R.id.activityPermissionItem, R.id.notificationPermissionItem,
        R.id.bluetoothPermissionItem, R.id.alarmsPermissionItem
    )

    @Test
    fun eachItemShowsWhetherItsPermissionIsGranted() {
        open()
        assertEquals(listOf(false, false, false, false, false), granted(*permissionItems))
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACTIVITY_RECOGNITION, POST_NOTIFICATIONS, BLUETOOTH_SCAN)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Pause and resume make the fragment re-read the permissions, since granting through the
        // shadow raises no callback.
        controller.pause().resume()
        // Location counts only with the background too
        assertEquals(listOf(false, true, true, true, true), granted(*permissionItems))
        shadowOf(app).grantPermissions(ACCESS_BACKGROUND_LOCATION)
        controller.pause().resume()
        assertEquals(listOf(true, true, true, true, true), granted(*permissionItems))
    }

    @Test
    fun aClickAsksForTheMissingPermissionOnceThenOpensTheAppSettings() {
        open()
        val shadowActivity = shadowOf(activity)
        for ((id, permission) in listOf(
            R.id.locationPermissionItem to ACCESS_FINE_LOCATION,
            R.id.activityPermissionItem to ACTIVITY_RECOGNITION,
            R.id.notificationPermissionItem to POST_NOTIFICATIONS,
            R.id.bluetoothPermissionItem to BLUETOOTH_SCAN
        )) {
            // The first click asks for that item's permission alone through the system dialog.
            button(id).performClick()
            assertArrayEquals(arrayOf(permission), shadowActivity.lastRequestedPermission.requestedPermissions)
            // Refused without a rationale to show: only the app settings can grant it now
            button(id).performClick()
            val settings = shadowActivity.nextStartedActivity
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
            assertEquals("package:${app.packageName}", settings.dataString)
        }
        // Refused with a rationale to show: the dialog comes again
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(ACTIVITY_RECOGNITION, true)
        button(R.id.activityPermissionItem).performClick()
        assertArrayEquals(arrayOf(ACTIVITY_RECOGNITION), shadowActivity.lastRequestedPermission.requestedPermissions)
        // With fine location already granted, the location item's next request is for the
        // background permission only.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        button(R.id.locationPermissionItem).performClick()
        assertArrayEquals(arrayOf(ACCESS_BACKGROUND_LOCATION), shadowActivity.lastRequestedPermission.requestedPermissions)
        // Exact alarms have no runtime dialog, so the item opens the system page for that app
        // instead.
        button(R.id.alarmsPermissionItem).performClick()
        val alarms = shadowActivity.nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, alarms.action)
        assertEquals("package:${app.packageName}", alarms.dataString)
    }

    @Test
    fun theLocationSettingItemFollowsGpsAndOpensTheLocationSettings() {
        open()
        // The GPS provider starts enabled here, and this item is refreshed by the timer rather
        // than on resume, hence the ticks.
        waitForTicks { granted(R.id.locationSettingItem) == listOf(true) }
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        waitForTicks { granted(R.id.locationSettingItem) == listOf(false) }
        button(R.id.locationSettingItem).performClick()
        // Opened for a result, unlike the permission items, which use plain starts.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    /** Clicks a two-step item: its screen opens, back from it the button reads done, a click marks it done. */
    private fun openAndMarkDone(id: Int): Intent {
        button(id).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        // Coming back is simulated by pause and resume, which switches the button text to done
        // before the second click.
        controller.pause().resume()
        assertEquals(app.getString(R.string.done), button(id).text)
        button(id).performClick()
        assertEquals(listOf(true), granted(id))
        return opened
    }

    @Test
    fun theBatteryWhiteListItemOpensItsSettingsThenIsMarkedDone() {
        open()
        // On the default test manufacturer the autostart item is hidden and only the battery item
        // is tested.
        assertFalse(item(R.id.autostartSettingItem).isVisible)
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, openAndMarkDone(R.id.whiteListSettingItem).action)
    }

    @Test
    fun onXiaomiTheHiddenAppsAndAutostartScreensOpen() {
        // Set before launch so the screen builds its manufacturer-specific intents; the autostart
        // activity is registered so the package manager can resolve it and the item shows.
        ShadowBuild.setManufacturer("xiaomi")
        val autostart = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(autostart)
        open()
        assertEquals(
            ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"),
            openAndMarkDone(R.id.whiteListSettingItem).component
        )
        assertEquals(autostart, openAndMarkDone(R.id.autostartSettingItem).component)
    }

    @Test
    fun skipRestartsRunningTrackingAndReachesTheMainScreen() {
        open()
        // With the tracking service reported as running, the later assertion expects skip to start
        // it again.
        runningServices(LocationTrackingService::class.java)
        assertEquals(app.getString(R.string.skip), skipButton.text)
        // Emptied so the next started service read below can only come from the skip.
        shadowOf(app).clearStartedServices()
        // A tick of the timer waits on the main looper when the screen is left
        Servers.waitUntil { shadowOf(Looper.getMainLooper()).nextScheduledTaskTime > Duration.ZERO }
        skipButton.performClick()
        // One second of looper time lets the pending navigation and service start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(LocationTrackingService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertEquals(R.id.main_fragment, destination(activity))
        // Stored so that later launches of the main screen do not open onboarding again.
        assertTrue(app.preferences.isSkipClicked)
    }

    @Test
    fun continueShowsOnceEverythingIsDoneAndLeavesTrackingAsItIs() {
        open()
        shadowOf(app).grantPermissions(
            ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION, ACTIVITY_RECOGNITION, POST_NOTIFICATIONS, BLUETOOTH_SCAN
        )
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Every permission plus the battery item done, so the timer turns the button into
        // Continue.
        app.preferences.setWhiteListDoneClicked()
        waitForTicks { skipButton.text == app.getString(R.string.continue_) }
        shadowOf(app).clearStartedServices()
        skipButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Unlike skip, Continue starts no service.
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(R.id.main_fragment, destination(activity))
    }
}
