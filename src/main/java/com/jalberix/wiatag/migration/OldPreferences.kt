/*
 * Every read goes through the content resolver: readTable queries one table in full, and
 * readString, readSchedules and readStatuses each run such a query to get one key of the settings
 * table. Nothing is cached, so each read queries the provider again. JSON values are decoded with
 * Gson into the given generic types, and a missing key gives an empty result.
 */
package com.jalberix.wiatag.migration

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.wiatag.data.models.Interval

/**
 * Reads the old version's store: the key/value tables of SettingsContentProvider. Its settings
 * table holds the settings as text, the schedules (JSON: Calendar day to intervals) and the status
 * sets (JSON list).
 */
object OldPreferences {
    private const val SETTINGS_TABLE = "settings"

    /** Every key and value of the table; empty when there is none. */
    fun readTable(context: Context, table: String): Map<String, String> {
        val values = mutableMapOf<String, String>()
        // A null cursor leaves the map empty; use closes the cursor even if a read throws.
        context.contentResolver.query(
            Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, table),
            arrayOf(SettingsContentProvider.KEY, SettingsContentProvider.VALUE),
            null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column 0 is KEY and column 1 is VALUE, in the projection's order; when a key
                // repeats, the last row's value wins.
                values[cursor.getString(0)] = cursor.getString(1)
            }
        }
        return values
    }

    fun readString(context: Context, key: String): String? = readTable(context, SETTINGS_TABLE)[key]

    fun readSchedules(context: Context): Map<Int, List<Interval>> =
        readString(context, "schedules")?.let {
            // The TypeToken keeps the full generic type, so Gson turns the JSON object's keys into
            // Int. Malformed JSON throws from here.
            Gson().fromJson<Map<Int, List<Interval>>>(it, object : TypeToken<Map<Int, List<Interval>>>() {}.type)
        } ?: emptyMap()

    fun readStatuses(context: Context): List<StatusEntity> =
        readString(context, "statuses")?.let {
            Gson().fromJson<List<StatusEntity>>(it, object : TypeToken<List<StatusEntity>>() {}.type)
        } ?: emptyList()
}
