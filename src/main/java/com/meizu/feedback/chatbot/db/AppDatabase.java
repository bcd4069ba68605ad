/*
 * Declares the Room database that exposes the message DAO, plus the manual migration from schema 1
 * to 2.
 */
package com.meizu.feedback.chatbot.db;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import app.message.db.MessageDao;

public abstract class AppDatabase extends RoomDatabase {

    // 版本 1 -> 2：messages 表增加 init_id 列
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // NOT NULL needs a default for rows that already exist, so each old message gets
            // init_id 0.
            database.execSQL("ALTER TABLE messages ADD COLUMN init_id INTEGER NOT NULL DEFAULT 0");
        }
    };

    public abstract MessageDao chatDao();
}
