/*
 * Finds addresses with Android's WEB_URL pattern; BaseChatAdapter uses a link's text as the
 * preview cache key.
 */
package com.jalberix.chat

import android.util.Patterns

/** A web address found in a message's text. */
data class Link(val text: String) {

    companion object {
        /** The first web address in the text, or null when it holds none. */
        @JvmStatic
        fun find(text: String): Link? {
            val matcher = Patterns.WEB_URL.matcher(text)
            return if (matcher.find()) Link(matcher.group()) else null
        }
    }
}
