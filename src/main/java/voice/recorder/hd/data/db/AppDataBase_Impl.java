/*
 * Concrete Room database for AppDataBase. It creates the recordings table at schema version 2 and
 * checks it after migration. It watches that table so observable queries refresh, and it lazily
 * makes one RecordingDao_Impl. Room calls createOpenHelper and createInvalidationTracker when it
 * builds the database; the delegate callbacks run as SQLite creates, opens or upgrades the file.
 */
package voice.recorder.hd.data.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDataBase_Impl extends AppDataBase {

    private volatile RecordingDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The column order and types here must agree with validateMigration and with the
                // statements in RecordingDao_Impl. The row in room_master_table holds the identity
                // hash that RoomOpenHelper compares with the hash passed below each time it opens
                // the file.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recordings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mName` TEXT, `mFilePath` TEXT, `mLength` INTEGER NOT NULL, `mTime` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `defaultName` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5566269605563fa9fba68049fa323727\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `recordings`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks is null when the builder was given no callbacks, hence the check
                // before the loop.
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int _size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDataBase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the open database and starts invalidation tracking on it before any user
                // callback runs. Those callbacks therefore run after tracking is already set up.
                AppDataBase_Impl.this.mDatabase = db;
                AppDataBase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int _size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDataBase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Expected shape of recordings after a migration: seven columns, with id as the
                // only primary key (position 1) and every other column at position 0. The boolean
                // marks NOT NULL, so only mName and mFilePath may hold null.
                HashMap<String, TableInfo.Column> _columnsrecordings = new HashMap<>(7);
                _columnsrecordings.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsrecordings.put("mName", new TableInfo.Column("mName", "TEXT", false, 0));
                _columnsrecordings.put("mFilePath", new TableInfo.Column("mFilePath", "TEXT", false, 0));
                _columnsrecordings.put("mLength", new TableInfo.Column("mLength", "INTEGER", true, 0));
                _columnsrecordings.put("mTime", new TableInfo.Column("mTime", "INTEGER", true, 0));
                _columnsrecordings.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
                _columnsrecordings.put("defaultName", new TableInfo.Column("defaultName", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysrecordings = new HashSet<>(0);
                TableInfo _inforecordings = new TableInfo("recordings", _columnsrecordings, _foreignKeysrecordings);
                TableInfo _existingrecordings = TableInfo.read(db, "recordings");
                // Any difference in columns, types, nullability or keys makes the open fail. The
                // message shows both table descriptions, so the app never runs against a
                // mismatched table.
                if (!_inforecordings.equals(_existingrecordings)) {
                    throw new IllegalStateException("Migration didn't properly handle recordings(voice.recorder.hd.models.RecordingItem).\n"
                            + " Expected:\n" + _inforecordings + "\n"
                            + " Found:\n" + _existingrecordings);
                }
            }
        }, "5566269605563fa9fba68049fa323727");
        // An existing file at a lower version goes through the migration path, which ends in
        // validateMigration.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `recordings`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only recordings is watched. Writes to it make the Flowable from RecordingDao.getAll emit
        // again.
        return new InvalidationTracker(this, "recordings");
    }

    @Override
    public RecordingDao recordingDao() {
        // Double-checked locking: the volatile read lets the fast path see a DAO built by another
        // thread. The synchronized recheck stops two threads from each building one.
        if (dao != null) {
            return dao;
        } else {
            synchronized (this) {
                if (dao == null) {
                    dao = new RecordingDao_Impl(this);
                }
                return dao;
            }
        }
    }
}
