/*
 * Drives the direct-message screen end to end under Robolectric. Each test opens nav_direct in a
 * real StatusesActivity, picks GB in the country picker, types a number and a message and taps
 * send. It then reads what the app started or toasted. The send helper owns the whole UI path, so
 * tests differ only in what is installed, what is typed and whether Robolectric checks that a
 * started activity resolves. Results come from the shadow application's started-activity queue and
 * the latest toast.
 */
package com.jalrivo.statussaver.fragments.message

import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CountryAdapter
import com.jalrivo.statussaver.R
import com.jalrivo.statussaver.activities.StatusesActivity
import com.jalrivo.statussaver.extensions.findFragmentById
import com.jalrivo.statussaver.model.WaClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MessageFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Koin keeps one global context; stopping it lets the next test's fresh application start
        // its own.
        stopKoin()
    }

    /**
     * Advances the main looper by 100 ms of virtual time, so navigation, dialogs and click
     * handlers posted by the previous step get to run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Opens nav_direct, picks GB in the country picker and taps send with [number] and [message]. */
    private fun send(number: String, message: String) {
        // Without the media permissions the activity opens at the permission screen instead of the
        // normal destinations.
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO)
        val activity = Robolectric.buildActivity(StatusesActivity::class.java).setup().get()
        Navigation.findNavController(activity, R.id.content_frame).navigate(R.id.nav_direct)
        idle()
        val view = activity.findFragmentById(R.id.content_frame)!!.requireView()
        view.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        idle()
        // The end icon opens the country picker as a dialog. The GB row must be scrolled into view
        // because findViewHolderForAdapterPosition returns null for rows that are not laid out.
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        val position = (list.adapter as CountryAdapter).countries.indexOfFirst { it.isoCode == "GB" }
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        view.findViewById<EditText>(R.id.number).setText(number)
        view.findViewById<EditText>(R.id.message).setText(message)
        view.findViewById<View>(R.id.send).performClick()
    }

    @Test
    fun sendOpensTheClientsChatWithTheMessage() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = WaClient.WHATSAPP.packageName
            applicationInfo = ApplicationInfo().apply { packageName = WaClient.WHATSAPP.packageName }
        })
        // With GB picked, "020 7946 0000" loses its spaces and leading zero and gains +44, giving
        // +442079460000. The message is URL-encoded, so a space becomes %20 and & becomes %26.
        send("020 7946 0000", "Hi & bye")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://api.whatsapp.com/send?phone=+442079460000&text=Hi%20%26%20bye", intent.dataString)
        assertEquals(WaClient.WHATSAPP.packageName, intent.`package`)
    }

    @Test
    fun invalidNumberShowsToastAndSendsNothing() {
        // A two-digit number is rejected before any intent is built.
        send("12", "")
        assertEquals(app.getString(R.string.INVALID_NUMBER), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun withoutClientTheLinkGoesToAnyHandler() {
        // A blank message adds no text parameter. With no client installed the intent names no
        // package, so any app that handles the link may open it.
        send("020 7946 0000", " ")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("https://api.whatsapp.com/send?phone=+442079460000", intent.dataString)
        assertNull(intent.`package`)
    }

    @Test
    fun failedLaunchShowsToast() {
        // With activity checking on, Robolectric throws ActivityNotFoundException when nothing
        // resolves the intent; the screen must turn that into the SEND_FAILED toast.
        shadowOf(app).checkActivities(true)
        send("020 7946 0000", "")
        assertEquals(app.getString(R.string.SEND_FAILED), ShadowToast.getTextOfLatestToast())
    }
}
