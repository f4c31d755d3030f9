/*
 * Checks the message log by feeding notifications from the WaClient.WHATSAPP package straight into
 * MessageLogService. The messages list and a conversation's detail screen are then read back
 * through their RecyclerViews. setUp grants the media permissions and turns logging on through
 * ActionPreferences before the activity starts, so the log screens are reachable and notifications
 * are recorded. Stored data arrives from Room's own threads, so every check of list contents first
 * goes through await, which polls until the adapter reaches the expected row count. Dialogs opened
 * by long presses and by the switch are confirmed through their positive button.
 */
package com.jalrivo.statussaver.fragments.messageview

import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.app.Notification
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.util.ActionPreferences
import com.jalrivo.statussaver.R
import com.jalrivo.statussaver.activities.StatusesActivity
import com.jalrivo.statussaver.database.Conversation
import com.jalrivo.statussaver.extensions.findFragmentById
import com.jalrivo.statussaver.model.WaClient
import com.jalrivo.statussaver.service.MessageLogService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MessageLogTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same preferences the assertions read the enabled and blacklist flags from.
     */
    private val preferences = ActionPreferences.getPreferences(app)
    private lateinit var activity: StatusesActivity

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO)
        // Enabled before the activity is built, so notifications posted from the first test step
        // are logged.
        ActionPreferences.setEnabled(preferences, true)
        activity = Robolectric.buildActivity(StatusesActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun post(sender: String, text: String, time: Long) {
        // The title becomes the sender and the content text becomes the message. time is passed as
        // the notification's post time, which orders conversations and messages.
        val notification = Notification.Builder(app, "messages").setContentTitle(sender).setContentText(text).build()
        val pkg = WaClient.WHATSAPP.packageName
        // A fresh service is built for every call, so anything that survives between posts is kept
        // outside the service instance.
        Robolectric.buildService(MessageLogService::class.java).create().get()
            .onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null, time))
    }

    private fun view(id: Int) = activity.findFragmentById(R.id.content_frame)!!.requireView().findViewById<View>(id)

    private fun list() = view(R.id.recyclerView) as RecyclerView

    private fun row(position: Int) = list().findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Room answers from its own threads: idles the main looper until [done]. */
    private fun await(done: () -> Boolean) {
        // Up to 100 rounds of 50 ms virtual looper time plus a 20 ms real sleep; the sleep gives
        // background threads time to finish. The final assertTrue fails the test if done never
        // became true.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private fun awaitRows(rows: Int) = await { list().adapter?.itemCount == rows }

    private fun open(destination: Int, args: android.os.Bundle? = null) =
        Navigation.findNavController(activity, R.id.content_frame).navigate(destination, args)

    @Test
    fun notificationsMakeConversationsNewestFirst() {
        // Ann posts twice and Bob once, Bob last. Bob's conversation (time 3000) comes first with
        // count 1 and Ann's comes second with count 2, and Ann's row sits lower on screen.
        post("Ann", "one", 1000)
        post("Ann", "two", 2000)
        post("Bob", "three", 3000)
        open(R.id.nav_messages)
        awaitRows(2)
        assertEquals("Bob", text(row(0), R.id.conversation_title))
        assertEquals("1", text(row(0), R.id.conversation_count))
        assertEquals("2", text(row(1), R.id.conversation_count))
        assertTrue(row(0).top < row(1).top)
    }

    @Test
    fun deletingWithTheBoxBlacklistsTheSender() {
        post("Ann", "one", 1000)
        open(R.id.nav_messages)
        awaitRows(1)
        row(0).performLongClick()
        // Ticking the box in the delete dialog is what adds the sender to the blacklist.
        dialog().findViewById<CheckBox>(R.id.checkBox)!!.isChecked = true
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitRows(0)
        assertTrue(ActionPreferences.isBlacklisted(preferences, "Ann"))
        // Ann's later message is dropped because she is blacklisted, so only Bob's conversation
        // appears.
        post("Ann", "again", 2000)
        post("Bob", "later", 3000)
        awaitRows(1)
        assertEquals("Bob", text(row(0), R.id.conversation_title))
    }

    @Test
    fun switchingOffAsksThenClears() {
        post("Ann", "one", 1000)
        open(R.id.nav_messages)
        awaitRows(1)
        // Tapping the switch only asks; the preference stays on until the dialog is confirmed.
        view(R.id.switchView).performClick()
        assertTrue(ActionPreferences.isEnabled(preferences))
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitRows(0)
        assertFalse(ActionPreferences.isEnabled(preferences))
        assertEquals(View.VISIBLE, view(R.id.emptyView).visibility)
    }

    @Test
    fun conversationListsNewestFirstSharesDeletesAndCloses() {
        post("Ann", "old", 1000)
        post("Ann", "new", 2000)
        open(R.id.nav_messages)
        // The arguments carry a Conversation built by hand (sender, count, last text, time) rather
        // than one read from the list.
        open(R.id.conversationDestination, ConversationDetailArgs.Builder(Conversation("Ann", 2, "new", 2000)).build().toBundle())
        awaitRows(2)
        assertEquals("new", text(row(0), R.id.message_text))

        // A tap shares the message text through a chooser that wraps an intent with EXTRA_TEXT.
        row(0).performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("new", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // Each long press plus confirm deletes one message; removing the last one sends the screen
        // back to nav_messages.
        row(0).performLongClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitRows(1)
        row(0).performLongClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { Navigation.findNavController(activity, R.id.content_frame).currentDestination!!.id == R.id.nav_messages }
    }
}
