/*
 * Tests plain Java helpers without Android. It covers which ApiResponse codes count as success and
 * what the mask clears. It also covers when DateUtils.formatRelative gives an absolute date, and
 * FileUtils path canonicalising, one-day age checks and size formatting.
 */
package app.util;

import static org.junit.Assert.*;

import app.net.ApiResponse;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.ocpsoft.prettytime.PrettyTime;

public class PlainUtilsTest {
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    @Test
    public void apiResponseSuccessCodesAndDefaultMask() {
        // 200, 201, 202 and 304 count as success while 204, 301 and 404 do not, so success is not
        // a plain 2xx range.
        for (int code : new int[]{200, 201, 202, 304}) assertTrue(new ApiResponse(code, null, null, null).isSuccess());
        for (int code : new int[]{204, 301, 404}) assertFalse(new ApiResponse(code, null, null, null).isSuccess());
        // With mask 12 both the throwable and the retry-after value are cleared. With mask 4 the
        // retry-after value of 30 survives.
        var cleared = new ApiResponse(500, "body", new Exception(), 30, 12, null);
        assertNull(cleared.getThrowable());
        assertNull(cleared.getRetryAfterSeconds());
        assertEquals(Integer.valueOf(30), new ApiResponse(500, "body", null, 30, 4, null).getRetryAfterSeconds());
    }

    @Test
    public void formatRelativeIsAbsoluteOnlyForDatesOlderThanTheUnit() {
        long old = System.currentTimeMillis() - 2 * HOUR;
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(old)),
                DateUtils.formatRelative(old, 0L, null, true, 3, null));
        long future = System.currentTimeMillis() + 48 * HOUR;
        assertEquals(new PrettyTime().format(new Date(future)), DateUtils.formatRelative(future, 0, TimeUnit.HOURS, false));
    }

    @Test
    public void fileUtilsPathAgeAndSize() throws IOException {
        assertEquals(new File("b").getCanonicalPath(), FileUtils.getSafePath(new File("a/../b")));
        long now = System.currentTimeMillis();
        assertTrue(FileUtils.isOlderThanOneDay(now - 25 * HOUR));
        assertFalse(FileUtils.isOlderThanOneDay(now - 23 * HOUR));
        // A time 25 hours ahead is not counted as older than a day.
        assertFalse(FileUtils.isOlderThanOneDay(now + 25 * HOUR));
        assertEquals("0 bytes", FileUtils.formatFileSize(0));
        // 1536 bytes shows as 1.5 KB, so each unit step is 1024.
        assertEquals("1.5 KB", FileUtils.formatFileSize(1536));
    }
}
