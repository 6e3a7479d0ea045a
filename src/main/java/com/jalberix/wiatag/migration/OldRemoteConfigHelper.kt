/*
 * Each getter does one full settings-table read and then converts the text.
 */
package com.jalberix.wiatag.migration

import android.content.Context

/** The old version's settings as typed values; a missing one reads as false, "" or -1. */
object OldRemoteConfigHelper {
    /**
     * Only the text "true", in any case, gives true; "1" gives false.
     */
    fun getBooleanPref(context: Context, key: String): Boolean =
        OldPreferences.readString(context, key).toBoolean()

    fun getStringPref(context: Context, key: String): String =
        OldPreferences.readString(context, key).orEmpty()

    /**
     * Text that is not a number also gives -1, so -1 cannot be told apart from a missing key.
     */
    fun getIntPref(context: Context, key: String): Int =
        OldPreferences.readString(context, key)?.toIntOrNull() ?: -1
}
