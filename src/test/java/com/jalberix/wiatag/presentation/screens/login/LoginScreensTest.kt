/*
 * Drives the login screens of MainActivity under Robolectric against the local servers that
 * Servers provides and checks what lands in the app's preferences and on screen. Every helper
 * reads the activity stored by open, so open must run before any view lookup, click or wait. The
 * web flows share one path: loginPage points the WebView at the login page, webLogin posts the
 * form itself and hands the resulting redirect to the WebView's client, and awaitScreen then waits
 * for the unit list. Clicks drain the main looper so that posted work finishes before the next
 * step.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.screens.actions.destination
import com.jalberix.wiatag.presentation.views.SearchView
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The login screens from MainActivity, through the view models and repository to the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {

    private lateinit var activity: MainActivity

    /**
     * Launches with a launcher intent unless another is given, keeps the activity for the helpers
     * and returns the controller, so a test can deliver later intents to the same instance.
     */
    private fun Servers.open(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) =
        launch(intent).also { activity = it.get() }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    private fun click(id: Int) {
        view<View>(id).performClick()
        // Runs the work the click posted to the main thread before the caller's next check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Waits until the destination is anywhere on the back stack, not only on top, and gives the
     * wait an explicit limit of 10000.
     */
    private fun awaitScreen(id: Int) = try {
        // getBackStackEntry throws while the destination is absent, so runCatching turns each poll
        // into a plain true or false.
        Servers.waitUntil(10000) { runCatching { Navigation.findNavController(activity, R.id.nav_host).getBackStackEntry(id) }.isSuccess }
    } catch (e: IllegalStateException) {
        // Turns a failed wait into an assertion that names the screen actually shown and the
        // latest toast, which usually explains why the login went nowhere.
        throw AssertionError("at ${destination(activity)}, toast ${ShadowToast.getTextOfLatestToast()}", e)
    }

    /** Opens the web login page: the local one at the stand-in's address, typed with http://. */
    private fun loginPage(s: Servers, local: Boolean): Uri {
        // Choosing local first is what makes the server URL field and its update button appear
        // after the web login button is tapped.
        if (local) click(R.id.localBtn)
        click(R.id.webLoginButton)
        if (local) {
            type(R.id.serverUrlEditText, s.account.url())
            click(R.id.updateServerUrlImageButton)
        }
        val webView = view<WebView>(R.id.loginWebView)
        // The WebView loads asynchronously, so the test polls until the shadow has recorded a URL.
        Servers.waitUntil { shadowOf(webView).lastLoadedUrl != null }
        return Uri.parse(shadowOf(webView).lastLoadedUrl).also { assertTrue(it.toString().startsWith(s.account.url() + "/login.html")) }
    }

    /** Signs in on the stand-in's login page the WebView was sent to and hands the WebView the redirect. */
    private fun webLogin(s: Servers, local: Boolean = false) {
        // The page URL carries the redirect_uri that the form post must echo back.
        val page = loginPage(s, local)
        val webView = view<WebView>(R.id.loginWebView)
        val form = URL(s.account.url() + "/oauth.html").openConnection() as HttpURLConnection
        // The redirect is read from the Location header rather than followed, so the WebView sees
        // the exact redirect the server issued.
        form.instanceFollowRedirects = false
        form.doOutput = true
        form.outputStream.use {
            // redirect_uri is taken from the page URL decoded and is encoded again for the form
            // body.
            it.write("user=${Servers.USER}&password=${Servers.PASSWORD}&redirect_uri=${Uri.encode(page.getQueryParameter("redirect_uri"))}".toByteArray())
        }
        val redirect = form.getHeaderField("Location")
        // True means the app's client consumed the redirect itself instead of letting the WebView
        // load it.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect))
        awaitScreen(R.id.fragmentUnitList)
    }

    private fun units() = view<RecyclerView>(R.id.unitsRecycler).let { list ->
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.unitNameTextView).text.toString() }
    }

    @Test
    fun searchFiltersTheUnitsByName() = Servers().use { s ->
        s.account.addUnit(Servers.USER, "Truck 1", "truck1", "", "pw1")
            .addUnit(Servers.USER, "Van", "van1", "", "pw2")
        s.open()
        webLogin(s)
        fun search() = view<SearchView>(R.id.searchView).searchEditText
        search().setText("bus")
        // No unit name contains bus, so the list empties and the nothing-found group shows.
        Servers.waitUntil { units().isEmpty() }
        assertEquals(View.VISIBLE, view<View>(R.id.nothingFoundGroup).visibility)
        search().setText("tRu")
        // tRu matches Truck 1 even though the case differs, and it does not match Van.
        Servers.waitUntil { units() == listOf("Truck 1") }
        // The query and its result outlive a visit to the create-unit screen
        click(R.id.createUnitButton)
        // Back from the create-unit screen to the unit list.
        activity.onBackPressed()
        Servers.waitUntil { units() == listOf("Truck 1") }
        assertEquals("tRu", search().text.toString())
    }

    @Test
    fun webLoginTakesTheTokenAndAUnitListedConnects() = Servers().use { s ->
        s.account.addUnit(Servers.USER, "Truck 1", "truck1", "", "pw1")
        s.open()
        webLogin(s)
        // The token stored under key_auth_token in unit_preferences must be one the account server
        // issued.
        assertTrue(s.account.hasToken(s.app.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).getString("key_auth_token", "")))
        assertEquals(listOf("Truck 1"), units())
        view<RecyclerView>(R.id.unitsRecycler).getChildAt(0).performClick()
        awaitScreen(R.id.main_fragment)
        // The stored credentials carry the unit's uid, truck1, not its display name.
        assertEquals("truck1", s.app.preferences.credentials?.uid)
    }

    @Test
    fun localWebLoginTakesTheToken() = Servers().use { s ->
        s.account.addUnit(Servers.USER, "Truck 1", "truck1", "", "pw1")
        s.open()
        webLogin(s, local = true)
        // Local login keeps the typed server address as the app's server URL.
        assertEquals(s.account.url(), s.app.preferences.serverUrl)
        assertEquals(listOf("Truck 1"), units())
    }

    @Test
    fun redirectWithoutATokenIsAnErrorOnBothLoginPages() = Servers().use { s ->
        for (local in listOf(false, true)) {
            // Each pass relaunches, so the loop ends on the activity that was opened for the local
            // page.
            s.open()
            // The page's own redirect_uri with an error and no token stands for a denied login.
            val redirect = loginPage(s, local).getQueryParameter("redirect_uri") + "?error=access_denied"
            val webView = view<WebView>(R.id.loginWebView)
            assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect))
            assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast())
            // A null default shows that no token was stored at all, not even an empty one.
            assertNull(s.app.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).getString("key_auth_token", null))
        }
        // The local page refuses a certificate that is not valid: the load is cancelled at once
        val webView = view<WebView>(R.id.loginWebView)
        val handler = Shadow.newInstanceOf(SslErrorHandler::class.java)
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler, SslError(SslError.SSL_UNTRUSTED, SslCertificate("a", "b", "c", "d"), s.account.url()))
        // The handler must be cancelled and never told to proceed.
        assertTrue(shadowOf(handler).wasCancelCalled())
        assertFalse(shadowOf(handler).wasProceedCalled())
    }

    @Test
    fun createdUnitIsLoggedIn() = Servers().use { s ->
        s.open()
        webLogin(s)
        click(R.id.createUnitButton)
        type(R.id.unitNameEditText, "New truck")
        type(R.id.unitIdEditText, "newtruck")
        type(R.id.passwordEditText, "pw")
        click(R.id.createUnitButton)
        awaitScreen(R.id.main_fragment)
        // Exactly one unit exists under the account, with the typed uid.
        assertEquals("newtruck", s.account.units(Servers.USER).single().uid)
        // Creating the unit also logs it in, so its uid becomes the stored credential.
        assertEquals("newtruck", s.app.preferences.credentials?.uid)
    }

    @Test
    fun unitNameUnderFourCharactersIsRefused() = Servers().use { s ->
        s.open()
        // Creating needs an account session: the button is on the unit list, not the login screen
        assertNull(activity.findViewById(R.id.createUnitButton))
        webLogin(s)
        click(R.id.createUnitButton)
        // Surrounding spaces are dropped before the length check: " abc " is 5 characters but
        // counts as 3, which is under 4.
        type(R.id.unitNameEditText, " abc ")
        type(R.id.unitIdEditText, "abc")
        click(R.id.createUnitButton)
        assertEquals(
            activity.getString(R.string.name_should_not_be_shorter_than_4_characters),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        )
        // The refusal keeps the user on the create screen, and the account gains no unit.
        assertEquals(R.id.fragmentCreateAndLogin, destination(activity))
        assertTrue(s.account.units(Servers.USER).isEmpty())
    }

    @Test
    fun hostPortLoginOpensTheMainScreen() = Servers().use { s ->
        s.open()
        click(R.id.localBtn)
        type(R.id.uidEditText, Servers.UNIT)
        type(R.id.passwordEditText, Servers.PASSWORD)
        // The loopback host with the tracking port of s makes the login reach the tracking server
        // directly, without any account server.
        type(R.id.hostEditText, "127.0.0.1")
        type(R.id.portEditText, s.trackingPort.toString())
        click(R.id.loginButton)
        awaitScreen(R.id.main_fragment)
        assertEquals(Servers.UNIT, s.app.preferences.credentials?.uid)
    }

    @Test
    fun wrongPasswordIsShown() = Servers().use { s ->
        s.open()
        type(R.id.uidEditText, Servers.UNIT)
        type(R.id.passwordEditText, "wrong")
        click(R.id.loginButton)
        // The error arrives as a toast after the server answers, so the test waits for it.
        Servers.waitUntil { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("wrong password"))
        // A refused password leaves the user on the login screen.
        assertEquals(R.id.loginFragment, destination(activity))
    }

    /** A dynamic link wrapping a login link, as the AliasLinkMainActivity alias receives it. */
    private fun loginLink(password: String) = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("https://wiatag.page.link/?link=" + Uri.encode("https://wiatag.example/login?uid=${Servers.UNIT}&pass=$password"))
    )

    @Test
    fun loginLinkLogsTheUnitIn() = Servers().use { s ->
        val refused = loginLink("wrong")
        // The dynamic link resolves to an activity alias whose target is MainActivity.
        assertEquals(MainActivity::class.java.name, s.app.packageManager.resolveActivity(refused, 0)?.activityInfo?.targetActivity)
        // A link whose password the server refuses opens the login screen with the error
        val controller = s.open(refused)
        Servers.waitUntil { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("wrong password"))
        assertEquals(R.id.loginFragment, destination(activity))
        // A good one, handed to the open app (single top), logs the unit in
        controller.pause().newIntent(loginLink(Servers.PASSWORD)).resume()
        awaitScreen(R.id.main_fragment)
        assertEquals(Servers.UNIT, s.app.preferences.credentials?.uid)
    }

    @Test
    fun logoutFromSettingsReturnsToTheLoginScreen() = Servers().use { s ->
        s.logIn()
        // Marking the skip as done lets the app open on the main screen, where the settings menu
        // item lives.
        s.app.preferences.setSkipClicked()
        s.open()
        view<Toolbar>(R.id.topAppBar).menu.performIdentifierAction(R.id.settings, 0)
        // Past the logout button's debounce time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(R.id.logoutButton)
        // Logging out must bring the app back to the login screen and clear the stored unit.
        awaitScreen(R.id.loginFragment)
        assertEquals(R.id.loginFragment, destination(activity))
        assertTrue(s.app.preferences.credentials?.uid.isNullOrEmpty())
    }
}
