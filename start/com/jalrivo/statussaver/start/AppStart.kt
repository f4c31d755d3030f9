/*
 * Launches the app the way the launcher would, inside Robolectric with native graphics on a 360 by
 * 640 dp mdpi screen. It runs against a client status folder built under the cache directory and
 * served by ExternalStorageProvider. Setup order matters: the client package and files must exist
 * and the provider root must be set before the activity is created, and the optional grants are
 * taken before launch. After repeated idle rounds, the visible texts of the activity and of any
 * showing dialog are printed, and the decor view is drawn into a PNG.
 */
package com.jalrivo.statussaver.start

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.PermissionUtils
import com.android.externalstorage.ExternalStorageProvider
import com.jalrivo.statussaver.activities.StatusesActivity
import com.jalrivo.statussaver.model.WaClient
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README): does the phone's part under Robolectric and no more. A messaging client is
 * installed and its status folder holds a few images and a video; then Android starts the app by its launcher
 * intent. Prints the texts the screen shows and writes a screenshot to target/start.png.
 * With -Dgranted=true the media permissions and the client's folder are granted first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class AppStart {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as Application
        // The first WaClient is the one whose folder is filled and optionally granted.
        val client = WaClient.values().first()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = client.packageName
            applicationInfo = ApplicationInfo().apply { packageName = client.packageName }
        })
        // Files from earlier runs are deleted first, so the folder holds exactly the three written
        // below.
        val storage = File(app.cacheDir, "storage").apply { deleteRecursively() }
        val folder = File(storage, client.SAFDirectoryPath).apply { mkdirs() }
        // Two 64 by 64 JPEGs filled red and blue, named IMG-0 and IMG-1.
        listOf(Color.RED, Color.BLUE).forEachIndexed { i, color ->
            val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            File(folder, "IMG-$i.jpg").outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // The video is 256 zero bytes under an .mp4 name.
        File(folder, "VID-0.mp4").writeBytes(ByteArray(256))
        ExternalStorageProvider.root = storage
        Robolectric.setupContentProvider(ExternalStorageProvider::class.java, ExternalStorageProvider.AUTHORITY)

        if (System.getProperty("granted") == "true") {
            shadowOf(app).grantPermissions(*PermissionUtils.getRequiredPermissions())
            app.contentResolver.takePersistableUriPermission(client.treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(StatusesActivity::class.java, launch).setup().get()
        // 40 rounds of idling with 50 ms real sleeps, about 2 seconds in all, let background
        // loading deliver its results to the main thread.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        println("== screen texts")
        printTexts(activity.window.decorView)
        // Only a dialog that is still showing is printed.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            println("== dialog texts")
            printTexts(it)
        }
        val root = activity.window.decorView
        // The decor view's laid-out size sets the bitmap size; at mdpi one dp is one pixel.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        // A relative path, so the file lands under target in the working directory.
        val out = File("target/start.png")
        out.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${out.absolutePath}")
    }

    private fun printTexts(view: View) {
        // Hidden views and their children are skipped and blank texts are not printed, so the
        // output lists only text that is visible.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
