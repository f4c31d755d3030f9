/*
 * Room-backed MessageDao over the received_messages table. Writes go through prebuilt adapters or
 * shared statements, each inside a transaction that commits only when the write returns normally.
 * The two reads return LiveData from the invalidation tracker, which reruns the query callable
 * whenever received_messages changes and maps each cursor row to a MessageEntity or Conversation.
 * The constructor builds every adapter and statement the write methods use, so all of them exist
 * before any method runs.
 */
package app.statussaver.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.jalrivo.statussaver.database.Conversation;
import com.jalrivo.statussaver.database.MessageEntity;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MessageDao_Impl implements MessageDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final SharedSQLiteStatement deleteMessagesFromStatement;
    private final SharedSQLiteStatement deleteAllStatement;


    public MessageDao_Impl(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE overwrites a row that clashes on message_id or on the unique index;
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid. For example, an
        // entity with id 0 gets the next free id, while one with id 7 replaces row 7.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `received_messages` (`message_id`,`client_package`,`received_time`,`received_from`,`message_content`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            // Binds in the INSERT's column order; the client package is the only nullable value
            // and gets bindNull, while sender and message are bound as strings for their NOT NULL
            // columns.
            protected void bind(SupportSQLiteStatement statement, MessageEntity value) {
                statement.bindLong(1, value.getId());
                if (value.getClientPackage() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getClientPackage());
                }
                statement.bindLong(3, value.getTimestamp());
                statement.bindString(4, value.getSender());
                statement.bindString(5, value.getMessage());
            }

            // Untyped bridge called by the adapter; it casts to MessageEntity, so any other type
            // throws ClassCastException.
            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                bind(statement, (MessageEntity) value);
            }
        };
        // Deletes by primary key only; the entity's other fields play no part.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `received_messages` WHERE `message_id` = ?";
            }

            protected void bind(SupportSQLiteStatement statement, MessageEntity value) {
                statement.bindLong(1, value.getId());
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                bind(statement, (MessageEntity) value);
            }
        };
        // Shared statements let Room reuse one compiled statement, so each acquire must be matched
        // by a release.
        this.deleteMessagesFromStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM received_messages WHERE received_from = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM received_messages";
            }
        };
    }

    /**
     * Returns the shared immutable empty list; adding to it throws UnsupportedOperationException.
     */
    public static List emptyMessageList() {
        return Collections.emptyList();
    }

    @Override
    public void delete(final MessageEntity message) {
        // endTransaction() is in finally, so it always follows beginTransaction(), even when the
        // adapter throws; setTransactionSuccessful() is reached only if handle() returns normally.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the count of deleted rows, which is discarded here; an entity with no
            // matching id still commits without error.
            this.deletionAdapter.handle(message);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Fails fast if this thread is inside a suspending Room transaction, where this blocking
        // call is not allowed.
        this.database.assertNotSuspendingTransaction();
        // The statement is obtained before the transaction and handed back through release() in the
        // outer finally, so it is returned whether or not the transaction calls throw.
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(statement);
        }
    }

    @Override
    public LiveData<List<MessageEntity>> getMessagesFrom(String from) {
        // query.release() runs only from the callable's finalize, so the bound query stays usable for
        // every call().
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM received_messages WHERE received_from = ? ORDER BY received_time DESC", 1);
        // Bound once here, so every rerun of call() queries the same sender.
        query.bindString(1, from);
        // Only changes to received_messages trigger a rerun; the false flag means call() is not
        // wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"received_messages"}, false, new Callable<List<MessageEntity>>() {
            @Override
            protected void finalize() {
                query.release();
            }

             

            @Override
            public List<MessageEntity> call() {
                
                int idColumn;
                int clientColumn;
                int timeColumn;
                int fromColumn;
                int contentColumn;
                Cursor cursor = DBUtil.query(MessageDao_Impl.this.database, query, false, null);
                try {
                    // Columns are found by name because SELECT * does not fix their order; a
                    // missing column throws IllegalArgumentException.
                    idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message_id");
                    clientColumn = CursorUtil.getColumnIndexOrThrow(cursor, "client_package");
                    timeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "received_time");
                    fromColumn = CursorUtil.getColumnIndexOrThrow(cursor, "received_from");
                    contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message_content");
                    // Sized to the row count; no matching rows gives an empty list, not null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int i = cursor.getInt(idColumn);
                        arrayList.add(new MessageEntity(i, cursor.isNull(clientColumn) ? null : cursor.getString(clientColumn), cursor.getLong(timeColumn), cursor.getString(fromColumn), cursor.getString(contentColumn)));
                    }
                    return arrayList;
                } finally {
                    cursor .close();
                }
            }
        });
    }

    @Override
    public long insertAndGetId(final MessageEntity status) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the rowid of the inserted row; under OR REPLACE a clashing row is removed
            // first and the new row gets this id.
            long k = this.insertionAdapter.insertAndReturnId(status);
            this.database.setTransactionSuccessful();
            return k;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<Conversation>> getConversations() {
        // Has no bound arguments, hence 0. Rows are grouped by sender, and with MAX() in the
        // select list SQLite takes message_content from the row holding the latest received_time,
        // so latest_message matches latest_message_time.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT received_from AS name,COUNT(message_id) AS message_count,message_content AS latest_message,MAX(received_time) AS latest_message_time FROM received_messages GROUP BY received_from ORDER BY latest_message_time DESC", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"received_messages"}, false, new Callable<List<Conversation>>() {
            @Override
            protected void finalize() {
                query.release();
            }

             

            @Override
            public List<Conversation> call() {
                Cursor cursor = DBUtil.query(MessageDao_Impl.this.database, query, false, null);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Reads by position because the SELECT fixes the order: name, count,
                        // latest message, time.
                        arrayList.add(new Conversation(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getLong(3)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public void deleteMessagesFrom(String from) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteMessagesFromStatement.acquire();
        // The sender is bound before the transaction; a sender with no rows leaves the table
        // unchanged and the transaction still commits.
        statement.bindString(1, from);
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteMessagesFromStatement.release(statement);
        }
    }
}
