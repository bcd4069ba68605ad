/*
 * Implementation of AppDatabase for schema version 2 with the single messages table.
 * createOpenHelper builds a RoomOpenHelper delegate that creates the tables on a fresh database,
 * drops them on destructive migration, checks the on-disk schema against the expected one, and
 * forwards lifecycle events to registered callbacks. The other methods supply what RoomDatabase
 * asks for: clearing the table, an invalidation tracker on messages, the DAO's converters, an
 * empty auto-migration list, and one lazily created MessageDao shared by all callers.
 */
package com.meizu.feedback.chatbot.db;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import app.message.db.MessageDao;
import app.message.db.MessageDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so the double-checked creation in chatDao publishes a fully built DAO to other
   * threads.
   */
  private volatile MessageDao _chatDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2, the end version of AppDatabase.MIGRATION_1_2.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This column list must stay identical to the expectation built in onValidateSchema;
        // init_id is created here directly, so new installs have the column that MIGRATION_1_2
        // adds to upgraded ones.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`uidInDB` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `type` INTEGER NOT NULL, `status` INTEGER, `content` TEXT, `score` TEXT, `original_uri` TEXT, `thumbnail_uri` TEXT, `file_name` TEXT, `formatted_file_size` TEXT, `file_size` INTEGER NOT NULL, `uploaded_size` INTEGER NOT NULL, `question_id` TEXT, `create_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `chat_id` INTEGER NOT NULL, `is_over` INTEGER NOT NULL, `click_id` INTEGER NOT NULL, `response_data` TEXT, `init_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps the identity hash in a single fixed row; this literal is also the first hash
        // passed to RoomOpenHelper below, and the two must change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de6c158f3cd68ba6467ea4853ead3840')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After the drop, every registered callback is told of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `messages`");
        if (mCallbacks != null && mCallbacks.size() > 0) {
          for (RoomDatabase.Callback _callback : mCallbacks) _callback.onDestructiveMigration(_db);
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null && mCallbacks.size() > 0) {
          for (RoomDatabase.Callback _callback : mCallbacks) _callback.onCreate(_db);
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before user callbacks run, so
        // an onOpen callback can already query through Room.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null && mCallbacks.size() > 0) {
          for (RoomDatabase.Callback _callback : mCallbacks) _callback.onOpen(_db);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sized for the 20 columns below. Each Column takes the name, SQL type, not-null flag,
        // primary key position (1 only for uidInDB, 0 for the rest), default value and source.
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(20);
        _columnsMessages.put("uidInDB", new TableInfo.Column("uidInDB", "INTEGER", true, 1, null, 1));
        _columnsMessages.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        _columnsMessages.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, 1));
        _columnsMessages.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsMessages.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, 1));
        _columnsMessages.put("original_uri", new TableInfo.Column("original_uri", "TEXT", false, 0, null, 1));
        _columnsMessages.put("thumbnail_uri", new TableInfo.Column("thumbnail_uri", "TEXT", false, 0, null, 1));
        _columnsMessages.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, 1));
        _columnsMessages.put("formatted_file_size", new TableInfo.Column("formatted_file_size", "TEXT", false, 0, null, 1));
        _columnsMessages.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("uploaded_size", new TableInfo.Column("uploaded_size", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("question_id", new TableInfo.Column("question_id", "TEXT", false, 0, null, 1));
        _columnsMessages.put("create_timestamp", new TableInfo.Column("create_timestamp", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("chat_id", new TableInfo.Column("chat_id", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("is_over", new TableInfo.Column("is_over", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("click_id", new TableInfo.Column("click_id", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("response_data", new TableInfo.Column("response_data", "TEXT", false, 0, null, 1));
        _columnsMessages.put("init_id", new TableInfo.Column("init_id", "INTEGER", true, 0, null, 1));
        // Empty sets: the expected table has no foreign keys or indices.
        final HashSet _foreignKeysMessages = new HashSet(0);
        final HashSet _indicesMessages = new HashSet(0);
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        // Reads the live table from SQLite; any difference returns a failed result whose message
        // lists the expected and found schemas, and RoomOpenHelper then refuses to open the
        // database.
        final TableInfo _existingMessages = TableInfo.read(_db, "messages");
        if (! _infoMessages.equals(_existingMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "messages(com.meizu.feedback.chatbot.db.entity.MessageEntity).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "de6c158f3cd68ba6467ea4853ead3840", "f14dfee11e66594fa5246f13a51d759f");
    // The file name comes from the configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // The delete runs inside a transaction so it commits whole or not at all; endTransaction in
    // finally rolls back if the delete throws.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    beginTransaction();
    try {
      _db.execSQL("DELETE FROM `messages`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only messages is watched, so observable queries on it rerun after writes through this
    // database.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converters the DAO needs, so Room can check that they were supplied.
    _typeConvertersMap.put(MessageDao.class, MessageDaoImpl.getConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared here or below; schema changes rely on manual Migration
    // objects such as MIGRATION_1_2.
    final HashSet _autoTypeConvertersSet = new HashSet();
    return _autoTypeConvertersSet;
  }

  @Override
  public List<Migration> getAutoMigrations(Map autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public MessageDao chatDao() {
    // Takes the fast path without locking once the DAO exists; the second null check inside the
    // lock stops two threads from each building one.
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
