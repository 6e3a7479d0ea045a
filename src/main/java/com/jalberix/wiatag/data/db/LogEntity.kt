package com.jalberix.wiatag.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One line of the app's log, with its time (ms). */
@Entity(tableName = "logs")
class LogEntity(
    var time: Long = 0,
    var text: String = "",
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
)
