/*
 * Starts a tracking server with one unit and an account server with one user, both on free local
 * ports, and writes their addresses into the app's unit preferences. Tests log in through the
 * app's repository, launch MainActivity and read back what the tracking server received. They can
 * also poll the main looper until work from other threads shows. close() ends the screens, the
 * kit's connection and both servers.
 */
package com.jalberix.wiatag

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import com.jalberix.stubs.accountserver.AccountServer
import com.jalberix.stubs.trackingserver.TrackingServer
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatagkit.MessageManager
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The tracking-server and account-server stand-ins on 127.0.0.1 for a test, with the running app
 * pointed at them through its server settings. Close it at the end of the test: it closes the
 * screens it launched too, which would otherwise go on observing the app's shared streams.
 */
class Servers : AutoCloseable {
    /**
     * The unit and its password are registered before the server starts.
     */
    val tracking: TrackingServer = TrackingServer().addUnit(UNIT, PASSWORD)
    /**
     * Port 0 picks a free port; the returned one goes into the preferences and the credentials.
     */
    val trackingPort = tracking.start(0)
    /**
     * Built with the tracking server and its port, and knows one user with the same password.
     */
    val account: AccountServer = AccountServer(tracking, trackingPort).addUser(USER, PASSWORD)
    val app: MainApplication get() = MainApplication.instance

    init {
        account.start(0)
        // commit() writes synchronously, so the app sees the new host, port and API address before
        // the test goes on.
        app.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).edit()
            .putString(Preferences.KEY_TRACKER_HOST, "127.0.0.1")
            .putInt(Preferences.KEY_TRACKER_PORT, trackingPort)
            .putString(Preferences.KEY_API_URL, account.url())
            .commit()
        // FileProvider keeps each authority's folders for the process; each test's app has new ones
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Logs the unit in on the tracking server's host and port, as the login screen does. */
    fun logIn(): Credentials {
        val credentials = Credentials(UNIT, PASSWORD, "127.0.0.1", trackingPort)
        // runBlocking waits for the suspending login to finish before the credentials are
        // returned.
        runBlocking { app.wiaTagRepository.loginHostPort(credentials) }
        return credentials
    }

    private val screens = mutableListOf<ActivityController<MainActivity>>()

    /** Starts MainActivity with [intent] as the host does (the launcher's by default). */
    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also {
            screens += it
            // Runs the main-looper work the launch posted before returning.
            shadowOf(Looper.getMainLooper()).idle()
        }

    /** What the unit has sent so far, decoded by the tracking server. */
    fun received(): List<TrackingServer.ReceivedMessage> = synchronized(tracking) { tracking.unit(UNIT).messages.toList() }

    override fun close() {
        // Logout comes after the screens: it clears the kit's target, so nothing reconnects, and
        // it closes the kit's socket before the servers stop.
        screens.forEach { it.close() }
        MessageManager.logout()
        account.stop()
        tracking.stop()
    }

    companion object {
        const val UNIT = "unit"
        const val USER = "user"
        const val PASSWORD = "secret"

        /** Runs the main looper until [condition] holds, for work that ends on other threads. */
        fun waitUntil(timeoutMillis: Long = 5000, condition: () -> Boolean) {
            // Polls every 20 ms, idling the main looper each time, and fails with
            // IllegalStateException after the timeout (5 s by default).
            val end = System.currentTimeMillis() + timeoutMillis
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
                Thread.sleep(20)
            }
        }
    }
}
