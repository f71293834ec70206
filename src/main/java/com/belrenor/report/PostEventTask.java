/*
 * Turns one event into a report item on the dispatcher's thread and, unless buildEvent returns
 * null, adds it to the pending batch, which addToBatch requires be touched only on that thread.
 * Data type, event and unique id are fixed at construction.
 */
package com.belrenor.report;

import com.belrenor.event.ReportEvent;
import com.belrenor.event.ReportItem;

/**
 * 在派发线程上把一个事件转成上报项并加入待发批次
 */
class PostEventTask implements Runnable {

    private final EventDispatcher dispatcher;
    private final int dataType;
    private final ReportEvent event;
    private final long uniqId;

    PostEventTask(EventDispatcher dispatcher, int dataType, ReportEvent event, long uniqId) {
        this.dispatcher = dispatcher;
        this.dataType = dataType;
        this.event = event;
        this.uniqId = uniqId;
    }

    @Override
    public void run() {
        // Null when a setting filters the event out.
        ReportItem item = dispatcher.buildEvent(dataType, event, uniqId);
        if (item != null) {
            dispatcher.addToBatch(item);
        }
    }
}
