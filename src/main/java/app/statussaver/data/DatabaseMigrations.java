/*
 * Provides the Room migration from schema version 1 to 2 as one static Migration instance,
 * returned by getMigration1To2.
 */
package app.statussaver.data;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public abstract class DatabaseMigrations {
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            Intrinsics.checkNotNullParameter(db, "db");
            // Dropping saved_statuses discards every row stored under version 1; the table is then
            // recreated with the version 2 column set.
            db.execSQL("DROP TABLE saved_statuses");
            db.execSQL("CREATE TABLE saved_statuses (status_id INTEGER NOT NULL, status_type TEXT NOT NULL, original_name TEXT, original_uri TEXT NOT NULL, original_date_modified INTEGER NOT NULL, original_size INTEGER NOT NULL, original_client TEXT, save_name TEXT NOT NULL, PRIMARY KEY(status_id))");
            db.execSQL("CREATE TABLE received_messages (message_id INTEGER NOT NULL, client_package TEXT, received_time INTEGER NOT NULL, received_from TEXT NOT NULL, message_content TEXT NOT NULL, PRIMARY KEY(message_id))");
            // The unique index over time, sender and content lets received_messages hold only one
            // row for each such triple.
            db.execSQL("CREATE UNIQUE INDEX messages_index ON received_messages (received_time, received_from, message_content)");
        }
    };


    public DatabaseMigrations() {
    }

    public static final Migration getMigration1To2() {
        return MIGRATION_1_2;
    }
}
