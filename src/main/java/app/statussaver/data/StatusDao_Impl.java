/*
 * Room-backed StatusDao over saved_statuses. Inserts bind a SavedStatus through an adapter that
 * passes its type and Uri through StatusConverter, deletes by save name use a shared statement,
 * and the existence check runs one blocking query. Each write runs inside a transaction that
 * commits only when the write returns normally.
 */
package app.statussaver.data;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class StatusDao_Impl implements StatusDao {
    private final RoomDatabase database;
    /**
     * One converter per DAO; it keeps no fields, so reusing it across calls has no side effects.
     */
    private final StatusConverter converter = new StatusConverter();
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement deleteBySaveNameStatement;
    private final SharedSQLiteStatement deleteByStatusTypeStatement;

    public static List emptyStatusList() {
        return Collections.emptyList();
    }


    public StatusDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a duplicate status_id fail with a constraint exception instead of
                // replacing the row; nullif(?, 0) turns an id of 0 into a fresh rowid.
                return "INSERT OR ABORT INTO `saved_statuses` (`status_id`,`status_type`,`original_name`,`original_uri`,`original_date_modified`,`original_size`,`original_client`,`save_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            // Parameter order follows the INSERT column list; name and client package are the
            // nullable columns and get bindNull when absent.
            protected void bind(SupportSQLiteStatement statement, SavedStatus value) {
                statement.bindLong(1, value.getId());
                statement.bindString(2, StatusDao_Impl.this.converter.statusTypeToString(value.getType()));
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                statement.bindString(4, StatusDao_Impl.this.converter.uriToString(value.getUri()));
                statement.bindLong(5, value.getDateModified());
                statement.bindLong(6, value.getSize());
                if (value.getClientPackage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getClientPackage());
                }
                statement.bindString(8, value.getSaveName());
            }

            // Casts the untyped value, so anything other than a SavedStatus throws
            // ClassCastException.
            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                bind(statement, (SavedStatus) value);
            }
        };
        this.deleteBySaveNameStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM saved_statuses WHERE save_name = ?";
            }
        };
        this.deleteByStatusTypeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM saved_statuses WHERE status_type = ?";
            }
        };
    }

    @Override
    public long insertStatus(final SavedStatus status) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the new status_id; if the insert throws, setTransactionSuccessful is skipped
            // and endTransaction rolls the transaction back.
            long k = this.insertionAdapter.insertAndReturnId(status);
            this.database.setTransactionSuccessful();
            return k;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteBySaveName(String saveName) {
        this.database.assertNotSuspendingTransaction();
        // Same nesting as the message deletes: the statement goes back through release() even if the
        // transaction throws.
        SupportSQLiteStatement statement = this.deleteBySaveNameStatement.acquire();
        statement.bindString(1, saveName);
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteBySaveNameStatement.release(statement);
        }
    }

    @Override
    public boolean existsByUriOrName(Uri uri, String targetName) {
        // Two placeholders, the source Uri string and the save name; EXISTS yields 1 if any row
        // matches either one, else 0.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM saved_statuses WHERE original_uri = ? OR save_name = ?)", 2);
        String statusUri = this.converter.uriToString(uri);
        query.bindString(1, statusUri);
        query.bindString(2, targetName);
        this.database.assertNotSuspendingTransaction();
        // Stays false when the cursor has no row or holds 0; a Uri already saved under another
        // name still gives true.
        boolean z = false;
        // Runs directly on the calling thread, with no transaction and no cancellation signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                z = true;
            }
            return z;
        } finally {
            cursor.close();
            // Here query.release() runs right after the cursor is closed, because the query is used for
            // a single read.
            query.release();
        }
    }
}
