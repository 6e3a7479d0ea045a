/*
 * A response succeeds exactly when it has a page; errorCode gives the reason otherwise and
 * defaults to NO_ERROR_CODE.
 */
package com.jalberix.chat.linkpreview.transport

import com.jalberix.chat.linkpreview.WebPage

class Response(val page: WebPage?, val errorCode: Int = NO_ERROR_CODE) {

    fun isSuccessful(): Boolean = page != null

    companion object {
        const val NO_ERROR_CODE = 0
        const val MALFORMED_URL_ERROR_CODE = 1
        const val TIMEOUT_ERROR_CODE = 2
        const val UNKNOWN_ERROR_CODE = 3
    }
}
