/*
 * Checks that TimingTracker stamps start and end times on events posted through the rule's
 * dispatcher, records a last send time from launch events, and keeps one timer per key.
 * SystemClock.sleep moves the instrumented clock exactly, so durations can be compared with exact
 * millisecond values.
 */
package com.belrenor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;

import com.belrenor.event.LaunchEvent;
import com.belrenor.event.ReportEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The report classes are instrumented, so their clock is Robolectric's and SystemClock.sleep moves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belrenor.report")
public class TimingTrackerTest {

    @Rule
    public final ReportTesting reports = new ReportTesting();
    private final TimingTracker tracker = TimingTracker.getInstance();

    /**
     * All events share id 66 and differ only in the key argument.
     */
    private static ReportEvent event(String key) {
        return new ReportEvent(66, "home", key, "1", null, null);
    }

    @Test
    public void dataTypes4Then6StampStartAndEnd() {
        ReportEvent event = event("play");
        reports.dispatcher.post(4, event);
        // Data type 4 only stamps the start, so the duration is still 0.
        assertEquals(0, tracker.getDuration(event));
        SystemClock.sleep(1500);
        reports.dispatcher.post(6, event);
        // Data type 6 stamps the end after the 1500 ms sleep, so end minus start is 1500.
        assertEquals(event.getStartTime() + 1500, event.getEndTime());
        assertEquals(1500, tracker.getDuration(event));
    }

    @Test
    public void launch1004634SetsTheLastSendTime() {
        ReportEvent event = event("launch");
        // Only the "1004634" launch is expected to set the time: 700 ms after it, getLastTime
        // reads 700 even though "1004635" came in between.
        tracker.recordLaunch(new LaunchEvent("1004634"), event);
        SystemClock.sleep(700);
        tracker.recordLaunch(new LaunchEvent("1004635"), event);
        reports.dispatcher.post(4, event);
        assertEquals(700, tracker.getLastTime(event));
        // Another key has no send time.
        ReportEvent other = event("other");
        reports.dispatcher.post(4, other);
        assertEquals(0, tracker.getLastTime(other));
    }

    @Test
    public void timersAreSharedPerKey() {
        tracker.setShowTime("a", 5);
        tracker.setCloseTime("a", 9);
        // Each call for a key returns the same timer object, so values set through setShowTime and
        // setCloseTime are read back from it.
        assertSame(tracker.getTimer("a"), tracker.getTimer("a"));
        assertEquals(5, tracker.getTimer("a").showTime);
        assertEquals(9, tracker.getTimer("a").closeTime);
        assertNotSame(tracker.getTimer("a"), tracker.getTimer("b"));
        tracker.removeTimer("a");
        // After removeTimer, getTimer hands out a new timer whose showTime is back at 0.
        assertEquals(0, tracker.getTimer("a").showTime);
    }
}
