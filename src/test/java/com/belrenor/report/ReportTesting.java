package com.belrenor.report;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrenor.config.ConfigManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import report.ReportServer;

/**
 * Test rule: each test's app gets its own dispatcher (the singleton would keep an earlier test's
 * app and its settings), with settings pointing at a report server of its own.
 */
public final class ReportTesting extends ExternalResource {

    public ReportServer server;
    public EventDispatcher dispatcher;
    public SharedPreferences settings;

    @Override
    protected void before() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The server is made anew for each test and stopped in after().
        server = new ReportServer(0);
        settings = app.getSharedPreferences(ConfigManager.PREFS, Context.MODE_PRIVATE);
        // Both upload paths point at this test's server before the dispatcher below is built.
        settings.edit().putString("report_url", server.url("/batch"))
                .putString("upload_target", server.url("/list")).commit();
        // Clearing the static instance makes getInstance build a dispatcher for this test's app.
        Field instance = EventDispatcher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        dispatcher = EventDispatcher.getInstance(app);
    }

    /**
     * Waits until the dispatcher's thread has run the tasks queued so far.
     */
    public void drain() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // The handler runs queued tasks in order, so the latch counts down only after the tasks
        // posted before it.
        dispatcher.handler.post(latch::countDown);
        // After 5 s it returns anyway, and the result of await is not checked.
        latch.await(5, TimeUnit.SECONDS);
    }

    /**
     * The next batch the server got, as "path body".
     */
    public String next() throws InterruptedException {
        // This waits up to 5000 ms. A null means nothing arrived, which fails the test.
        String batch = server.next(5000);
        assertNotNull("no batch reached the report server", batch);
        return batch;
    }

    /**
     * The batches received until every label has come, one per line.
     */
    public String await(String... labels) throws InterruptedException {
        StringBuilder received = new StringBuilder();
        for (String label : labels) {
            // Batches are read until the label shows up, and a label that never comes fails
            // through next() after 5 s.
            while (!received.toString().contains(label(label))) {
                received.append(next()).append('\n');
            }
        }
        return received.toString();
    }

    public static String label(String label) {
        // This matches the field as serialized with no space after the colon.
        return "\"label\":\"" + label + "\"";
    }

    @Override
    protected void after() {
        server.stop();
    }
}
