/*
 * Fetches a web page with Jsoup and turns its head into a WebPage wrapped in a Response. loadHtml
 * makes the blocking request, reads Open Graph meta tags for site name, title, description and
 * image, finds the favicon, and maps any exception to a Response holding an error code instead of
 * a page.
 */
package com.jalberix.chat.linkpreview

import com.jalberix.chat.linkpreview.transport.Response
import java.net.MalformedURLException
import java.net.URL
import java.net.SocketTimeoutException
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

class LinkParser(
    private val link: String,
    private val parseFullInfo: Boolean = false
) {
    internal fun loadHtml(): Response {
        try {
            val url = if (link.startsWith("http")) link else "http://$link"

            // Blocking network call; any failure from it or the parsing below lands in the catch.
            val doc: Document = Jsoup.connect(url).get()
            val head = doc.head()
            val host = URL(url).host

            val siteName = parseSiteName(head)
            val favIcon = parseFavicon(head)
            val title = parseTitle(head, doc)
            val description = parseDescription(head)
            val previewImageUrl = parseContentImageUrl(head)

            return Response(
                    WebPage(
                            host = host,
                            siteName = siteName,
                            favicon = favIcon,
                            title = title,
                            description = description,
                            previewImageUrl = previewImageUrl
                    )
            )
        } catch (e: Exception) {
            return when (e) {
                // Jsoup rejects a malformed URL with an IllegalArgumentException
                is MalformedURLException, is IllegalArgumentException -> Response(null, Response.MALFORMED_URL_ERROR_CODE)
                is SocketTimeoutException -> Response(null, Response.TIMEOUT_ERROR_CODE)
                else -> Response(null, Response.UNKNOWN_ERROR_CODE)
            }
        }
    }

    private fun parseFavicon(head: Element): String? {
        return findFaviconElement(head)?.absUrl("href")
    }

    private fun parseSiteName(head: Element): String {
        return parseOgMeta(head, "og:site_name")
    }

    private fun parseTitle(head: Element, doc: Document): String {
        val title = parseOgMeta(head, "og:title")
        // Falls back to the document's title element when og:title is missing or empty.
        return if (title.isEmpty()) doc.title()
        else title
    }

    private fun parseOgMeta(head: Element, key: String): String {
        // Uses the first matching meta tag and yields an empty string when none exists.
        return head.getElementsByAttributeValue(ATTRIBUTE_PROPERTY, key).first()?.attr("content").orEmpty()
    }

    private fun parseDescription(head: Element): String {
        return parseOgMeta(head, "og:description")
    }

    private fun parseContentImageUrl(head: Element): String? {
        return head.getElementsByAttributeValue(ATTRIBUTE_PROPERTY, "og:image").first()?.absUrl("content")
    }
}
