/*
 * Pins TimeUtil's handling of text made of a date, a space and a time. getMinutesDiff gives the
 * first time minus the second in whole hours, and getDate and getTime return the two halves, with
 * fixed zero placeholders for bad input.
 */
package com.selsalio.autoapp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilTest {

    @Test
    public void hoursDateAndTimeOfAGoodTime() {
        // One day plus two and a half hours apart is 26.5 hours, reported as 26.
        assertEquals("26", TimeUtil.getMinutesDiff("2026-12-16 10:30:00", "2026-12-15 08:00:00"));
        // whole hours, truncated toward zero
        assertEquals("1", TimeUtil.getMinutesDiff("2026-12-16 10:30:00", "2026-12-16 09:00:00"));
        // Half an hour earlier gives -0.5, which truncates to 0 rather than -1.
        assertEquals("0", TimeUtil.getMinutesDiff("2026-12-16 09:30:00", "2026-12-16 10:00:00"));
        assertEquals("-2", TimeUtil.getMinutesDiff("2026-12-16 08:00:00", "2026-12-16 10:00:00"));
        assertEquals("2026-12-16", TimeUtil.getDate("2026-12-16 10:30:05"));
        assertEquals("10:30:05", TimeUtil.getTime("2026-12-16 10:30:05"));
    }

    @Test
    public void badInputGivesThePlaceholders() {
        // Text that does not parse, or null, gives 0 hours, and a string with no time part gives
        // the zero date.
        assertEquals("0", TimeUtil.getMinutesDiff("yesterday", "2026-12-16 10:00:00"));
        assertEquals("0", TimeUtil.getMinutesDiff(null, null));
        assertEquals("0000-00-00", TimeUtil.getDate("2026-12-16"));
        assertEquals("00:00:00", TimeUtil.getTime(null));
    }
}
