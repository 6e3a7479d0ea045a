/*
 * link is the parsed text, the key that MemoryCache holds.
 */
package com.jalberix.chat.linkpreview.transport

/** Told when a link's page is ready in MemoryCache, or could not be had. */
interface OnLinkParsedListener {
    fun onParsed(link: String)

    fun onParseError(link: String)
}
