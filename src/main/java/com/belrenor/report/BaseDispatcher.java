package com.belrenor.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.belrenor.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 派发器基类: 在自己的线程上收集上报项, 成批交给 sendBatch
 */
public abstract class BaseDispatcher<T> {

    protected final Context context;

    protected final Handler handler;

    /**
     * Items waiting for the next flush. Touched only on the handler's thread.
     */
    private final List<T> batch = new ArrayList<T>();

    /**
     * sendBatch gets a copy. Clearing batch makes the next addToBatch queue a new flush.
     */
    private final Runnable flush = new Runnable() {
        @Override
        public void run() {
            List<T> items = new ArrayList<T>(batch);
            batch.clear();
            sendBatch(items);
        }
    };

    protected BaseDispatcher(Context context) {
        // Kept as the application context, so the dispatcher holds no activity.
        this.context = context.getApplicationContext();
        // The module's settings are read through this context.
        ConfigManager.getInstance().init(this.context);
        // Each dispatcher has its own thread, named after its class; flushes run there in order.
        HandlerThread thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Adds an item to the batch, on the handler's thread. The first item queues the flush, so
     * every item added before the flush runs goes out in the same batch.
     */
    void addToBatch(T item) {
        // E.g. three items added before the flush runs queue one flush and go out as one batch of
        // three.
        if (batch.isEmpty()) {
            handler.post(flush);
        }
        batch.add(item);
    }

    /**
     * 发送一批上报项
     */
    protected abstract void sendBatch(List<T> events);
}
