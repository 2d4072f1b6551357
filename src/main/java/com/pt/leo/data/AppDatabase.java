/*
 * Room database over the user, user info and feed history tables, at schema version 1 with no
 * exported schema. getDatabase builds one instance lazily under a double-checked lock on a
 * volatile field, using the application context so no activity is kept alive. Changing an entity
 * needs a version bump and a migration, or Room refuses to open the file.
 */
package com.pt.leo.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {User.class, UserInfo.class, FeedHistory.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase sInstance;

    public abstract UserDao userDao();

    public abstract UserInfoDao userInfoDao();

    public abstract FeedHistoryDao feedHistoryDao();

    public static AppDatabase getDatabase(Context context) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    // FeedHistoryListFragment clears the history on the main thread
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "leo.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
