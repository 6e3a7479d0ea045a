/*
 * Offers a count, reads in batches ordered by insertion id, bulk inserts and three kinds of delete
 * on the messages table.
 */
package com.jalberix.wiatag.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/** The queue of messages waiting for the tracking server, oldest first. */
@Dao
public interface LocationsDao {
    @Query("SELECT COUNT(*) FROM messages")
    long getMessagesCount();

    @Query("SELECT * FROM messages ORDER BY id LIMIT 255")
    List<MessageEntity> getFirst255Messages();

    @Insert
    List<Long> insertMessages(List<MessageEntity> messages);

    /**
     * Deletes rows whose time is before the given ms value, which the caller computes; a row with
     * a null time never matches and stays.
     */
    @Query("DELETE FROM messages WHERE time < :olderThan")
    void clearOlderThanMonth(long olderThan);

    @Query("DELETE FROM messages")
    void clearTable();

    @Query("DELETE FROM messages WHERE id IN (:ids)")
    void deleteMessages(List<Long> ids);
}
