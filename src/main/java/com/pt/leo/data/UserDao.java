/*
 * Reads and writes the user table.
 */
package com.pt.leo.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface UserDao {
    /**
     * The user stored last.
     */
    @Query("SELECT * FROM user ORDER BY rowid DESC LIMIT 1")
    LiveData<User> loadUser();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);

    @Query("DELETE FROM user")
    void delete();
}
