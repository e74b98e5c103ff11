/*
 * Runs the recordings SQL behind RecordingDao. Three statement adapters bind a RecordingItem's
 * fields into insert, delete and update statements, and the two queries map cursor rows back into
 * new RecordingItem objects. Each write runs in its own transaction on the shared RoomDatabase.
 * The row id is taken from getId() and written back through setId().
 */
package voice.recorder.hd.data.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import voice.recorder.hd.models.RecordingItem;

public class RecordingDao_Impl implements RecordingDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public RecordingDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<RecordingItem>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, RecordingItem value) {
                // Slot 1 feeds nullif(?, 0). A state of 0 becomes NULL, so SQLite's AUTOINCREMENT
                // picks a new id; a nonzero state is inserted as that exact id.
                stmt.bindLong(1, value.getId());
                // Title and path are nullable columns, so a null is bound as SQL NULL; bindString
                // would throw on a null value.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFilePath());
                }
                // Slots 4 to 7 follow the column list: duration into mLength, file size into
                // mTime, timestamp into fileSize, and the enabled flag as 1 or 0 into defaultName.
                stmt.bindLong(4, value.getDuration());
                stmt.bindLong(5, value.getFileSize());
                stmt.bindLong(6, value.getTimestamp());
                stmt.bindLong(7, value.getEnabled() ? 1 : 0);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes an explicit id that already exists fail the statement rather than
                // replace the existing row.
                return "INSERT OR ABORT INTO `recordings`(`id`,`mName`,`mFilePath`,`mLength`,`mTime`,`fileSize`,`defaultName`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<RecordingItem>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, RecordingItem value) {
                // Only the id is bound. Rows are matched by getId(), so an item whose id
                // matches no row deletes nothing.
                stmt.bindLong(1, value.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `recordings` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<RecordingItem>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, RecordingItem value) {
                // Slot 1 rewrites id and slot 8 selects the row, both from getId(). The id
                // therefore stays the same while every other column is replaced.
                stmt.bindLong(1, value.getId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFilePath());
                }
                stmt.bindLong(4, value.getDuration());
                stmt.bindLong(5, value.getFileSize());
                stmt.bindLong(6, value.getTimestamp());
                stmt.bindLong(7, value.getEnabled() ? 1 : 0);
                stmt.bindLong(8, value.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `recordings` SET `id` = ?,`mName` = ?,`mFilePath` = ?,`mLength` = ?,`mTime` = ?,`fileSize` = ?,`defaultName` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public long insert(RecordingItem item) {
        // One insert inside a transaction: endTransaction in finally rolls the insert back unless
        // setTransactionSuccessful was reached.
        database.beginTransaction();
        try {
            // Returns the new row id. For example, an insert with state 0 gives 5 when the highest
            // id ever used was 4.
            long _result = insertionAdapter.insertAndReturnId(item);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(List<RecordingItem> items) {
        database.beginTransaction();
        try {
            // handleMultiple deletes item by item inside this one transaction, so the list is
            // removed entirely or not at all. An empty list commits an empty transaction.
            deleteAdapter.handleMultiple(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int update(RecordingItem item) {
        int _total = 0;
        database.beginTransaction();
        try {
            // handle returns the number of rows changed: 1 when the id exists and 0 otherwise.
            _total += updateAdapter.handle(item);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Flowable<List<RecordingItem>> getAll() {
        // This statement is acquired once and reused on every re-run of the query, so it is
        // released only in finalize, when the callable is collected.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from recordings", 0);
        // RxRoom runs the callable again whenever recordings is reported changed, so subscribers
        // receive a new full list after each write.
        return RxRoom.createFlowable(database, new String[]{"recordings"}, new Callable<List<RecordingItem>>() {
            @Override
            public List<RecordingItem> call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    // Column indexes are looked up by name on each run. getColumnIndexOrThrow
                    // throws if the result lacks a column.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfMName = _cursor.getColumnIndexOrThrow("mName");
                    final int _cursorIndexOfMFilePath = _cursor.getColumnIndexOrThrow("mFilePath");
                    final int _cursorIndexOfMLength = _cursor.getColumnIndexOrThrow("mLength");
                    final int _cursorIndexOfMTime = _cursor.getColumnIndexOrThrow("mTime");
                    final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
                    final int _cursorIndexOfDefaultName = _cursor.getColumnIndexOrThrow("defaultName");
                    // The list is sized to the row count. An empty table gives an empty list, not
                    // null.
                    final List<RecordingItem> _result = new ArrayList<RecordingItem>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RecordingItem _item;
                        _item = new RecordingItem();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        // Reading mirrors the binds: id goes into setState, mTime into setFileSize
                        // and fileSize into setTimestamp. Each value therefore returns to the
                        // field it was written from.
                        _item.setId(_tmpId);
                        final String _tmpMName;
                        _tmpMName = _cursor.getString(_cursorIndexOfMName);
                        _item.setTitle(_tmpMName);
                        final String _tmpMFilePath;
                        _tmpMFilePath = _cursor.getString(_cursorIndexOfMFilePath);
                        _item.setFilePath(_tmpMFilePath);
                        final long _tmpMLength;
                        _tmpMLength = _cursor.getLong(_cursorIndexOfMLength);
                        _item.setDuration(_tmpMLength);
                        final long _tmpMTime;
                        _tmpMTime = _cursor.getLong(_cursorIndexOfMTime);
                        _item.setFileSize(_tmpMTime);
                        final long _tmpFileSize;
                        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
                        _item.setTimestamp(_tmpFileSize);
                        final boolean _tmpDefaultName;
                        // defaultName holds an integer, and any nonzero value reads as enabled.
                        _tmpDefaultName = _cursor.getInt(_cursorIndexOfDefaultName) != 0;
                        _item.setEnabled(_tmpDefaultName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every run, even if mapping throws. The statement
                    // stays open for the next run.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public RecordingItem getById(long id) {
        // Unlike in getAll, this statement serves one query and is released in finally together
        // with the cursor. The query runs synchronously on the caller's thread.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from recordings where `id` = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMName = _cursor.getColumnIndexOrThrow("mName");
            final int _cursorIndexOfMFilePath = _cursor.getColumnIndexOrThrow("mFilePath");
            final int _cursorIndexOfMLength = _cursor.getColumnIndexOrThrow("mLength");
            final int _cursorIndexOfMTime = _cursor.getColumnIndexOrThrow("mTime");
            final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            final int _cursorIndexOfDefaultName = _cursor.getColumnIndexOrThrow("defaultName");
            final RecordingItem _result;
            // Only the first row is read. Because id is the primary key, there is at most one.
            if(_cursor.moveToFirst()) {
                _result = new RecordingItem();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpMName;
                _tmpMName = _cursor.getString(_cursorIndexOfMName);
                _result.setTitle(_tmpMName);
                final String _tmpMFilePath;
                _tmpMFilePath = _cursor.getString(_cursorIndexOfMFilePath);
                _result.setFilePath(_tmpMFilePath);
                final long _tmpMLength;
                _tmpMLength = _cursor.getLong(_cursorIndexOfMLength);
                _result.setDuration(_tmpMLength);
                final long _tmpMTime;
                _tmpMTime = _cursor.getLong(_cursorIndexOfMTime);
                _result.setFileSize(_tmpMTime);
                final long _tmpFileSize;
                _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
                _result.setTimestamp(_tmpFileSize);
                final boolean _tmpDefaultName;
                _tmpDefaultName = _cursor.getInt(_cursorIndexOfDefaultName) != 0;
                _result.setEnabled(_tmpDefaultName);
            } else {
                // When no row has the id, the method returns null, which AppDataBase.loadItem
                // turns into a Throwable.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
