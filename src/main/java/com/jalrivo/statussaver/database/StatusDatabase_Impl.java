/*
 * Implements StatusDatabase directly on Room's runtime. It creates, drops and validates the two
 * tables, builds the SQLite open helper, and lazily makes one DAO of each kind. When the file is
 * opened, RoomOpenHelper runs createAllTables for a new database or the configured migrations for
 * an old one. onValidateSchema then compares the live tables with the expected version 2 shape,
 * and onOpen starts invalidation tracking. The table names given in createInvalidationTracker are
 * what let LiveData queries rerun after writes to those tables.
 */
package com.jalrivo.statussaver.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.statussaver.data.MessageDao;
import app.statussaver.data.MessageDao_Impl;
import app.statussaver.data.StatusDao;
import app.statussaver.data.StatusDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Written by hand in place of what the Room compiler makes: the version 2 schema is the one
 * DatabaseMigrations builds.
 */
public final class StatusDatabase_Impl extends StatusDatabase {
    /**
     * Passed as both the identity and the legacy hash; RoomOpenHelper stores it in the database
     * and refuses to open a file whose stored hash differs.
     */
    private static final String IDENTITY_HASH = "5d3c1f0a8e2b4c6d9f7a1b3c5e7d9f20";

    /**
     * volatile, so the double-checked creation below publishes a fully built DAO to other threads.
     */
    private volatile StatusDao statusDao;
    private volatile MessageDao messageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 2 is the schema version; an older file is upgraded through the migrations in config
        // before validation runs.
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS saved_statuses (status_id INTEGER NOT NULL, status_type TEXT NOT NULL, original_name TEXT, original_uri TEXT NOT NULL, original_date_modified INTEGER NOT NULL, original_size INTEGER NOT NULL, original_client TEXT, save_name TEXT NOT NULL, PRIMARY KEY(status_id))");
                db.execSQL("CREATE TABLE IF NOT EXISTS received_messages (message_id INTEGER NOT NULL, client_package TEXT, received_time INTEGER NOT NULL, received_from TEXT NOT NULL, message_content TEXT NOT NULL, PRIMARY KEY(message_id))");
                // Two rows equal in received_time, received_from and message_content cannot both
                // exist; for example, a second row with time 1000, sender X and text hi is
                // rejected by this index.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS messages_index ON received_messages (received_time, received_from, message_content)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Dropping both tables loses the saved-status records and the message log
                // together.
                db.execSQL("DROP TABLE IF EXISTS saved_statuses");
                db.execSQL("DROP TABLE IF EXISTS received_messages");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Without mDatabase the invalidation tracker never refreshes, and LiveData queries
                // never update.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                Map<String, TableInfo.Column> statusColumns = new HashMap<>();
                // These columns must match createAllTables and the migrations exactly; the last
                // argument is the primary-key position, 1 for the key and 0 otherwise.
                addColumn(statusColumns, "status_id", "INTEGER", true, 1);
                addColumn(statusColumns, "status_type", "TEXT", true, 0);
                addColumn(statusColumns, "original_name", "TEXT", false, 0);
                addColumn(statusColumns, "original_uri", "TEXT", true, 0);
                addColumn(statusColumns, "original_date_modified", "INTEGER", true, 0);
                addColumn(statusColumns, "original_size", "INTEGER", true, 0);
                addColumn(statusColumns, "original_client", "TEXT", false, 0);
                addColumn(statusColumns, "save_name", "TEXT", true, 0);
                RoomOpenHelper.ValidationResult statuses = validate(db, new TableInfo("saved_statuses", statusColumns, Collections.emptySet(), Collections.emptySet()));
                // saved_statuses is checked first and a mismatch is returned at once, so
                // received_messages is checked only when the first table is correct.
                if (!statuses.isValid) {
                    return statuses;
                }
                Map<String, TableInfo.Column> messageColumns = new HashMap<>();
                addColumn(messageColumns, "message_id", "INTEGER", true, 1);
                addColumn(messageColumns, "client_package", "TEXT", false, 0);
                addColumn(messageColumns, "received_time", "INTEGER", true, 0);
                addColumn(messageColumns, "received_from", "TEXT", true, 0);
                addColumn(messageColumns, "message_content", "TEXT", true, 0);
                // The same unique index, with the same columns in the same order, as
                // createAllTables; a migration that leaves the index out fails validation.
                TableInfo.Index index = new TableInfo.Index("messages_index", true, Arrays.asList("received_time", "received_from", "message_content"));
                return validate(db, new TableInfo("received_messages", messageColumns, Collections.emptySet(), Collections.singleton(index)));
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build());
    }

    private static void addColumn(Map<String, TableInfo.Column> columns, String name, String type, boolean notNull, int primaryKeyPosition) {
        // A null default together with CREATED_FROM_ENTITY describes a column declared without a
        // default value.
        columns.put(name, new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY));
    }

    private static RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase db, TableInfo expected) {
        // TableInfo.read reads the table's actual columns, foreign keys and indices from SQLite.
        // Any difference, such as original_name found NOT NULL, gives an invalid result that names
        // the table and shows both shapes.
        TableInfo found = TableInfo.read(db, expected.name);
        if (expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, expected.name + "\n Expected:\n" + expected + "\n Found:\n" + found);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean there are no shadow tables or views; only these two tables are
        // watched for changes.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "saved_statuses", "received_messages");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction. If either fails, endTransaction in the finally
            // block rolls both back, because setTransactionSuccessful was never reached.
            beginTransaction();
            db.execSQL("DELETE FROM saved_statuses");
            db.execSQL("DELETE FROM received_messages");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public StatusDao statusDao() {
        if (statusDao == null) {
            synchronized (this) {
                if (statusDao == null) {
                    statusDao = new StatusDao_Impl(this);
                }
            }
        }
        return statusDao;
    }

    @Override
    public MessageDao messageDao() {
        if (messageDao == null) {
            synchronized (this) {
                if (messageDao == null) {
                    messageDao = new MessageDao_Impl(this);
                }
            }
        }
        return messageDao;
    }
}
