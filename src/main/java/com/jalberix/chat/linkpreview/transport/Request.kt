/*
 * Carries a link to the service and back: payload puts it into a Bundle, and unpackPayload reads
 * it out, giving an empty string when it is missing.
 */
package com.jalberix.chat.linkpreview.transport

import android.os.Bundle

/** A link to parse. Requests for the same link are equal. */
data class Request(val link: String) {

    /** What the service sends back with the result. */
    fun payload(): Bundle = Bundle().apply { putString(KEY_LINK, link) }

    companion object {
        private const val KEY_LINK = "link"

        fun unpackPayload(bundle: Bundle): String = bundle.getString(KEY_LINK).orEmpty()
    }
}
