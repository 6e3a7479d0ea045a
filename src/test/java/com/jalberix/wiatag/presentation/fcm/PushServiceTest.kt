/*
 * Tests the push path: the Firebase token given to a new install, and chat packets delivered by
 * push. FirebaseInitProvider is created by hand to start the library, and PushService is run by
 * hand through runStartedService. chatTexts reads the chat_messages table straight through Room's
 * open helper, ordered by time, so duplicates from either path would show.
 */
package com.jalberix.wiatag.presentation.fcm

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.services.runStartedService
import com.jalberix.wiatag.services.startedServices
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {

    private fun chatTexts() = AppDatabase.getAppDatabase(MainApplication.instance).openHelper.readableDatabase
        .query("SELECT text FROM chat_messages ORDER BY time").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
        }

    private fun push(id: String, text: String) {
        val message = RemoteMessage.Builder("server").addData("id", id).addData("type", "chat").addData("text", text)
        FirebaseMessagingService.deliver(MainApplication.instance, message.build())
        // The service the delivery started is then run on the test thread.
        runStartedService(PushService::class.java)
    }

    @Test
    fun aNewInstallsTokenGoesWithTheLoginAndThePushState(): Unit = Servers().use { s ->
        // Android creates the library's start-up entry as the process starts; a Robolectric run doesn't
        val startUp = { Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("${s.app.packageName}.firebaseinitprovider") }
        startUp()
        runStartedService(PushService::class.java)
        val token = s.app.preferences.fcmToken
        assertNotNull(token)
        s.logIn()
        val unit = s.tracking.unit(Servers.UNIT)
        assertEquals(token, unit.fcmToken)
        // The token is cleared on the server, so that changePushState(true, true) can be seen
        // sending it again.
        unit.fcmToken = null
        runBlocking { s.app.wiaTagRepository.changePushState(true, true) }
        assertEquals(token, unit.fcmToken)
        // A restart keeps it and hands on nothing new
        startUp()
        // The second start-up starts no PushService, and the library still hands out the same
        // token.
        assertTrue(PushService::class.java.name !in startedServices())
        assertEquals(token, FirebaseMessaging.getInstance().token.result)
    }

    @Test
    fun aPacketIsHandledOnceWhetherItComesByPushOrOverTheConnection(): Unit = Servers().use { s ->
        s.logIn()
        val id = s.tracking.pushChatMessage(Servers.UNIT, "over the connection")
        Servers.waitUntil { chatTexts().isNotEmpty() }
        // Pushing the id the connection already delivered must not add a row; a new id adds one.
        push(id, "over the connection")
        push("another", "by push")
        Servers.waitUntil { "by push" in chatTexts() }
        // A short wait gives a duplicate insert time to appear before the exact list is checked.
        Thread.sleep(300)
        assertEquals(listOf("over the connection", "by push"), chatTexts())
    }
}
