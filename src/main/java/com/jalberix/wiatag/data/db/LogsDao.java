/*
 * getLogs returns the lines whose time lies in the range, with both ends included, ordered by id.
 */
package com.jalberix.wiatag.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/** The log lines WiaTagLogger keeps. */
@Dao
public interface LogsDao {
    @Insert
    void insert(LogEntity log);

    @Query("SELECT * FROM logs WHERE time BETWEEN :from AND :to ORDER BY id")
    List<LogEntity> getLogs(long from, long to);
}
