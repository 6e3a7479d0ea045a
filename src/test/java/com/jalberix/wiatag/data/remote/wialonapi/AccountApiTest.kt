/*
 * Tests the repository's account API calls against the account server in Servers. storeToken
 * issues a token for USER there and writes it into the app's unit_preferences under
 * KEY_AUTH_TOKEN. It uses commit so the value is stored before the repository call that follows.
 * tokenLogin, tryToCreateUnitReLogin and deleteTokenIfNeeded then all work from that stored token.
 */
package com.jalberix.wiatag.data.remote.wialonapi

import android.content.Context
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.Servers.Companion.USER
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.core.Status
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account API through the repository: token login, creating a unit, deleting the token. */
@RunWith(RobolectricTestRunner::class)
class AccountApiTest {

    private fun Servers.storeToken(): String =
        account.issueToken(USER).also { token ->
            app.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).edit()
                .putString(Preferences.KEY_AUTH_TOKEN, token).commit()
        }

    @Test
    fun aTokenLoginStoresTheSessionOrFails() = runBlocking {
        Servers().use { s ->
            val repository = s.app.wiaTagRepository
            // A token the server never issued is refused with the message Invalid token.
            assertEquals("Invalid token", repository.tokenLogin("forged").message)

            val sid = repository.tokenLogin(s.storeToken()).data
            assertEquals(sid, s.app.preferences.sid)
            // The session id the login returns is the one stored, and userId reads 1.
            assertEquals(1L, s.app.preferences.userId)
        }
    }

    @Test
    fun creatingAUnitLogsInAgainWhenTheSessionIsInvalid() = runBlocking {
        Servers().use { s ->
            val repository = s.app.wiaTagRepository
            s.storeToken()
            // No web session yet: the first try is refused, the token logs in and the second succeeds
            assertEquals(Status.SUCCESS, repository.tryToCreateUnitReLogin("Van", "van1", "+200", "pw").status)
            // endSessions drops the web session, so the second creation also has to go through the
            // re-login path.
            s.account.endSessions()
            assertEquals(Status.SUCCESS, repository.tryToCreateUnitReLogin("Bus", "bus1", "+300", "pw").status)
            // Reusing van1 fails with the server's message, even with an empty phone number.
            assertEquals("Unique ID is already in use", repository.tryToCreateUnitReLogin("Van", "van1", "", "pw").message)
            // Only the two units that were created exist, in creation order.
            assertEquals(listOf("van1", "bus1"), s.account.units(USER).map { it.uid })
        }
    }

    @Test
    fun theTokenIsDeletedOnTheServerAndThenForgotten() = runBlocking {
        Servers().use { s ->
            val token = s.storeToken()
            s.app.wiaTagRepository.tokenLogin(token)
            s.app.wiaTagRepository.deleteTokenIfNeeded()

            assertFalse(s.account.hasToken(token))
            // After deletion the stored token is an empty string rather than a removed key.
            assertTrue(s.app.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                .getString(Preferences.KEY_AUTH_TOKEN, null)!!.isEmpty())
        }
    }
}
