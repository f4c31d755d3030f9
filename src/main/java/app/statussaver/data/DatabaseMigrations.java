package app.statussaver.data;

import wb.j_2;

public abstract class DatabaseMigrations {
    private static final j1.b_2 MIGRATION_1_2 = new j1.b_2(1, 2) {
        @Override
        public void a(m1.g_2 db) {
            j_2.f(db, "db");
            // Upgrading from 1 to 2 drops saved_statuses with all its rows, so version 1 records
            // are lost.
            db.r("DROP TABLE saved_statuses");
            db.r("CREATE TABLE saved_statuses (status_id INTEGER NOT NULL, status_type TEXT NOT NULL, original_name TEXT, original_uri TEXT NOT NULL, original_date_modified INTEGER NOT NULL, original_size INTEGER NOT NULL, original_client TEXT, save_name TEXT NOT NULL, PRIMARY KEY(status_id))");
            db.r("CREATE TABLE received_messages (message_id INTEGER NOT NULL, client_package TEXT, received_time INTEGER NOT NULL, received_from TEXT NOT NULL, message_content TEXT NOT NULL, PRIMARY KEY(message_id))");
            // This unique index is what lets INSERT OR REPLACE in MessageDao_Impl overwrite
            // repeated messages.
            db.r("CREATE UNIQUE INDEX messages_index ON received_messages (received_time, received_from, message_content)");
        }
    };


    public DatabaseMigrations() {
    }

    public static final j1.b_2 getMigration1To2() {
        return MIGRATION_1_2;
    }
}
