/*
 * Checks the main screen under Robolectric: the tracking switch, the position panel, the black box
 * of unsent messages, the widgets grid and map toggle, the home screen widget and the onboarding
 * gate. openAndTrack logs in, grants fine location, launches and starts the tracking service, then
 * moveTo feeds a fix and waits for it to be saved, and sendingTimeout lets the send period pass so
 * the panel and black box update. Some tests change the default locale to switch between metric
 * and US units, and the locale is restored after each one.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.screens.actions.destination
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.reportPosition
import com.jalberix.wiatag.services.runStartedService
import com.jalberix.wiatag.services.startedServices
import com.jalberix.wiatag.services.stoppedServices
import com.jalberix.wiatag.widgets.TrackingWidget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {

    /**
     * Read on every access, so it always gives the running application instance.
     */
    private val app get() = MainApplication.instance

    /**
     * Captured when the test instance is built, before any test changes the default locale.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /**
     * Logs in, opens the main screen with the location allowed, turns tracking on with its switch
     * and runs the service that the switch started.
     */
    private fun openAndTrack(servers: Servers): ActivityController<MainActivity> {
        servers.logIn()
        // Without fine location the switch would not start tracking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = servers.launch()
        val activity = screen.get()
        // A logged-in launch opens straight on the main screen.
        assertEquals(R.id.main_fragment, destination(activity))
        startedServices()
        activity.findViewById<CompoundButton>(R.id.startServiceSwitch).performClick()
        // Robolectric does not run started services on its own, so the test runs the one the
        // switch started.
        runStartedService(LocationTrackingService::class.java)
        return screen
    }

    private fun moveTo(latitude: Double, longitude: Double) {
        // Speed 10 m/s, altitude 100 m and accuracy 5 m are the values behind the panel texts the
        // tests expect.
        reportPosition {
            this.latitude = latitude
            this.longitude = longitude
            speed = 10f
            altitude = 100.0
            accuracy = 5f
        }
        // Saved for the next send
        Servers.waitUntil { runBlocking { app.wiaTagRepository.getMessagesCount() } == 1L }
    }

    /** Lets the tracking service's sending period (120 s by default) pass. */
    private fun sendingTimeout() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))

    /**
     * Reads a TextView's current text as a plain string for comparisons.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun switchStartsAndStopsTracking() = Servers().use { servers ->
        val activity = openAndTrack(servers).get()
        assertTrue(activity.findViewById<CompoundButton>(R.id.startServiceSwitch).isChecked)
        activity.findViewById<CompoundButton>(R.id.startServiceSwitch).performClick()
        // A second click turns tracking off and stops the service.
        assertTrue(LocationTrackingService::class.java.name in stoppedServices())
    }

    @Test
    fun panelShowsTheLastSavedPositionInMetricAndUsUnits() = Servers().use { servers ->
        Locale.setDefault(Locale.UK)
        val screen = openAndTrack(servers)
        val activity = screen.get()
        moveTo(53.9, 27.56)
        sendingTimeout()
        // The send time and the location reach the screen one after the other
        Servers.waitUntil {
            activity.text(R.id.lastMessageTextView) == "Last message was sent just now" &&
                activity.text(R.id.locationText) == "53.900000, 27.560000"
        }
        // 10 m/s times 3.6 is 36 km/h.
        assertEquals("36 km/h", activity.text(R.id.speedText))
        assertEquals("100 m", activity.text(R.id.altitudeText))
        assertEquals("Accuracy: 5 m", activity.text(R.id.accuracyTextView))

        // The panel refreshes by itself (every 10 s)
        Locale.setDefault(Locale.US)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // 10 m/s is about 22.37 mph, shown as 22; 100 m is about 328.08 ft, shown as 328; 5 m is
        // about 16.4 ft, shown as 16.
        assertEquals("22 mph", activity.text(R.id.speedText))
        assertEquals("328 ft", activity.text(R.id.altitudeText))
        assertEquals("Accuracy: 16 ft", activity.text(R.id.accuracyTextView))

        // ... until the screen is closed
        val speed = activity.findViewById<TextView>(R.id.speedText)
        screen.close()
        Locale.setDefault(Locale.UK)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // With the screen closed and the locale back in UK, the text keeps its old US value, which
        // shows that the refreshes have stopped.
        assertEquals("22 mph", speed.text.toString())
    }

    @Test
    fun copyCoordinates() = Servers().use { servers ->
        val activity = openAndTrack(servers).get()
        moveTo(53.9, 27.56)
        sendingTimeout()
        Servers.waitUntil { activity.text(R.id.locationText) == "53.900000, 27.560000" }
        activity.findViewById<View>(R.id.copyCoordinatesButton).performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // The clipboard gets the same six-decimal pair the panel shows.
        assertEquals("53.900000, 27.560000", clipboard.primaryClip?.getItemAt(0)?.text.toString())
        // Copying adds exactly one entry to the alerts area.
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.alertsInfo).childCount)
    }

    @Test
    fun blackBoxShowsTheSendErrorAndTheUnsentCount() = Servers().use { servers ->
        val activity = openAndTrack(servers).get()
        val blackBox = activity.findViewById<View>(R.id.blackBox)
        assertEquals(View.GONE, blackBox.visibility)
        // With the tracking server down, the send fails and the saved message stays unsent.
        servers.tracking.stop()
        moveTo(53.9, 27.56)
        sendingTimeout()
        Servers.waitUntil { blackBox.visibility == View.VISIBLE }
        // The black box shows the last error stored in preferences.
        assertEquals(app.preferences.lastError, activity.text(R.id.errorTextView))
        assertEquals("Unsent messages: 1", activity.text(R.id.unsentMessagesTextView))
    }

    @Test
    fun menuSwitchesBetweenWidgetsGridAndMap() = Servers().use { servers ->
        servers.logIn()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val first = servers.launch()
        val activity = first.get()
        fun screen(activity: MainActivity) =
            Navigation.findNavController(activity, R.id.localNavFragment).currentDestination?.id
        fun switchScreen(activity: MainActivity) {
            // The same map_view item toggles both ways: grid to map, and map back to grid.
            activity.findViewById<Toolbar>(R.id.topAppBar).menu.performIdentifierAction(R.id.map_view, 0)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(R.id.widgets_grid_fragment, screen(activity))

        switchScreen(activity)
        assertEquals(R.id.widgets_map_fragment, screen(activity))
        // The next start opens the screen last shown
        first.close()
        val reopened = servers.launch().get()
        assertEquals(R.id.widgets_map_fragment, screen(reopened))
        switchScreen(reopened)
        assertEquals(R.id.widgets_grid_fragment, screen(reopened))
    }

    @Test
    fun homeScreenWidgetStartsTracking() = Servers().use { servers ->
        servers.logIn()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        startedServices()
        val activity = servers.launch(
            Intent(app, MainActivity::class.java).putExtra(TrackingWidget.EXTRA_START_SERVICE_FROM_SYSTEM_WIDGET, true)
        ).get()
        assertTrue(activity.findViewById<CompoundButton>(R.id.startServiceSwitch).isChecked)
        assertTrue(LocationTrackingService::class.java.name in startedServices())
    }

    @Test
    fun switchBeforeOnboardingOpensItInsteadOfTracking() = Servers().use { servers ->
        servers.logIn()
        app.preferences.setSkipClicked()
        // The pushed config turns canTurnOffService off; the test waits until it reaches
        // preferences before it launches.
        servers.tracking.pushConfig(Servers.UNIT, """{"canTurnOffService":false,"tm":1}""")
        Servers.waitUntil { app.preferences.config.canTurnOffService == false }
        val activity = servers.launch().get()
        assertEquals(R.id.main_fragment, destination(activity))
        startedServices()

        val switch = activity.findViewById<CompoundButton>(R.id.startServiceSwitch)
        switch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Even with skip clicked, under this config the tap leaves the switch off, opens
        // onboarding and starts no tracking service.
        assertFalse(switch.isChecked)
        assertEquals(R.id.onboardingFragment, destination(activity))
        assertFalse(LocationTrackingService::class.java.name in startedServices())
    }
}
