/*
 * Room entity for a logged-in user. With private fields and no setters, Room builds rows through
 * the constructor, whose parameter names match the fields.
 */
package com.pt.leo.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 登录的用户
 */
@Entity(tableName = "user")
public class User {
    @PrimaryKey
    @NonNull
    private String id;
    private String token;

    public User(@NonNull String id, String token) {
        this.id = id;
        this.token = token;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
