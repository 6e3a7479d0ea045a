/*
 * Holds one parse result per link string in a single LRU map shared by the whole process; get
 * returns null on a miss, and set replaces any earlier result for the same link.
 */
package com.jalberix.chat.linkpreview.transport.cache

import android.util.LruCache
import com.jalberix.chat.linkpreview.transport.Response

/** The parse results of this process, failures included, the most recent ones kept. */
class MemoryCache private constructor() {

    private val responses = LruCache<String, Response>(MAX_SIZE)

    operator fun get(link: String): Response? = responses.get(link)

    operator fun set(link: String, response: Response) {
        responses.put(link, response)
    }

    companion object {
        /**
         * The limit counts entries, so adding the 101st link evicts the one least recently read or
         * written.
         */
        private const val MAX_SIZE = 100

        val instance: MemoryCache by lazy { MemoryCache() }
    }
}
