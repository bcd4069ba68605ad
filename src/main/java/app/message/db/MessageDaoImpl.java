/*
 * Stores, reads and deletes Message2 rows in the `messages` SQLite table through Room, as the
 * implementation of MessageDao. The constructor prepares statement adapters tied to one
 * RoomDatabase: an insert-or-replace and an update that each bind twenty columns from a Message2,
 * a delete keyed on uidInDB, and a whole-table delete. The write methods run their statement
 * inside a transaction on that database. The three queries bind their arguments into a pooled
 * RoomSQLiteQuery, walk the cursor and build one Message2 per row with the same column-to-field
 * mapping. The status column holds the integer from MessageStatus.toCode and is read back through
 * MessageStatus.fromCode, and is_over holds 1 or 0; each of the six interface methods first checks
 * that it is not on the main thread.
 */
package app.message.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.feedback.model.MessageStatus;
import entity.Message2;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDaoImpl implements MessageDao {

    // The one database that every adapter, shared statement and query in this class is bound to;
    // all transactions here begin and end on it.
    private final RoomDatabase __db;

    // Binds a Message2 into the INSERT OR REPLACE statement; insertMessage uses it and takes back
    // the row id.
    private final EntityInsertionAdapter<Message2> __insertionAdapterOfMessage;

    // Deletes one row per Message2, found by its uidInDb; deleteMessages passes it a whole list.
    private final EntityDeletionOrUpdateAdapter<Message2> __deletionAdapterOfMessage;

    // Rewrites all twenty columns of the row whose uidInDB equals the message's uidInDb.
    private final EntityDeletionOrUpdateAdapter<Message2> __updateAdapterOfMessage;

    // A single reusable DELETE FROM messages statement, borrowed with acquire() and handed back
    // with release() in deleteAll.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;


    public MessageDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // The insertion adapter owns the INSERT SQL and the per-field binding; insertAndReturnId
        // calls bind with the Message2 and then executes the statement.
        this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message2>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a uidInDb of 0 into NULL, so a message whose uidInDb is still
                // 0 is not written with a literal key of 0; any other uidInDb is written as given.
                // OR REPLACE means a row that clashes on a unique key, such as an existing
                // uidInDB, is deleted and the new values take its place instead of the insert
                // failing.
                return "INSERT OR REPLACE INTO `messages` (`uidInDB`,`id`,`type`,`status`,`content`,`score`,`original_uri`,`thumbnail_uri`,`file_name`,`formatted_file_size`,`file_size`,`uploaded_size`,`question_id`,`create_timestamp`,`update_timestamp`,`chat_id`,`is_over`,`click_id`,`response_data`,`init_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message2 value) {
                // The bind indexes 1 to 20 follow the column list in createQuery() exactly, so adding,
                // removing or reordering a column means renumbering every bind after it.
                stmt.bindLong(1, value.uidInDb);
                // Nullable text columns bind NULL when the value is null, because bindString does
                // not accept a null string.
                if (value.id == null) stmt.bindNull(2);
                else stmt.bindString(2, value.id);
                stmt.bindLong(3, value.getType());
                // Status is stored as MessageStatus.toCode's integer and read back with fromCode,
                // so the two must map each status to the same code in both directions;
                // getPendingMessages filters on the stored value 9 directly.
                stmt.bindLong(4, MessageStatus.toCode(value.status));
                if (value.getContent() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getContent());
                }
                if (value.getScore() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getScore());
                }
                if (value.getOriginalUri() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getOriginalUri());
                }
                if (value.getThumbnailUri() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getThumbnailUri());
                }
                if (value.getFileName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFileName());
                }
                if (value.getFormattedFileSize() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFormattedFileSize());
                }
                // Primitive getters are bound straight as integers, so these columns never receive
                // NULL from this adapter.
                stmt.bindLong(11, value.getFileSize());
                stmt.bindLong(12, value.getUploadedSize());
                if (value.getQuestionId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getQuestionId());
                }
                stmt.bindLong(14, value.getCreateTimestamp());
                stmt.bindLong(15, value.getUpdateTimestamp());
                stmt.bindLong(16, value.getChatId());
                final int _tmp;
                // SQLite has no boolean type, so isOver is stored as 1 or 0; the readers treat any
                // non-zero value as true.
                _tmp = value.isOver() ? 1 : 0;
                stmt.bindLong(17, _tmp);
                stmt.bindLong(18, value.getClickId());
                if (value.getResponseData() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getResponseData());
                }
                // init_id is the last column; getPendingMessages returns only rows where this
                // value is not 0.
                stmt.bindLong(20, value.getInitId());
            }
        };
        // Binds only uidInDb, so the other fields of the passed Message2 play no part in the
        // delete; a message whose uidInDb matches no row deletes nothing.
        this.__deletionAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message2>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `messages` WHERE `uidInDB` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message2 value) {
                stmt.bindLong(1, value.uidInDb);
            }
        };
        // Same twenty bindings as the insertion adapter, in the same order, plus uidInDb again as
        // a 21st argument for the WHERE clause.
        this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message2>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT stops and undoes this one statement if it would break a
                // constraint such as a unique index; a message whose uidInDb matches no row
                // changes nothing.
                return "UPDATE OR ABORT `messages` SET `uidInDB` = ?,`id` = ?,`type` = ?,`status` = ?,`content` = ?,`score` = ?,`original_uri` = ?,`thumbnail_uri` = ?,`file_name` = ?,`formatted_file_size` = ?,`file_size` = ?,`uploaded_size` = ?,`question_id` = ?,`create_timestamp` = ?,`update_timestamp` = ?,`chat_id` = ?,`is_over` = ?,`click_id` = ?,`response_data` = ?,`init_id` = ? WHERE `uidInDB` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message2 value) {
                stmt.bindLong(1, value.uidInDb);
                if (value.id == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.id);
                }
                stmt.bindLong(3, value.getType());
                stmt.bindLong(4, MessageStatus.toCode(value.status));
                if (value.getContent() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getContent());
                }
                if (value.getScore() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getScore());
                }
                if (value.getOriginalUri() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getOriginalUri());
                }
                if (value.getThumbnailUri() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getThumbnailUri());
                }
                if (value.getFileName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFileName());
                }
                if (value.getFormattedFileSize() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFormattedFileSize());
                }
                stmt.bindLong(11, value.getFileSize());
                stmt.bindLong(12, value.getUploadedSize());
                if (value.getQuestionId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getQuestionId());
                }
                stmt.bindLong(14, value.getCreateTimestamp());
                stmt.bindLong(15, value.getUpdateTimestamp());
                stmt.bindLong(16, value.getChatId());
                final int _tmp;
                _tmp = value.isOver() ? 1 : 0;
                stmt.bindLong(17, _tmp);
                stmt.bindLong(18, value.getClickId());
                if (value.getResponseData() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getResponseData());
                }
                stmt.bindLong(20, value.getInitId());
                // Index 21 fills the WHERE placeholder with the same uidInDb bound at index 1, so
                // the row is found by its current key and rewritten in place without its key
                // changing.
                stmt.bindLong(21, value.uidInDb);
            }
        };
        // Takes no arguments, so the one compiled statement can be reused across deleteAll calls.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM messages";
                return _query;
            }
        };
    }

    // Returns an empty list: no type converter classes are listed, since status and is_over are
    // converted by hand in the bind and read code.
    public static List<Class<?>> getConverters() {
        return Collections.emptyList();
    }

    @Override
    public int deleteMessages(final List<Message2> messages) {
        // The calls on __db run in a fixed order: assertNotMainThread(), then beginTransaction()
        // before the work, setTransactionSuccessful() only after the work succeeds, and
        // endTransaction() in finally so it runs on both success and exception. The commit mark is
        // skipped when the adapter throws.
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            int _total = 0;
            // handleMultiple runs the DELETE once per message and sums the rows changed. Example:
            // three messages where one's uidInDb no longer exists return 2, and a message listed
            // twice counts once because its second delete finds no row; an empty list returns 0.
            _total += __deletionAdapterOfMessage.handleMultiple(messages);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }


    // Runs one INSERT OR REPLACE inside its own transaction and returns the row id that SQLite
    // reports for the insert.
    @Override
    public long insertMessage(final Message2 messages) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the write back, so no partial row is kept.
            final long _result = __insertionAdapterOfMessage.insertAndReturnId(messages);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Removes every row with one statement and returns how many were deleted; an empty table gives
    // 0.
    @Override
    public int deleteAll() {
        __db.assertNotMainThread();
        // The statement is obtained before beginTransaction() is called, and it is handed back
        // through release() in finally after endTransaction(), so it is returned even when the
        // delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The count comes from executeUpdateDelete; for example a table holding 42 rows
            // returns 42.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }


    // Pages through all messages oldest first, where limit is the page size and offset the number
    // of rows skipped. Example: limit 20 and offset 40 return the 41st to 60th messages by
    // create_timestamp. In SQLite a negative limit means no upper bound, so limit -1 returns every
    // row from offset on.
    @Override
    public List<Message2> getMessagesPage(final int limit, final int offset) {
        final String _sql = "SELECT * FROM messages ORDER BY create_timestamp ASC LIMIT ? OFFSET ?";
        // Borrows a pooled query object sized for two arguments; it must not be used after
        // release() in the finally clause, because the pool may hand it to another query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Argument indexes start at 1 and follow the order of the ? marks: 1 is LIMIT, 2 is
        // OFFSET.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotMainThread();
        // The cursor and statement are used only within the try block, and the finally clause
        // closes the cursor and calls release() on the statement even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column position is looked up by name once, before the loop, so every row is
            // then read by position; the names must match the table's column names.
            final int _cursorIndexOfUidInDb = CursorUtil.getColumnIndex(_cursor, "uidInDB");
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndex(_cursor, "content");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndex(_cursor, "score");
            final int _cursorIndexOfOriginalUri = CursorUtil.getColumnIndex(_cursor, "original_uri");
            final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndex(_cursor, "thumbnail_uri");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(_cursor, "file_name");
            final int _cursorIndexOfFormattedFileSize = CursorUtil.getColumnIndex(_cursor, "formatted_file_size");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(_cursor, "file_size");
            final int _cursorIndexOfUploadedSize = CursorUtil.getColumnIndex(_cursor, "uploaded_size");
            final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndex(_cursor, "question_id");
            final int _cursorIndexOfCreateTimestamp = CursorUtil.getColumnIndex(_cursor, "create_timestamp");
            final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndex(_cursor, "update_timestamp");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndex(_cursor, "chat_id");
            final int _cursorIndexOfIsOver = CursorUtil.getColumnIndex(_cursor, "is_over");
            final int _cursorIndexOfClickId = CursorUtil.getColumnIndex(_cursor, "click_id");
            final int _cursorIndexOfResponseData = CursorUtil.getColumnIndex(_cursor, "response_data");
            final int _cursorIndexOfInitId = CursorUtil.getColumnIndex(_cursor, "init_id");
            // Presized to the row count so adding items never grows the list; with no rows the
            // loop is skipped and an empty list, not null, is returned.
            final List<Message2> _result = new ArrayList<Message2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Message2 _item;
                _item = new Message2();
                // uidInDb and id are assigned as fields directly, the other columns through
                // setters.
                _item.uidInDb = _cursor.getLong(_cursorIndexOfUidInDb);
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getString(_cursorIndexOfId);
                }
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                // fromCode turns the stored integer back into a MessageStatus; what it returns for
                // a code it doesn't know is decided by MessageStatus.
                _item.status = MessageStatus.fromCode(_tmpStatus);
                final String _tmpContent;
                // Text columns are checked with isNull first so a NULL stays null in the Message2
                // rather than being read as a string.
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final String _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getString(_cursorIndexOfScore);
                }
                _item.setScore(_tmpScore);
                final String _tmpOriginalUri;
                if (_cursor.isNull(_cursorIndexOfOriginalUri)) {
                    _tmpOriginalUri = null;
                } else {
                    _tmpOriginalUri = _cursor.getString(_cursorIndexOfOriginalUri);
                }
                _item.setOriginalUri(_tmpOriginalUri);
                final String _tmpThumbnailUri;
                if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
                    _tmpThumbnailUri = null;
                } else {
                    _tmpThumbnailUri = _cursor.getString(_cursorIndexOfThumbnailUri);
                }
                _item.setThumbnailUri(_tmpThumbnailUri);
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                _item.setFileName(_tmpFileName);
                final String _tmpFormattedFileSize;
                if (_cursor.isNull(_cursorIndexOfFormattedFileSize)) {
                    _tmpFormattedFileSize = null;
                } else {
                    _tmpFormattedFileSize = _cursor.getString(_cursorIndexOfFormattedFileSize);
                }
                _item.setFormattedFileSize(_tmpFormattedFileSize);
                // Integer columns are read straight with getLong or getInt, with no isNull check.
                _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
                _item.setUploadedSize(_cursor.getLong(_cursorIndexOfUploadedSize));
                final String _tmpQuestionId;
                if (_cursor.isNull(_cursorIndexOfQuestionId)) {
                    _tmpQuestionId = null;
                } else {
                    _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
                }
                _item.setQuestionId(_tmpQuestionId);
                _item.setCreateTimestamp(_cursor.getLong(_cursorIndexOfCreateTimestamp));
                _item.setUpdateTimestamp(_cursor.getLong(_cursorIndexOfUpdateTimestamp));
                _item.setChatId(_cursor.getLong(_cursorIndexOfChatId));
                final boolean _tmpIsOver;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOver);
                // Any non-zero stored value reads as true; for example 1 gives true and 0 gives
                // false.
                _tmpIsOver = _tmp != 0;
                _item.setOver(_tmpIsOver);
                _item.setClickId(_cursor.getInt(_cursorIndexOfClickId));
                final String _tmpResponseData;
                if (_cursor.isNull(_cursorIndexOfResponseData)) {
                    _tmpResponseData = null;
                } else {
                    _tmpResponseData = _cursor.getString(_cursorIndexOfResponseData);
                }
                _item.setResponseData(_tmpResponseData);
                _item.setInitId(_cursor.getLong(_cursorIndexOfInitId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Same row mapping as getMessagesPage, but filtered in SQL to stored status code 9, a non-zero
    // init_id and type 1005 or 103, oldest first. Example: a row with status 9, type 103 and
    // init_id 0 is left out because of its init_id.
    @Override
    public List<Message2> getPendingMessages() {
        // The filter values are written into the SQL text instead of being bound, which is why the
        // query is acquired with 0 arguments.
        final String _sql = "SELECT * FROM messages WHERE status = 9 AND init_id <> 0 AND (type = 1005 OR type = 103) ORDER BY create_timestamp ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotMainThread();
        // The finally clause below closes the cursor and calls release() on the statement on every
        // exit path.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUidInDb = CursorUtil.getColumnIndex(_cursor, "uidInDB");
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndex(_cursor, "content");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndex(_cursor, "score");
            final int _cursorIndexOfOriginalUri = CursorUtil.getColumnIndex(_cursor, "original_uri");
            final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndex(_cursor, "thumbnail_uri");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(_cursor, "file_name");
            final int _cursorIndexOfFormattedFileSize = CursorUtil.getColumnIndex(_cursor, "formatted_file_size");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(_cursor, "file_size");
            final int _cursorIndexOfUploadedSize = CursorUtil.getColumnIndex(_cursor, "uploaded_size");
            final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndex(_cursor, "question_id");
            final int _cursorIndexOfCreateTimestamp = CursorUtil.getColumnIndex(_cursor, "create_timestamp");
            final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndex(_cursor, "update_timestamp");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndex(_cursor, "chat_id");
            final int _cursorIndexOfIsOver = CursorUtil.getColumnIndex(_cursor, "is_over");
            final int _cursorIndexOfClickId = CursorUtil.getColumnIndex(_cursor, "click_id");
            final int _cursorIndexOfResponseData = CursorUtil.getColumnIndex(_cursor, "response_data");
            final int _cursorIndexOfInitId = CursorUtil.getColumnIndex(_cursor, "init_id");
            // Every match is returned at once, with no paging; no matching rows give an empty
            // list.
            final List<Message2> _result = new ArrayList<Message2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Message2 _item;
                _item = new Message2();
                _item.uidInDb = _cursor.getLong(_cursorIndexOfUidInDb);
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getString(_cursorIndexOfId);
                }
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                // Rows returned here all hold status code 9, so every item's status is whatever
                // fromCode maps 9 to.
                _item.status = MessageStatus.fromCode(_tmpStatus);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final String _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getString(_cursorIndexOfScore);
                }
                _item.setScore(_tmpScore);
                final String _tmpOriginalUri;
                if (_cursor.isNull(_cursorIndexOfOriginalUri)) {
                    _tmpOriginalUri = null;
                } else {
                    _tmpOriginalUri = _cursor.getString(_cursorIndexOfOriginalUri);
                }
                _item.setOriginalUri(_tmpOriginalUri);
                final String _tmpThumbnailUri;
                if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
                    _tmpThumbnailUri = null;
                } else {
                    _tmpThumbnailUri = _cursor.getString(_cursorIndexOfThumbnailUri);
                }
                _item.setThumbnailUri(_tmpThumbnailUri);
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                _item.setFileName(_tmpFileName);
                final String _tmpFormattedFileSize;
                if (_cursor.isNull(_cursorIndexOfFormattedFileSize)) {
                    _tmpFormattedFileSize = null;
                } else {
                    _tmpFormattedFileSize = _cursor.getString(_cursorIndexOfFormattedFileSize);
                }
                _item.setFormattedFileSize(_tmpFormattedFileSize);
                _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
                _item.setUploadedSize(_cursor.getLong(_cursorIndexOfUploadedSize));
                final String _tmpQuestionId;
                if (_cursor.isNull(_cursorIndexOfQuestionId)) {
                    _tmpQuestionId = null;
                } else {
                    _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
                }
                _item.setQuestionId(_tmpQuestionId);
                _item.setCreateTimestamp(_cursor.getLong(_cursorIndexOfCreateTimestamp));
                _item.setUpdateTimestamp(_cursor.getLong(_cursorIndexOfUpdateTimestamp));
                _item.setChatId(_cursor.getLong(_cursorIndexOfChatId));
                final boolean _tmpIsOver;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOver);
                _tmpIsOver = _tmp != 0;
                _item.setOver(_tmpIsOver);
                _item.setClickId(_cursor.getInt(_cursorIndexOfClickId));
                final String _tmpResponseData;
                if (_cursor.isNull(_cursorIndexOfResponseData)) {
                    _tmpResponseData = null;
                } else {
                    _tmpResponseData = _cursor.getString(_cursorIndexOfResponseData);
                }
                _item.setResponseData(_tmpResponseData);
                _item.setInitId(_cursor.getLong(_cursorIndexOfInitId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Finds messages whose content contains the given text and whose create_timestamp is strictly
    // later than createTimestamp, newest first. Example: content "abc" and createTimestamp 1000
    // build the pattern %abc%, which matches a row with content "xabcx" created at 1001 but not
    // one created at exactly 1000.
    @Override
    public List<Message2> searchMessages(final String content, final long createTimestamp) {
        // The text is joined between two % wildcards inside the SQL, and ESCAPE '|' makes a '|' in
        // the text mark the next character as literal; a '%' or '_' in content that is not
        // preceded by '|' acts as a wildcard. SQLite's LIKE ignores case for ASCII letters by
        // default, and rows with NULL content never match.
        final String _sql = "SELECT * FROM messages WHERE content LIKE '%'|| ? || '%' escape '|' AND create_timestamp > ? ORDER BY create_timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null content binds NULL, and '%' || NULL || '%' is NULL in SQLite, so the LIKE matches
        // no row and the result is an empty list.
        if (content == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, content);
        }
        _argIndex = 2;
        // The cutoff is compared with >, so createTimestamp 0 keeps every row whose timestamp is
        // positive.
        _statement.bindLong(_argIndex, createTimestamp);
        __db.assertNotMainThread();
        // No cancellation signal is passed, so once started the query cannot be cancelled through
        // this call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUidInDb = CursorUtil.getColumnIndex(_cursor, "uidInDB");
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndex(_cursor, "content");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndex(_cursor, "score");
            final int _cursorIndexOfOriginalUri = CursorUtil.getColumnIndex(_cursor, "original_uri");
            final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndex(_cursor, "thumbnail_uri");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(_cursor, "file_name");
            final int _cursorIndexOfFormattedFileSize = CursorUtil.getColumnIndex(_cursor, "formatted_file_size");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(_cursor, "file_size");
            final int _cursorIndexOfUploadedSize = CursorUtil.getColumnIndex(_cursor, "uploaded_size");
            final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndex(_cursor, "question_id");
            final int _cursorIndexOfCreateTimestamp = CursorUtil.getColumnIndex(_cursor, "create_timestamp");
            final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndex(_cursor, "update_timestamp");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndex(_cursor, "chat_id");
            final int _cursorIndexOfIsOver = CursorUtil.getColumnIndex(_cursor, "is_over");
            final int _cursorIndexOfClickId = CursorUtil.getColumnIndex(_cursor, "click_id");
            final int _cursorIndexOfResponseData = CursorUtil.getColumnIndex(_cursor, "response_data");
            final int _cursorIndexOfInitId = CursorUtil.getColumnIndex(_cursor, "init_id");
            // Rows come in the descending create_timestamp order from the SQL, so the first item
            // in the list is the newest match.
            final List<Message2> _result = new ArrayList<Message2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Message2 _item;
                _item = new Message2();
                _item.uidInDb = _cursor.getLong(_cursorIndexOfUidInDb);
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getString(_cursorIndexOfId);
                }
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                // Unlike getPendingMessages, any status code can appear here, so each item's
                // status depends on its own stored code.
                _item.status = MessageStatus.fromCode(_tmpStatus);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final String _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getString(_cursorIndexOfScore);
                }
                _item.setScore(_tmpScore);
                final String _tmpOriginalUri;
                if (_cursor.isNull(_cursorIndexOfOriginalUri)) {
                    _tmpOriginalUri = null;
                } else {
                    _tmpOriginalUri = _cursor.getString(_cursorIndexOfOriginalUri);
                }
                _item.setOriginalUri(_tmpOriginalUri);
                final String _tmpThumbnailUri;
                if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
                    _tmpThumbnailUri = null;
                } else {
                    _tmpThumbnailUri = _cursor.getString(_cursorIndexOfThumbnailUri);
                }
                _item.setThumbnailUri(_tmpThumbnailUri);
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                _item.setFileName(_tmpFileName);
                final String _tmpFormattedFileSize;
                if (_cursor.isNull(_cursorIndexOfFormattedFileSize)) {
                    _tmpFormattedFileSize = null;
                } else {
                    _tmpFormattedFileSize = _cursor.getString(_cursorIndexOfFormattedFileSize);
                }
                _item.setFormattedFileSize(_tmpFormattedFileSize);
                _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
                _item.setUploadedSize(_cursor.getLong(_cursorIndexOfUploadedSize));
                final String _tmpQuestionId;
                if (_cursor.isNull(_cursorIndexOfQuestionId)) {
                    _tmpQuestionId = null;
                } else {
                    _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
                }
                _item.setQuestionId(_tmpQuestionId);
                _item.setCreateTimestamp(_cursor.getLong(_cursorIndexOfCreateTimestamp));
                _item.setUpdateTimestamp(_cursor.getLong(_cursorIndexOfUpdateTimestamp));
                _item.setChatId(_cursor.getLong(_cursorIndexOfChatId));
                final boolean _tmpIsOver;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOver);
                _tmpIsOver = _tmp != 0;
                _item.setOver(_tmpIsOver);
                _item.setClickId(_cursor.getInt(_cursorIndexOfClickId));
                final String _tmpResponseData;
                if (_cursor.isNull(_cursorIndexOfResponseData)) {
                    _tmpResponseData = null;
                } else {
                    _tmpResponseData = _cursor.getString(_cursorIndexOfResponseData);
                }
                _item.setResponseData(_tmpResponseData);
                // init_id is read like the other integer columns and may be 0 here, unlike in
                // getPendingMessages.
                _item.setInitId(_cursor.getLong(_cursorIndexOfInitId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when a setter throws partway
            // through the rows, so neither is held after the method exits.
            _cursor.close();
            _statement.release();
        }
    }
}
