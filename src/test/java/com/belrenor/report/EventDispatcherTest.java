/*
 * Checks which posted ReportEvents reach the report server that the ReportTesting rule starts, and
 * on which path, as upload_mode, blocked ids, the disable flag, label filters and report rules in
 * the shared settings change. Each test changes the settings, posts events with a data type, and
 * reads back batches as "path body" strings. Absence is checked against everything received up to
 * an awaited label, because a dropped event produces no batch to wait for.
 */
package com.belrenor.report;

import static com.belrenor.report.ReportTesting.label;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrenor.event.ReportEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Rule
    public final ReportTesting reports = new ReportTesting();

    /**
     * Every event from this helper has id 66, so only the data type and label vary.
     */
    private void post(int dataType, String label) {
        reports.dispatcher.post(dataType, new ReportEvent(66, label));
    }

    @Test
    public void id66ReachesTheServerByUploadMode() throws Exception {
        // With no upload_mode set, the event goes to the report_url path "/batch" with mode 0.
        post(4, "m0");
        String batch = reports.next();
        assertTrue(batch, batch.startsWith("/batch {\"mode\":0,") && batch.contains(label("m0")));

        // Mode 1 sends to the upload_target path "/list" instead.
        reports.settings.edit().putInt("upload_mode", 1).commit();
        post(6, "m1");
        batch = reports.next();
        assertTrue(batch, batch.startsWith("/list {\"mode\":1,") && batch.contains(label("m1")));

        reports.settings.edit().putInt("upload_mode", 2).commit();
        post(4, "m2");
        // In mode 2 one event yields two batches, and the startsWith check expects "/batch" to
        // come before "/list".
        batch = reports.next() + reports.next();
        assertTrue(batch, batch.startsWith("/batch {\"mode\":2,") && batch.contains("/list {\"mode\":2,"));
    }

    @Test
    public void otherIdsGoThroughTheReportRules() throws Exception {
        reports.dispatcher.post(4, new ReportEvent(12, "start"));
        // Data type 2 with id 12 has no rule, so "norule" is dropped, while id 67 passes on the
        // same data type.
        reports.dispatcher.post(2, new ReportEvent(12, "norule"));
        reports.dispatcher.post(2, new ReportEvent(67, "always"));
        String received = reports.await("start", "always");
        assertFalse(received, received.contains(label("norule")));
    }

    @Test
    public void settingsDropEvents() throws Exception {
        // The list mixes a string and a number; the numeric 66 is what blocks the events posted
        // here.
        reports.settings.edit().putString("blocked_event_ids", "[\"12\",66]").commit();
        post(4, "blocked");
        // Letting the dispatcher thread finish the post keeps the next settings change from racing
        // with it.
        reports.drain();
        reports.settings.edit().remove("blocked_event_ids").putBoolean("report_disabled", true).commit();
        post(4, "off");
        reports.drain();
        // The filter matches by substring: "b" is dropped, "abc" kept for data type 6 only.
        reports.settings.edit().putBoolean("report_disabled", false)
                .putString("label_filters", "{\"4\":\"abc,cd\"}").commit();
        post(4, "b");
        post(6, "abc");
        String received = reports.await("abc");
        for (String dropped : new String[]{"blocked", "off", "b"}) {
            assertFalse(received, received.contains(label(dropped)));
        }
    }

    @Test
    public void otherDataTypesNeedExtraOrARule() throws Exception {
        reports.settings.edit().putString("report_rules", "{\"1\":{\"66\":\"r1,r3\"}}").commit();
        // Data type 1 has a rule for id 66 allowing only "r1" and "r3", so "r2" is dropped.
        post(1, "r2");
        post(2, "r1");
        // This event has no rule on data type 2 but carries an extra, which is enough for it to
        // pass.
        reports.dispatcher.post(2, new ReportEvent(66, null, null, "x", "extra", null));
        post(1, "r1");
        String received = reports.await("x", "r1");
        assertFalse(received, received.contains(label("r2")));
        // "r1" does arrive from data type 1, so only its data type 2 copy is checked for absence.
        assertFalse(received, received.contains("\"dataType\":2,\"event\":{\"eventId\":66," + label("r1")));
    }
}
