/*
 * Exercises the status screens on files served through ExternalStorageProvider. setUp points the
 * provider's root at a temporary folder, grants the media permissions, installs the WHATSAPP
 * client and takes a read grant on its tree URI. It then writes two images and a video with known
 * modified times before starting StatusesActivity. Tests reach the first tab's StatusesFragment
 * list and its StatusAdapter through the helpers, open the per-status options sheet with
 * sheetAction, and poll with waitUntil while loading and saving run in the background. Saved
 * copies land in savedFolder and are identified by reading each file's text, which equals its
 * original name.
 */
package com.jalrivo.statussaver.fragments.statuses

import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.StatusAdapter
import app.databinding.ItemStatusBinding
import com.android.externalstorage.ExternalStorageProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.jalrivo.statussaver.App
import com.jalrivo.statussaver.R
import com.jalrivo.statussaver.activities.StatusesActivity
import com.jalrivo.statussaver.extensions.findFragmentById
import com.jalrivo.statussaver.extensions.formatModifiedDate
import com.jalrivo.statussaver.fragments.base.AbsStatusesFragment
import com.jalrivo.statussaver.model.WaClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StatusScreensTest {
    @get:Rule
    val storage = TemporaryFolder()

    private lateinit var activity: StatusesActivity
    /**
     * Falls back to filesDir when external files are unavailable; saved copies are expected in a
     * Saved folder beneath either one.
     */
    private val savedFolder get() = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "Saved")

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO)
        // The root must be set before the provider is registered, so document URIs resolve into
        // the temporary folder.
        ExternalStorageProvider.root = storage.root
        Robolectric.setupContentProvider(ExternalStorageProvider::class.java, ExternalStorageProvider.AUTHORITY)
        val client = WaClient.WHATSAPP
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = client.packageName })
        // The persisted read grant on the client's tree URI is what lets the app list the status
        // folder without going through the picker.
        app.contentResolver.takePersistableUriPermission(client.treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val folder = File(storage.root, client.SAFDirectoryPath).apply { mkdirs() }
        // Each file's text is its own name, so a saved copy can be traced back by reading it. The
        // times make b.jpg (2000) the newest image, ahead of a.jpg (1000).
        mapOf("a.jpg" to 1000L, "b.jpg" to 2000L, "c.mp4" to 3000L).forEach { (name, time) ->
            File(folder, name).apply { writeText(name) }.setLastModified(time)
        }
        activity = Robolectric.buildActivity(StatusesActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // Clearing the static root keeps the provider from pointing at a deleted temporary folder
        // in later tests.
        ExternalStorageProvider.root = null
        stopKoin()
    }

    /** Runs the main looper until [done], letting the view model's background work finish; a throw counts as not yet. */
    private fun waitUntil(done: () -> Boolean) {
        // 300 rounds of 20 ms virtual looper time plus a 10 ms real sleep. runCatching turns a
        // lookup that throws, such as a fragment whose view does not exist yet, into another
        // round.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun screen() = activity.findFragmentById(R.id.content_frame) as AbsStatusesFragment

    /**
     * The StatusesFragment whose type has ordinal 0 backs the Images tab, so this list holds b.jpg
     * and a.jpg only.
     */
    private fun list() = screen().childFragmentManager.fragments.filterIsInstance<StatusesFragment>()
        .first { it.type.ordinal == 0 }.requireView().findViewById<RecyclerView>(R.id.recycler_view)

    private fun adapter() = list().adapter as StatusAdapter

    private fun row(position: Int) = list().findViewHolderForAdapterPosition(position)!!.itemView

    /** Taps the status at [position] and then [action] in the options sheet. */
    private fun sheetAction(position: Int, action: Int) {
        row(position).performClick()
        // Idling lets the click's sheet dialog be shown before its action view is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(action).performClick()
    }

    private fun saveFirstAndWait() {
        sheetAction(0, R.id.saveAction)
        waitUntil { adapter().statuses[0].isSaved }
    }

    @Test
    fun homeTabsListStatusesWithDateAndNotSavedLabel() {
        val tabs = screen().requireView().findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Images", "Videos"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Waits for laid-out children as well as adapter data, since row(0) needs a bound view
        // holder.
        waitUntil { adapter().itemCount == 2 && list().childCount == 2 }

        val row = ItemStatusBinding.bind(row(0))
        assertEquals("b.jpg", adapter().statuses[0].name)
        assertEquals(adapter().statuses[0].formatModifiedDate(activity), row.title.text.toString())
        // The detail line reads "Not saved" until a copy exists, and "Saved" afterwards.
        assertEquals("Not saved", row.detail.text.toString())
        assertEquals(View.VISIBLE, row.clientIcon.visibility)
    }

    @Test
    fun sheetSavesOnceAndShares() {
        waitUntil { list().childCount == 2 }
        // A click on a holder that was created but never bound must not throw.
        adapter().createViewHolder(list(), adapter().getItemViewType(0)).itemView.performClick()
        saveFirstAndWait()
        waitUntil { ItemStatusBinding.bind(row(0)).detail.text.toString() == "Saved" }
        assertEquals(listOf("b.jpg"), savedFolder.listFiles()!!.map { it.readText() })

        // A second save of the same status leaves the folder at one file; isSavingContent turning
        // false marks the attempt as finished.
        sheetAction(0, R.id.saveAction)
        waitUntil { !adapter().isSavingContent }
        assertEquals(1, savedFolder.listFiles()!!.size)

        sheetAction(0, R.id.shareAction)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Sharing a home-screen status streams its original fileUri.
        assertEquals(adapter().statuses[0].fileUri, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun longPressAndSelectAllSaveEverySelectedStatus() {
        waitUntil { list().childCount == 2 }
        row(0).performLongClick()
        val adapter = adapter()
        val mode = adapter.actionMode!!
        // The home screen's selection menu offers no delete.
        assertNull(mode.menu.findItem(R.id.action_delete))

        adapter.onActionItemClicked(mode, mode.menu.findItem(R.id.action_select_all))
        adapter.onActionItemClicked(mode, mode.menu.findItem(R.id.action_save))

        // Saving from the action mode also ends it.
        assertNull(adapter.actionMode)
        waitUntil { adapter().statuses.all { it.isSaved } }
        // Only the Images tab's statuses were selected, so c.mp4 is not saved.
        assertEquals(setOf("a.jpg", "b.jpg"), savedFolder.listFiles()!!.map { it.readText() }.toSet())
    }

    @Test
    fun savedScreenListsSharesAndDeletes() {
        waitUntil { list().childCount == 2 }
        saveFirstAndWait()
        // Switching the bottom navigation to nav_saved replaces the screen with SavedFragment,
        // which lists the one saved copy.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_saved
        waitUntil { screen() is SavedFragment && list().childCount == 1 }
        val saved = savedFolder.listFiles()!!.single()

        sheetAction(0, R.id.shareAction)
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // A saved copy is shared under the authority from App.getFileProviderAuthority(), not
        // through the storage provider's URI.
        assertEquals(App.getFileProviderAuthority(), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)

        // The latest dialog is still the saved screen's sheet, and there the save action is
        // hidden.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.saveAction).visibility)
        sheetAction(0, R.id.deleteAction)
        // Deleting from the sheet removes both the row and the file on disk.
        waitUntil { adapter().itemCount == 0 }
        assertFalse(saved.exists())
    }
}
