/*
 * Room writes the SQL for each abstract method. getAllMessages returns LiveData that Room
 * refreshes after writes to chat_messages, ordered from the oldest time.
 */
package com.jalberix.wiatag.data.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/** The chat rows; a row is found by its time. */
@Dao
public abstract class ChatDao {
    @Insert
    public abstract long insertMessage(ChatMessageEntity message);

    @Query("SELECT * FROM chat_messages ORDER BY time")
    public abstract LiveData<List<ChatMessageEntity>> getAllMessages();

    @Query("DELETE FROM chat_messages")
    public abstract void clearTable();

    /**
     * Every row whose time is in the list is affected, so two messages with the same time are
     * deleted or updated together; updateState works the same way.
     */
    @Query("DELETE FROM chat_messages WHERE time IN (:times)")
    public abstract void deleteMessages(List<Long> times);

    @Query("UPDATE chat_messages SET state = :state WHERE time IN (:times)")
    public abstract void updateState(List<Long> times, int state);

    @Query("SELECT COUNT(*) FROM chat_messages WHERE state = :state")
    public abstract int countMessagesInState(int state);

    /**
     * Counts the rows whose state is UNREAD, whose stored value is 3.
     */
    public int getUnreadMessagesCount() {
        return countMessagesInState(ChatMessageState.UNREAD.getValue());
    }
}
