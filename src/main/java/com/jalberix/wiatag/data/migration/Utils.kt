/*
 * Each migrate function reads one old table through OldPreferences and parses each stored JSON row
 * with Gson. It then inserts the rows through the DAOs and finally deletes the old table through
 * the settings content provider.
 */
package com.jalberix.wiatag.data.migration

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.migration.OldPreferences
import com.jalberix.wiatag.migration.SettingsContentProvider

/**
 * Moves the old version's chat and black box (its unsent messages, one JSON row each) into the
 * database, then empties the old tables so nothing moves twice.
 */
object Utils {
    private const val CHAT_TABLE = "chat"
    private const val BLACK_BOX_TABLE = "black_box"

    fun migrateChatMessages(context: Context) {
        val chatDao = AppDatabase.getAppDatabase(context).chatDao()
        OldPreferences.readTable(context, CHAT_TABLE).values.forEach {
            chatDao.insertMessage(Gson().fromJson(it, ChatMessageEntity::class.java))
        }
        // Reached only after every insert has returned, so an exception along the way leaves the
        // old table in place for a later run.
        dropTable(context, CHAT_TABLE)
    }

    fun migrateBlackBox(context: Context) {
        val messages = OldPreferences.readTable(context, BLACK_BOX_TABLE).values.map {
            // The old id is cleared so that Room assigns a new one and no row clashes with ids
            // already in the queue.
            Gson().fromJson(it, MessageEntity::class.java).apply { id = null }
        }
        AppDatabase.getAppDatabase(context).locationsDao().insertMessages(messages)
        dropTable(context, BLACK_BOX_TABLE)
    }

    private fun dropTable(context: Context, table: String) {
        context.contentResolver.delete(Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, table), null, null)
    }
}
