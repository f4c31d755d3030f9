/*
 * Tests StatusRepositoryImpl directly, with no activity, over an in-memory Room database and a
 * temporary folder served by ExternalStorageProvider. setUp installs the first WaClient, takes a
 * read grant on its tree URI and writes files with set modified times. Listing, saving and
 * deleting are then checked against both the files on disk and the rows in the status DAO. The
 * database and repository are built with the test instance, before setUp runs, and touch storage
 * only when a test calls them.
 */
package com.jalrivo.statussaver.repository

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.android.externalstorage.ExternalStorageProvider
import com.jalrivo.statussaver.database.StatusDatabase
import com.jalrivo.statussaver.model.StatusType
import com.jalrivo.statussaver.model.WaClient
import manager.StatusManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StatusRepositoryImplTest {
    @get:Rule
    val storage = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries lets the repository's DAO calls run on the test thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, StatusDatabase::class.java).allowMainThreadQueries().build()
    private val repository = StatusRepositoryImpl(context, database.statusDao(), StatusManager(context))

    @Before
    fun setUp() {
        ExternalStorageProvider.root = storage.root
        Robolectric.setupContentProvider(ExternalStorageProvider::class.java, ExternalStorageProvider.AUTHORITY)
        val client = WaClient.values().first()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = client.packageName })
        context.contentResolver.takePersistableUriPermission(client.treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val folder = File(storage.root, client.SAFDirectoryPath).apply { mkdirs() }
        // The times order the images b.jpg (3000) before a.jpg (1000). .hidden.jpg is the newest
        // at 4000, yet it is absent from the asserted image list.
        mapOf("a.jpg" to 1000L, "b.jpg" to 3000L, "c.mp4" to 2000L, ".hidden.jpg" to 4000L).forEach { (name, time) ->
            File(folder, name).apply { writeText(name) }.setLastModified(time)
        }
    }

    @After
    fun tearDown() {
        // Closing the database and clearing the provider root keep state from carrying into the
        // next test.
        database.close()
        ExternalStorageProvider.root = null
        stopKoin()
    }

    @Test
    fun statusesAreListedPerTypeNewestFirst() {
        assertEquals(listOf("b.jpg", "a.jpg"), repository.statuses(StatusType.IMAGE).map { it.name })
        assertEquals(listOf("c.mp4"), repository.statuses(StatusType.VIDEO).map { it.name })
    }

    @Test
    fun savingTwiceKeepsOneFileAndRow() {
        val status = repository.statuses(StatusType.IMAGE).first()

        // save returns how many statuses it copied: 1 the first time, 0 when the copy already
        // exists.
        assertEquals(1, repository.save(listOf(status)))
        assertEquals(0, repository.save(listOf(status)))

        val saved = repository.savedStatuses(StatusType.IMAGE).single()
        // The saved copy is a plain file whose text is still the original name.
        assertEquals("b.jpg", File(saved.fileUri.path!!).readText())
        // The row is found by the source fileUri.
        assertTrue(database.statusDao().existsByUriOrName(status.fileUri, ""))
        assertTrue(repository.statuses(StatusType.IMAGE).first().isSaved)
    }

    @Test
    fun deletingASavedStatusRemovesFileAndRow() {
        val status = repository.statuses(StatusType.VIDEO).single()
        repository.save(listOf(status))
        val saved = repository.savedStatuses(StatusType.VIDEO).single()

        // delete returns the number of statuses removed. It takes away both the file and its row,
        // so the source status reads as unsaved again.
        assertEquals(1, repository.delete(listOf(saved)))

        assertFalse(File(saved.fileUri.path!!).exists())
        assertFalse(database.statusDao().existsByUriOrName(status.fileUri, saved.name!!))
        assertFalse(repository.statuses(StatusType.VIDEO).single().isSaved)
    }
}
