package com.meizu.feedback.chatbot.db;

import a3.g_2;
import a3.h_2;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.message.db.MessageDao;
import app.message.db.MessageDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  private volatile MessageDao _chatDao;

  @Override
  protected h_2 createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2. It has to equal the version of AppDatabase's migrations, or Room cannot
    // find a migration path.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void a(g_2 _db) {
        _db.o("CREATE TABLE IF NOT EXISTS `messages` (`uidInDB` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `type` INTEGER NOT NULL, `status` INTEGER, `content` TEXT, `score` TEXT, `original_uri` TEXT, `thumbnail_uri` TEXT, `file_name` TEXT, `formatted_file_size` TEXT, `file_size` INTEGER NOT NULL, `uploaded_size` INTEGER NOT NULL, `question_id` TEXT, `create_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `chat_id` INTEGER NOT NULL, `is_over` INTEGER NOT NULL, `click_id` INTEGER NOT NULL, `response_data` TEXT, `init_id` INTEGER NOT NULL)");
        _db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash must equal the hash passed to RoomOpenHelper below. Changing the
        // schema without changing both makes opening fail.
        _db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de6c158f3cd68ba6467ea4853ead3840')");
      }

      @Override
      public void b(g_2 _db) {
        // Used for destructive recreation: drops the only table.
        _db.o("DROP TABLE IF EXISTS `messages`");
        if (mCallbacks != null && mCallbacks.size() > 0) {
          android.support.v4.media.a_2.a(mCallbacks.get(0));
          throw null;
        }
      }

      @Override
      public void c(g_2 _db) {
        if (mCallbacks != null && mCallbacks.size() > 0) {
          android.support.v4.media.a_2.a(mCallbacks.get(0));
          throw null;
        }
      }

      @Override
      public void d(g_2 _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null && mCallbacks.size() > 0) {
          android.support.v4.media.a_2.a(mCallbacks.get(0));
          throw null;
        }
      }

      @Override
      public void e(g_2 _db) {
      }

      @Override
      public void f(g_2 _db) {
        y2.b_2.a(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult g(g_2 _db) {
        // Expected columns, including primary-key position and nullability. Any change to the
        // create-table statement must be mirrored here, or validation fails on open.
        final HashMap<String, y2.d_2.a_2> _columnsMessages = new HashMap<String, y2.d_2.a_2>(20);
        _columnsMessages.put("uidInDB", new y2.d_2.a_2("uidInDB", "INTEGER", true, 1, null, 1));
        _columnsMessages.put("id", new y2.d_2.a_2("id", "TEXT", false, 0, null, 1));
        _columnsMessages.put("type", new y2.d_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("status", new y2.d_2.a_2("status", "INTEGER", false, 0, null, 1));
        _columnsMessages.put("content", new y2.d_2.a_2("content", "TEXT", false, 0, null, 1));
        _columnsMessages.put("score", new y2.d_2.a_2("score", "TEXT", false, 0, null, 1));
        _columnsMessages.put("original_uri", new y2.d_2.a_2("original_uri", "TEXT", false, 0, null, 1));
        _columnsMessages.put("thumbnail_uri", new y2.d_2.a_2("thumbnail_uri", "TEXT", false, 0, null, 1));
        _columnsMessages.put("file_name", new y2.d_2.a_2("file_name", "TEXT", false, 0, null, 1));
        _columnsMessages.put("formatted_file_size", new y2.d_2.a_2("formatted_file_size", "TEXT", false, 0, null, 1));
        _columnsMessages.put("file_size", new y2.d_2.a_2("file_size", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("uploaded_size", new y2.d_2.a_2("uploaded_size", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("question_id", new y2.d_2.a_2("question_id", "TEXT", false, 0, null, 1));
        _columnsMessages.put("create_timestamp", new y2.d_2.a_2("create_timestamp", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("update_timestamp", new y2.d_2.a_2("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("chat_id", new y2.d_2.a_2("chat_id", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("is_over", new y2.d_2.a_2("is_over", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("click_id", new y2.d_2.a_2("click_id", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("response_data", new y2.d_2.a_2("response_data", "TEXT", false, 0, null, 1));
        _columnsMessages.put("init_id", new y2.d_2.a_2("init_id", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysMessages = new HashSet(0);
        final HashSet _indicesMessages = new HashSet(0);
        final y2.d_2 _infoMessages = new y2.d_2("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final y2.d_2 _existingMessages = y2.d_2.a(_db, "messages");
        // A mismatch returns an invalid result with both the expected and the found schema in the
        // message, instead of silently using the table.
        if (! _infoMessages.equals(_existingMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "messages(com.meizu.feedback.chatbot.db.entity.MessageEntity).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "de6c158f3cd68ba6467ea4853ead3840", "f14dfee11e66594fa5246f13a51d759f");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.context)
        .c(configuration.name)
        .b(_openCallback)
        .a();
    final h_2 _helper = configuration.sqliteOpenHelperFactory.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the messages table is tracked for change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MessageDao.class, MessageDaoImpl.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoTypeConvertersSet = new HashSet();
    return _autoTypeConvertersSet;
  }

  @Override
  public List<x2.a_2> getAutoMigrations(Map autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public MessageDao chatDao() {
    // Double-checked lazy init. The volatile field makes sure that a reader who sees a non-null
    // DAO also sees it fully constructed.
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if(_chatDao == null) {
          _chatDao = new MessageDaoImpl(this);
        }
        return _chatDao;
      }
    }
  }
}
