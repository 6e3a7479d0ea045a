package com.jalberix.wiatag.utils

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.jalberix.wiatag.data.db.LogEntity
import com.jalberix.wiatag.data.db.LogsDao
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The app's log: each line goes to logcat and is kept, with its time, in the database. */
class WiaTagLogger(
    private val context: Context,
    private val logsDao: LogsDao,
    private val preferences: Preferences
) {

    fun log(message: String) {
        Log.d(TAG, message)
        try {
            logsDao.insert(LogEntity(System.currentTimeMillis(), message))
        } catch (e: Exception) {
            Log.e(TAG, "log line not kept", e)
        }
    }

    fun log(throwable: Throwable) {
        log(throwable.stackTraceToString())
    }

    /**
     * Writes the lines logged from `from` to `to` (epoch seconds, the last one whole) to a file,
     * after the unit id and the given config, and returns its path; an empty string when there are
     * no lines.
     */
    fun getLogsFilePath(from: Long, to: Long, config: Config? = null): String {
        val logs = logsDao.getLogs(from * 1000, to * 1000 + 999)
        if (logs.isEmpty()) return ""
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        val file = File(context.cacheDir, "wiatag_logs.txt")
        file.printWriter().use { writer ->
            preferences.credentials?.let { writer.println("unit: ${it.uid}") }
            config?.let { writer.println("config: ${Gson().toJson(it)}") }
            logs.forEach { writer.println("${dateFormat.format(Date(it.time))} ${it.text}") }
        }
        return file.absolutePath
    }

    companion object {
        private const val TAG = "WiaTag"
    }
}
