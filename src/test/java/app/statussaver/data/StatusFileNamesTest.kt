/*
 * Tests how StatusFileNames.createSavedStatus picks a save name for a video status. The same 1000
 * and 2 are passed to it and to buildFileName, so the generated names can be compared.
 */
package app.statussaver.data

import android.net.Uri
import com.jalrivo.statussaver.extensions.buildFileName
import com.jalrivo.statussaver.model.Status
import com.jalrivo.statussaver.model.StatusType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatusFileNamesTest {
    private val status = Status(Uri.parse("content://client/a.mp4"), "a.mp4", StatusType.VIDEO, 1, 2, "client", false)

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun saveName(name: String?) = StatusFileNames.createSavedStatus(status, name, 1000, 2).saveName

    @Test
    fun saveNames() {
        // A null or blank name falls back to the generated name.
        assertEquals(buildFileName(StatusType.VIDEO, 1000, 2), saveName(null))
        assertEquals(buildFileName(StatusType.VIDEO, 1000, 2), saveName("  "))
        // The status's extension is added when missing and kept when present, and leading dots are
        // stripped, so all three names become clip.mp4.
        assertEquals("clip.mp4", saveName("clip"))
        assertEquals("clip.mp4", saveName("clip.mp4"))
        assertEquals("clip.mp4", saveName("..clip"))
    }
}
