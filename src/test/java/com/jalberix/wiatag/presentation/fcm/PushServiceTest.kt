package com.jalberix.wiatag.presentation.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.services.runStartedService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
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
        runStartedService(PushService::class.java)
    }

    @Test
    fun aPacketIsHandledOnceWhetherItComesByPushOrOverTheConnection(): Unit = Servers().use { s ->
        s.logIn()
        val id = s.tracking.pushChatMessage(Servers.UNIT, "over the connection")
        Servers.waitUntil { chatTexts().isNotEmpty() }
        push(id, "over the connection")
        push("another", "by push")
        Servers.waitUntil { "by push" in chatTexts() }
        Thread.sleep(300)
        assertEquals(listOf("over the connection", "by push"), chatTexts())
    }
}
