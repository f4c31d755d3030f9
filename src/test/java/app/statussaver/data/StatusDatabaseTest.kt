/*
 * Tests StatusDatabase under Robolectric: opening a version 1 file through the 1 to 2 migration,
 * the status DAO lookups, and how the message DAO groups messages. Each test builds its own
 * database, and tearDown closes it and stops Koin. read observes a LiveData forever and runs the
 * main looper, so Room's pending query delivers a value before it is read.
 */
package app.statussaver.data

import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.jalrivo.statussaver.database.Conversation
import com.jalrivo.statussaver.database.MessageEntity
import com.jalrivo.statussaver.database.StatusDatabase
import com.jalrivo.statussaver.model.StatusType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StatusDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Declared lateinit because each test chooses either a file builder or an in-memory builder.
     */
    private lateinit var database: StatusDatabase

    @After
    fun tearDown() {
        database.close()
        stopKoin()
    }

    private fun <T> LiveData<T>.read(): T {
        // An observer is needed because Room's LiveData runs its query only while it is active.
        // Without idling the looper, value would stay unset and the !! would throw.
        observeForever {}
        shadowOf(Looper.getMainLooper()).idle()
        return value!!
    }

    @Test
    fun versionOneFileOpensMigrated() {
        // Writes a raw SQLite file with the version 1 schema and one row at the path Room will
        // open, so the builder below has to migrate it.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("statuses.db").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE saved_statuses (status_id INTEGER NOT NULL, status_type TEXT NOT NULL, original_uri TEXT NOT NULL, save_name TEXT NOT NULL, PRIMARY KEY(status_id))")
            it.execSQL("INSERT INTO saved_statuses VALUES (1, 'IMAGE', 'content://old/a.jpg', 'a.jpg')")
            it.version = 1
        }
        database = Room.databaseBuilder(context, StatusDatabase::class.java, "statuses.db")
            .addMigrations(DatabaseMigrations.getMigration1To2())
            .allowMainThreadQueries()
            .build()
        val statusDao = database.statusDao()

        // The migration drops version 1's saved_statuses with its rows.
        assertFalse(statusDao.existsByUriOrName(Uri.parse("content://old/a.jpg"), "a.jpg"))
        val uri = Uri.parse("content://client/b.jpg")
        statusDao.insertStatus(SavedStatus(0, StatusType.IMAGE, "b.jpg", uri, 5, 6, "client", "saved.jpg"))
        // existsByUriOrName matches on either argument: here the URI alone finds the row, and on
        // the next line the save name alone does.
        assertTrue(statusDao.existsByUriOrName(uri, "other.jpg"))
        assertTrue(statusDao.existsByUriOrName(Uri.parse("content://client/c.jpg"), "saved.jpg"))
        statusDao.deleteBySaveName("saved.jpg")
        assertFalse(statusDao.existsByUriOrName(uri, "saved.jpg"))
        assertEquals(2, database.openHelper.readableDatabase.version)
    }

    @Test
    fun messagesAreGroupedBySenderNewestFirst() {
        // The inline query executor makes LiveData queries finish during the looper idle inside
        // read.
        database = Room.inMemoryDatabaseBuilder(context, StatusDatabase::class.java)
            .allowMainThreadQueries()
            .setQueryExecutor { it.run() }
            .build()
        val messageDao = database.messageDao()
        messageDao.insertAndGetId(MessageEntity(0, "client", 1, "Ann", "a1"))
        messageDao.insertAndGetId(MessageEntity(0, "client", 2, "Bob", "b1"))
        val latest = messageDao.insertAndGetId(MessageEntity(0, null, 3, "Ann", "a2"))

        // Each Conversation holds the sender, the message count, the latest message and its time.
        // Ann's newer a2 at time 3 puts her ahead of Bob.
        assertEquals(
            listOf(Conversation("Ann", 2, "a2", 3), Conversation("Bob", 1, "b1", 2)),
            messageDao.getConversations().read()
        )
        assertEquals(listOf("a2", "a1"), messageDao.getMessagesFrom("Ann").read().map { it.message })

        // Room deletes by primary key, so only the id of a2 matters here. This leaves Ann with
        // just a1 at time 1 once Bob's rows are also gone.
        messageDao.delete(MessageEntity(latest, null, 0, "", ""))
        messageDao.deleteMessagesFrom("Bob")
        assertEquals(listOf(Conversation("Ann", 1, "a1", 1)), messageDao.getConversations().read())
    }
}
