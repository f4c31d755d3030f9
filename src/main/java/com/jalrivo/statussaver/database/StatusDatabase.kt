/*
 * Declares the two DAOs Room hands out: statusDao for saved statuses and messageDao for received
 * messages, both supplied by StatusDatabase_Impl.
 */
package com.jalrivo.statussaver.database

import androidx.room.RoomDatabase
import app.statussaver.data.MessageDao
import app.statussaver.data.StatusDao

/**
 * The app's Room database, version 2 (saved_statuses and received_messages). There is no Room
 * compiler: Room.databaseBuilder finds the hand-written StatusDatabase_Impl by name.
 */
abstract class StatusDatabase : RoomDatabase() {
    abstract fun statusDao(): StatusDao

    abstract fun messageDao(): MessageDao
}
