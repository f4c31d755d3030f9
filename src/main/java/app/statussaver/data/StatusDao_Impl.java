package app.statussaver.data;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import i1.n_2;

import java.util.Collections;
import java.util.List;

import m1.k_2;

public final class StatusDao_Impl implements StatusDao {
    private final RoomDatabase database;
    private final StatusConverter converter = new StatusConverter();
    private final i1.g_2 insertionAdapter;
    private final SharedSQLiteStatement deleteBySaveNameStatement;
    private final SharedSQLiteStatement deleteByStatusTypeStatement;

    public static List emptyStatusList() {
        return Collections.emptyList();
    }


    public StatusDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new i1.g_2(database) {
            @Override
            protected String e() {
                return "INSERT OR ABORT INTO `saved_statuses` (`status_id`,`status_type`,`original_name`,`original_uri`,`original_date_modified`,`original_size`,`original_client`,`save_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            protected void bind(k_2 statement, SavedStatus value) {
                statement.f0(1, value.getId());
                // The type is stored as its enum name and the URI as its toString text, and
                // existsByUriOrName compares in that same form.
                statement.t(2, StatusDao_Impl.this.converter.statusTypeToString(value.getType()));
                // name and clientPackage are the only nullable columns; every other value is bound
                // directly.
                if (value.getName() == null) {
                    statement.G(3);
                } else {
                    statement.t(3, value.getName());
                }
                statement.t(4, StatusDao_Impl.this.converter.uriToString(value.getUri()));
                statement.f0(5, value.getDateModified());
                statement.f0(6, value.getSize());
                if (value.getClientPackage() == null) {
                    statement.G(7);
                } else {
                    statement.t(7, value.getClientPackage());
                }
                statement.t(8, value.getSaveName());
            }

            @Override
            protected void i(k_2 statement, Object value) {
                bind(statement, (SavedStatus) value);
            }
        };
        this.deleteBySaveNameStatement = new SharedSQLiteStatement(database) {
            @Override
            public String e() {
                return "DELETE FROM saved_statuses WHERE save_name = ?";
            }
        };
        this.deleteByStatusTypeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String e() {
                return "DELETE FROM saved_statuses WHERE status_type = ?";
            }
        };
    }

    @Override
    public long insertStatus(final SavedStatus status) {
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
    public void deleteBySaveName(String saveName) {
        this.database.d();
        // Same nesting as the message deletes: the statement goes back through h() even if the
        // transaction throws.
        k_2 statement = this.deleteBySaveNameStatement.b();
        statement.t(1, saveName);
        try {
            this.database.e();
            try {
                statement.z();
                this.database.B();
            } finally {
                this.database.i();
            }
        } finally {
            this.deleteBySaveNameStatement.h(statement);
        }
    }

    @Override
    public boolean existsByUriOrName(Uri uri, String targetName) {
        // True when either the source URI or the chosen save name is already recorded. The URI
        // must match its stored string exactly.
        final n_2 query = n_2.f("SELECT EXISTS(SELECT * FROM saved_statuses WHERE original_uri = ? OR save_name = ?)", 2);
        String statusUri = this.converter.uriToString(uri);
        query.t(1, statusUri);
        query.t(2, targetName);
        this.database.d();
        boolean z = false;
        Cursor cursor = k1.b_2.b(this.database, query, false, null);
        try {
            // An empty cursor and a zero result both give false.
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                z = true;
            }
            return z;
        } finally {
            cursor.close();
            // Here query.m() runs right after the cursor is closed, because the query is used for
            // a single read.
            query.m();
        }
    }
}
