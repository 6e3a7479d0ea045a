/*
 * The file name is the hex form of the link's hashCode, and the link stored inside tells colliding
 * links apart. get turns a missing, unreadable, mismatched or incomplete file into null instead of
 * throwing. set stores only responses that have a page, under a lock, and writes null fields as
 * empty strings.
 */
package com.jalberix.chat.linkpreview.transport.cache

import android.content.Context
import com.jalberix.chat.linkpreview.WebPage
import com.jalberix.chat.linkpreview.transport.Response
import org.json.JSONObject
import java.io.File

/** Parsed pages kept as JSON files in the app's cache folder, one file a link. */
class DiskCache(context: Context) {

    private val folder = File(context.cacheDir, FOLDER_NAME)

    operator fun get(link: String): Response? {
        val file = fileOf(link)
        // A missing file is a miss without reading anything.
        if (!file.exists()) return null
        return try {
            val json = JSONObject(file.readText())
            // Another link with the same hash is not this one.
            if (json.getString(LINK) != link) return null
            // Fields read with getString must be present, or the catch below turns the file into a
            // miss.
            Response(
                WebPage(
                    host = json.getString(HOST),
                    siteName = json.getString(SITE_NAME),
                    favicon = json.optString(FAVICON).ifEmpty { null },
                    title = json.getString(TITLE),
                    description = json.getString(DESCRIPTION),
                    previewImageUrl = json.optString(PREVIEW_IMAGE_URL).ifEmpty { null }
                )
            )
        } catch (e: Exception) {
            // Any JSON or I/O failure counts as a miss.
            null
        }
    }

    /** Only a response with a page is kept. */
    @Synchronized
    operator fun set(link: String, response: Response) {
        val page = response.page ?: return
        // Creates the folder on the first write and does nothing once it exists.
        folder.mkdirs()
        fileOf(link).writeText(
            JSONObject()
                .put(LINK, link)
                .put(HOST, page.host)
                .put(SITE_NAME, page.siteName)
                .put(FAVICON, page.favicon.orEmpty())
                .put(TITLE, page.title)
                .put(DESCRIPTION, page.description)
                .put(PREVIEW_IMAGE_URL, page.previewImageUrl.orEmpty())
                .toString()
        )
    }

    /**
     * Example: a link whose hashCode is -1 maps to ffffffff.json.
     */
    private fun fileOf(link: String) = File(folder, Integer.toHexString(link.hashCode()) + ".json")

    companion object {
        private const val FOLDER_NAME = "link_previews"
        private const val LINK = "link"
        private const val HOST = "host"
        private const val SITE_NAME = "siteName"
        private const val FAVICON = "favicon"
        private const val TITLE = "title"
        private const val DESCRIPTION = "description"
        private const val PREVIEW_IMAGE_URL = "previewImageUrl"
    }
}
