/*
 * Runs MessageManager against a local TrackingServer holding one unit. It checks that a login the
 * server refuses throws ServerException with code 6 and that the earlier session still sends
 * messages.
 */
package com.jalberix.wiatagkit

import com.jalberix.stubs.trackingserver.TrackingServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

class MessageManagerTest {

    private val server = TrackingServer().addUnit("unit", "secret")
    private val port = server.start(0)

    @After
    fun stopServer() {
        // MessageManager is called on the type itself, so its session is shared; logging out after
        // each test keeps it from reaching the next.
        MessageManager.logout()
        server.stop()
    }

    @Test
    fun aRefusedLoginKeepsTheSessionBefore() {
        MessageManager.login("127.0.0.1", port, "unit", "secret", null)
        try {
            MessageManager.login("127.0.0.1", port, "unit", "wrong", null)
            fail("login accepted")
        } catch (e: MessageManager.ServerException) {
            assertEquals(6, e.code)
        }
        MessageManager.sendMessage(Message().time(1_000).addParam("first_start", 1))
        assertEquals(1, server.unit("unit").messages.single().params["first_start"])
    }
}
