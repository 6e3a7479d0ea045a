/*
 * Checks LinkParser.loadHtml() against local sockets. A served page yields a WebPage, a port with
 * nothing listening gives the unknown error code, and a listener that never replies gives the
 * timeout code.
 */
package com.jalberix.chat.linkpreview

import com.jalberix.chat.linkpreview.transport.Response
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LinkParserTest {

    @Test
    fun readsThePreviewOfAServedPage() {
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val html = """<html><head><title>Plain title</title>
                <meta property="og:site_name" content="Site"><meta property="og:description" content="About">
                <meta property="og:image" content="/preview.png">
                <link rel="icon" href="/small.png"><link rel="icon" sizes="64x64" href="/big.png"><link rel="icon" sizes="32x32" href="/mid.png">
                </head><body></body></html>""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html")
            exchange.sendResponseHeaders(200, html.size.toLong())
            exchange.responseBody.use { it.write(html) }
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val page = LinkParser("$base/page").loadHtml().page!!
            // The 64x64 icon is expected over the 32x32 and unsized ones, og:site_name and
            // og:description are used, and relative hrefs resolve against the page's base.
            assertEquals(WebPage("127.0.0.1", "Site", "$base/big.png", "Plain title", "About", "$base/preview.png"), page)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aClosedPortGivesAnUnknownError() {
        // The socket closes as use returns, so nothing listens on the port; the URL also has no
        // scheme.
        val port = ServerSocket(0).use { it.localPort }
        val response = LinkParser("127.0.0.1:$port").loadHtml()
        assertNull(response.page)
        assertEquals(Response.UNKNOWN_ERROR_CODE, response.errorCode)
    }

    @Test
    fun aServerThatNeverAnswersGivesATimeout() {
        // The socket is bound and listening, so the system accepts the connection, but nothing is
        // ever written back.
        ServerSocket(0).use { silent ->
            val response = LinkParser("http://127.0.0.1:${silent.localPort}").loadHtml()
            assertEquals(Response.TIMEOUT_ERROR_CODE, response.errorCode)
        }
    }
}
