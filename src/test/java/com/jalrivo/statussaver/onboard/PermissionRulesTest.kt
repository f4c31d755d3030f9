/*
 * Checks the permission rules without any screen. RequestedPermissions is tested against the
 * running SDK. The storage checks in PermissionUtils are tested as media permissions, a client
 * folder grant and an installed client are added one at a time. The order of steps matters, since
 * each step asserts which checks change and which still fail.
 * WaClientRegistry.handlePermissionResult records a folder grant, and releasePermissions gives it
 * back.
 */
package com.jalrivo.statussaver.onboard

import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.activity.result.ActivityResult
import app.util.PermissionUtils
import app.util.WaClientRegistry
import com.jalrivo.statussaver.model.RequestedPermissions
import com.jalrivo.statussaver.model.WaClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun requestsApplyOnlyWithinTheirSdkRange() {
        // Robolectric runs SDK 35 here.
        assertFalse(RequestedPermissions(1..34, arrayOf("a")).isApplicable())
        // A range applies when it contains 35. A single number applies from that SDK upward, so 33
        // applies and 36 does not.
        assertTrue(RequestedPermissions(35..35, arrayOf("a")).isApplicable())
        assertTrue(RequestedPermissions(33, arrayOf("a")).isApplicable())
        assertFalse(RequestedPermissions(36, arrayOf("a")).isApplicable())
        // On SDK 35 the required set is the two media permissions, in this order.
        assertArrayEquals(arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO), PermissionUtils.getRequiredPermissions())
    }

    @Test
    fun storageNeedsTheMediaPermissionsAndAFolderGrant() {
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO)
        assertTrue(PermissionUtils.hasLegacyPermissions(app))
        // Media permissions alone do not pass the full check while no client folder grant exists.
        assertFalse(PermissionUtils.hasAllStoragePermissions(app))
        assertFalse(PermissionUtils.hasAnyClientPermissions(app.contentResolver.persistedUriPermissions))

        val client = WaClient.BUSINESS
        val otherFolder = ActivityResult(Activity.RESULT_OK, Intent().setData(WaClient.WHATSAPP.treeUri))
        // A result carrying a different client's tree URI is refused, and so is a cancelled result
        // even when it carries the right URI.
        assertFalse(WaClientRegistry.handlePermissionResult(client, app, otherFolder))
        val cancelled = ActivityResult(Activity.RESULT_CANCELED, Intent().setData(client.treeUri))
        assertFalse(WaClientRegistry.handlePermissionResult(client, app, cancelled))
        assertTrue(WaClientRegistry.handlePermissionResult(client, app, ActivityResult(Activity.RESULT_OK, Intent().setData(client.treeUri))))
        assertTrue(PermissionUtils.hasAnyClientPermissions(app.contentResolver.persistedUriPermissions))
        // Only installed clients count for the scoped storage check.
        assertFalse(PermissionUtils.hasAllStoragePermissions(app))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = client.packageName
            applicationInfo = ApplicationInfo().apply { packageName = client.packageName }
        })
        // Once installed, this client is the only one the registry reports, and its grant now
        // completes the storage check.
        assertEquals(listOf(client), WaClientRegistry.getClients(app))
        assertTrue(PermissionUtils.hasAllStoragePermissions(app))

        // Release reports true when a grant was dropped and false when none was left to drop.
        assertTrue(client.releasePermissions(app))
        assertFalse(client.releasePermissions(app))
    }
}
