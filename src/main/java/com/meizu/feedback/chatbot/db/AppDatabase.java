package com.meizu.feedback.chatbot.db;

import a3.g_2;

import androidx.room.RoomDatabase;

import app.message.db.MessageDao;

public abstract class AppDatabase extends RoomDatabase {

    // 版本 1 -> 2：messages 表增加 init_id 列
    public static final x2.a_2 MIGRATION_1_2 = new x2.a_2(1, 2) {
        @Override
        public void a(g_2 database) {
            database.o("ALTER TABLE messages ADD COLUMN init_id INTEGER NOT NULL DEFAULT 0");
        }
    };

    public abstract MessageDao chatDao();
}
