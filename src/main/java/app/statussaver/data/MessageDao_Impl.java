package app.statussaver.data;

import android.database.Cursor;

import androidx.lifecycle.t_2;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.jalrivo.statussaver.database.Conversation;
import com.jalrivo.statussaver.database.MessageEntity;

import i1.n_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import m1.k_2;

public final class MessageDao_Impl implements MessageDao {
    private final RoomDatabase database;
    private final i1.g_2 insertionAdapter;
    private final i1.f_2 deletionAdapter;
    private final SharedSQLiteStatement deleteMessagesFromStatement;
    private final SharedSQLiteStatement deleteAllStatement;


    public MessageDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new i1.g_2(database) {
            @Override
            protected String e() {
                // nullif(?, 0) binds an id of 0 as NULL, so SQLite assigns a new rowid. OR REPLACE
                // also overwrites any row that clashes on the unique index over time, sender and
                // content.
                return "INSERT OR REPLACE INTO `received_messages` (`message_id`,`client_package`,`received_time`,`received_from`,`message_content`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            protected void bind(k_2 statement, MessageEntity value) {
                statement.f0(1, value.c());
                // client_package is the only nullable column; the other text values are bound
                // without checks and the schema declares them NOT NULL.
                if (value.a() == null) {
                    statement.G(2);
                } else {
                    statement.t(2, value.a());
                }
                statement.f0(3, value.e());
                statement.t(4, value.d());
                statement.t(5, value.b());
            }

            @Override
            protected void i(k_2 statement, Object value) {
                bind(statement, (MessageEntity) value);
            }
        };
        this.deletionAdapter = new i1.f_2(database) {
            @Override
            protected String e() {
                // Only message_id is matched, so the other fields of the passed entity make no
                // difference.
                return "DELETE FROM `received_messages` WHERE `message_id` = ?";
            }

            protected void bind(k_2 statement, MessageEntity value) {
                statement.f0(1, value.c());
            }

            @Override
            protected void i(k_2 statement, Object value) {
                bind(statement, (MessageEntity) value);
            }
        };
        this.deleteMessagesFromStatement = new SharedSQLiteStatement(database) {
            @Override
            public String e() {
                return "DELETE FROM received_messages WHERE received_from = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String e() {
                return "DELETE FROM received_messages";
            }
        };
    }

    public static List emptyMessageList() {
        return Collections.emptyList();
    }

    @Override
    public void delete(final MessageEntity message) {
        // i() is in finally, so it always follows e(), even when the adapter throws; B() is
        // reached only if j() returns normally.
        this.database.d();
        this.database.e();
        try {
            this.deletionAdapter.j(message);
            this.database.B();
        } finally {
            this.database.i();
        }
    }

    @Override
    public void deleteAll() {
        this.database.d();
        // The statement is obtained before the transaction and handed back through h() in the
        // outer finally, so it is returned whether or not the transaction calls throw.
        k_2 statement = this.deleteAllStatement.b();
        try {
            this.database.e();
            try {
                statement.z();
                this.database.B();
            } finally {
                this.database.i();
            }
        } finally {
            this.deleteAllStatement.h(statement);
        }
    }

    @Override
    public t_2 getMessagesFrom(String from) {
        // query.m() runs only from the callable's finalize, so the bound query stays usable for
        // every call().
        final n_2 query = n_2.f("SELECT * FROM received_messages WHERE received_from = ? ORDER BY received_time DESC", 1);
        query.t(1, from);
        return this.database.l().e(new String[]{"received_messages"}, false, new Callable<List<MessageEntity>>() {
            @Override
            protected void finalize() {
                query.m();
            }

             

            @Override
            public List<MessageEntity> call() {
                
                int idColumn;
                int clientColumn;
                int timeColumn;
                int fromColumn;
                int contentColumn;
                Cursor cursor  = k1.b_2.b(MessageDao_Impl.this.database, query, false, null);
                try {
                    idColumn = k1.a_2.e(cursor, "message_id");
                    clientColumn = k1.a_2.e(cursor, "client_package");
                    timeColumn = k1.a_2.e(cursor, "received_time");
                    fromColumn = k1.a_2.e(cursor, "received_from");
                    contentColumn = k1.a_2.e(cursor, "message_content");
                    // The list is sized to the row count; an empty table gives an empty list,
                    // never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int i = cursor.getInt(idColumn);
                        // Only client_package is checked for NULL, which matches the schema's one
                        // nullable column.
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
        this.database.d();
        this.database.e();
        try {
            long k = this.insertionAdapter.k(status);
            this.database.B();
            return k;
        } finally {
            this.database.i();
        }
    }

    @Override
    public t_2 getConversations() {
        // In SQLite, a bare column next to MAX() comes from the row that holds the maximum. That
        // makes latest_message the content of the newest message from each sender.
        final n_2 query = n_2.f("SELECT received_from AS name,COUNT(message_id) AS message_count,message_content AS latest_message,MAX(received_time) AS latest_message_time FROM received_messages GROUP BY received_from ORDER BY latest_message_time DESC", 0);
        return this.database.l().e(new String[]{"received_messages"}, false, new Callable<List<Conversation>>() {
            @Override
            protected void finalize() {
                query.m();
            }

             

            @Override
            public List<Conversation> call() {
                Cursor cursor = k1.b_2.b(MessageDao_Impl.this.database, query, false, null);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Columns are read by position, so the SELECT must keep the order name,
                        // count, latest message, time.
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
        this.database.d();
        // The parameter is bound on the shared statement before the transaction. The nesting is
        // the same as in deleteAll.
        k_2 statement = this.deleteMessagesFromStatement.b();
        statement.t(1, from);
        try {
            this.database.e();
            try {
                statement.z();
                this.database.B();
            } finally {
                this.database.i();
            }
        } finally {
            this.deleteMessagesFromStatement.h(statement);
        }
    }
}
