package com.jalberix.wiatagkit

import com.jalberix.stubs.trackingserver.TrackingServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test

class MessageManagerTest {

    private val server = TrackingServer().addUnit("unit", "secret")
    private var port = 0
    private val received = LinkedBlockingQueue<String>()

    private val listener = object : MessageListener {
        override fun onConfigReceived(config: String) {
            received.add("config $config")
        }

        override fun onChatMessageReceived(text: String, time: Long) {
            received.add("chat $text")
        }

        override fun onCommandReceived(command: String, seconds: Long) {
            received.add("command $command $seconds")
        }
    }

    @Before
    fun startServer() {
        port = server.start(0)
    }

    @After
    fun stopServer() {
        MessageManager.logout()
        MessageManager.registerMessageListener(null)
        MessageManager.registerDuplicateResolver(null)
        server.stop()
    }

    private fun assertRefused(code: Int, login: () -> Unit) {
        try {
            login()
            fail("login accepted")
        } catch (e: MessageManager.ServerException) {
            assertEquals(code, e.code)
        }
    }

    @Test
    fun loginIsAnsweredAndOnlyASuccessfulOneIsKept() {
        MessageManager.login("127.0.0.1", port, "unit", "secret", "token")
        assertEquals("token", server.unit("unit").fcmToken)

        assertRefused(5) { MessageManager.checkHost("127.0.0.1", port, "nobody", "secret") }
        assertRefused(6) { MessageManager.login("127.0.0.1", port, "unit", "wrong", null) }

        MessageManager.sendMessage(Message().time(1_000).addParam("first_start", 1))
        assertEquals(1, server.unit("unit").messages.single().params["first_start"])
    }

    @Test
    fun aBatchArrivesDecoded() {
        MessageManager.login("127.0.0.1", port, "unit", "secret", null)
        val image = byteArrayOf(1, 0, 2)
        MessageManager.sendMessages(listOf(
            Message().time(1_700_000_000_000).addParam("status", "busy").addParam("a", 5)
                .location(Location(53.9, 27.56, 220.0, 12.5f, 90, 9)).batteryLevel(80)
                .lbs(Lbs(intArrayOf(17), 2, 257, intArrayOf(4660), null, null)),
            Message().time(1_700_000_001_000).image("photo.jpg", image).text("look").sos()
        ))

        val (status, photo) = server.unit("unit").messages
        assertEquals(1_700_000_000, status.time)
        assertEquals(mapOf("status" to "busy", "a" to 5), status.params)
        assertEquals(listOf(53.9, 27.56, 220.0), listOf(status.latitude, status.longitude, status.altitude))
        assertEquals(listOf(12.5f, 90.toShort(), 9.toByte()), listOf(status.speed, status.course, status.satellites))
        assertEquals(80.toByte(), status.battery)
        assertEquals(listOf(257, 2), listOf(status.mcc, status.mnc))
        assertArrayEquals(intArrayOf(17, 4660, -1, -1), status.cells.single())
        assertEquals("photo.jpg", photo.imageName)
        assertArrayEquals(image, photo.image)
        assertEquals("look", photo.text)
        assertTrue(photo.sos)
    }

    @Test
    fun configUploadedComesBackOnRequest() {
        MessageManager.registerMessageListener(listener)
        MessageManager.login("127.0.0.1", port, "unit", "secret", null)
        MessageManager.sendConfig("""{"mode":2}""")
        MessageManager.sendConfigError(1234)
        assertEquals("""{"mode":2}""", server.unit("unit").config)
        assertEquals(listOf(1234L), server.unit("unit").configErrors)

        MessageManager.requestConfig()
        assertEquals("""config {"mode":2}""", received.poll())
    }

    @Test
    fun aPushedPacketReachesTheListenerOnce() {
        val seen = mutableSetOf<String>()
        MessageManager.registerDuplicateResolver(object : DuplicateResolver {
            override fun isDuplicate(id: String) = !seen.add(id)
        })
        MessageManager.registerMessageListener(listener)
        MessageManager.login("127.0.0.1", port, "unit", "secret", null)

        val id = server.pushChatMessage("unit", "hello")
        assertEquals("chat hello", received.poll(5, TimeUnit.SECONDS))
        server.resend("unit", id)
        server.pushCommand("unit", "stop_tracking", 60)

        assertEquals("command stop_tracking 60", received.poll(5, TimeUnit.SECONDS))
        assertTrue(received.isEmpty())
    }
}
