/*
 * When onBackPressed returns false, the host handles the press itself.
 */
package com.jalberix.chat.keyboard

/** The screen callbacks a chat needs forwarded to it. */
interface Lifecycle {
    fun onCreate()

    fun onDestroy()

    fun onResume()

    fun onPause()

    /** True when the press was used (a panel or action mode closed). */
    fun onBackPressed(): Boolean
}
