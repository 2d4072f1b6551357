/*
 * Reads and writes the profile table.
 */
package com.pt.leo.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface UserInfoDao {
    @Query("SELECT * FROM user_info WHERE userid = :uid")
    LiveData<UserInfo> loadUserInfo(String uid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserInfo userInfo);

    @Query("DELETE FROM user_info")
    void delete();
}
