/*
 * Reads and writes viewing history.
 */
package com.pt.leo.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FeedHistoryDao {
    /**
     * REPLACE on the contentId key overwrites an earlier view, so its newer time moves it to the
     * top.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FeedHistory history);

    /**
     * 10 条一页，最近的在前
     */
    @Query("SELECT * FROM feed_history ORDER BY time DESC LIMIT 10 OFFSET :offset")
    List<FeedHistory> loadHistory(int offset);

    @Query("DELETE FROM feed_history")
    void deleteAll();
}
