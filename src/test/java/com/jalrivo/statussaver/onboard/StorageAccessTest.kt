/*
 * Follows onboarding in StatusesActivity. A user without media permissions starts at
 * permissionDestination; a user with them can still reach that screen with onboarding off, to
 * manage client folder grants. The first test walks through the privacy dialog, the runtime
 * request, an empty result, a denial that leads to app settings, and the back-press prompt. The
 * second walks a client row through the folder picker to granted and then back to released.
 * Results are fed to the activity directly through onRequestPermissionsResult and the shadow's
 * receiveResult, and dialogs are confirmed through their positive button.
 */
package com.jalrivo.statussaver.onboard

import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.jalrivo.statussaver.R
import com.jalrivo.statussaver.activities.StatusesActivity
import com.jalrivo.statussaver.dialogs.PrivacyDialog
import com.jalrivo.statussaver.model.WaClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StorageAccessTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun confirmLatestDialog() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs whatever the confirmed dialog posted, such as starting an activity.
        idle()
    }

    /**
     * The content frame holds the nav host, and its primary navigation fragment is the destination
     * currently shown.
     */
    private fun shownFragment(activity: StatusesActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.content_frame)!!.childFragmentManager.primaryNavigationFragment!!

    @Test
    fun newUserIsAskedForStorageAndDenialOffersSettings() {
        val activity = Robolectric.buildActivity(StatusesActivity::class.java).setup().get()
        idle()
        // No media permissions were granted, so the first destination is the permission screen.
        assertEquals(R.id.permissionDestination, Navigation.findNavController(activity, R.id.content_frame).currentDestination!!.id)

        activity.findViewById<View>(R.id.privacyButton).performClick()
        idle()
        assertTrue(shownFragment(activity).childFragmentManager.findFragmentByTag("PRIVACY_POLICY") is PrivacyDialog)

        activity.findViewById<View>(R.id.grantButton).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // The grant button asks for both media permissions with request code 100.
        assertEquals(100, request.requestCode)
        assertArrayEquals(arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO), request.requestedPermissions)
        val told = mutableListOf<Boolean>()
        activity.addListener { told += it }
        // An empty result, as delivered when a request is interrupted, must not notify listeners.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, intArrayOf())
        assertEquals(emptyList<Boolean>(), told)

        // Denying both brings up a dialog, and confirming it opens this app's details page in
        // system settings.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        confirmLatestDialog()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Pressing back on the permission screen does not leave it; it shows the permission
        // explanation dialog instead.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(activity.getString(R.string.permission_dialog_message), latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun clientFolderIsGrantedThroughThePickerAndReleased() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO)
        val client = WaClient.WHATSAPP
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = client.packageName
            applicationInfo = ApplicationInfo().apply { packageName = client.packageName }
        })
        val activity = Robolectric.buildActivity(StatusesActivity::class.java).setup().get()
        // With onboarding false, the same destination opens as a management screen that lists only
        // installed clients.
        Navigation.findNavController(activity, R.id.content_frame).navigate(R.id.permissionDestination, bundleOf("onboarding" to false))
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.clientList)
        assertEquals(1, list.adapter!!.itemCount)
        fun row() = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Clicking a holder that was never bound starts nothing.
        list.adapter!!.createViewHolder(list, 0).itemView.performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        // The status view stays hidden while the client has no folder grant.
        assertEquals(View.GONE, row().findViewById<View>(R.id.statusView).visibility)

        row().performClick()
        confirmLatestDialog()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.action)
        val initialUri = picker.getParcelableExtra<Uri>(DocumentsContract.EXTRA_INITIAL_URI)!!
        // The picker opens at the client's status folder on primary storage, given as the document
        // id "primary:" followed by SAFDirectoryPath.
        assertEquals("primary:" + client.SAFDirectoryPath, DocumentsContract.getDocumentId(initialUri))

        // Returning the client's own tree URI as the picker result records the grant, which makes
        // the status view visible.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(client.treeUri))
        idle()
        assertTrue(client.hasPermissions(activity))
        assertEquals(View.VISIBLE, row().findViewById<View>(R.id.statusView).visibility)

        // Tapping a granted client and confirming releases the grant.
        row().performClick()
        confirmLatestDialog()
        assertFalse(client.hasPermissions(activity))
    }
}
