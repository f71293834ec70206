/*
 * Turns collected report events into report items and hands batches of them to senders. postEvent
 * drops null events and those isReportable rejects, runs the start/end hooks and timing for types
 * 4 and 6 under the event's lock, then queues a PostEventTask on the inherited handler. buildEvent
 * stamps an item and returns null when matchesFilter says to drop it. sendBatch picks the sender
 * from the configured upload mode. The single instance is created lazily with double-checked
 * locking on a volatile field.
 */
package com.belrenor.report;

import android.content.Context;
import android.text.TextUtils;

import com.belrenor.event.ReportEvent;
import com.belrenor.event.ReportItem;
import com.belrenor.batch.BatchSender;
import com.belrenor.sender.BaseSender;
import com.belrenor.sender.ListSender;
import com.belrenor.config.ConfigManager;
import com.belrenor.policy.ReportConfig;
import com.belrenor.state.AppState;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 事件派发器
 */
public class EventDispatcher extends BaseDispatcher<ReportItem> {

    private static volatile EventDispatcher instance;

    public static EventDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher(context);
                }
            }
        }
        return instance;
    }

    private EventDispatcher(Context context) {
        super(context);
    }

    /**
     * Returns true when the event should be dropped. Checks run in order: the global report
     * switch, the event-id blacklist held as a JSON array string, then the per-data-type label
     * filter. A blacklist that fails to parse is skipped silently and the label filter still
     * applies.
     */
    private boolean matchesFilter(int dataType, ReportEvent reportEvent, ReportConfig reportConfig) {
        // 开启时所有的事件都会被过滤掉
        if (AppState.getInstance().isReportDisabled()) {
            return true;
        } else {
            // 事件黑名单, 如果发现指定的事件存在于黑名单中, 那么就丢弃
            final String blockedEventIds = reportConfig.getBlockedEventIds();
            if (!TextUtils.isEmpty(blockedEventIds)) {
                try {
                    final JSONArray jsonArray = new JSONArray(blockedEventIds);
                    final int length = jsonArray.length();
                    // Ids are compared as strings, so blacklist entries 12 and "12" both match
                    // event id 12.
                    final String eventId = String.valueOf(reportEvent.getEventId());
                    for (int index = 0; index < length; ++index) {
                        if (TextUtils.equals(eventId, jsonArray.optString(index))) {
                            return true;
                        }
                    }
                } catch (Throwable e) {
                }
            }

            // 上报数据过滤
            final Map<String, String> filters = reportConfig.getLabelFilters();
            final String dataTypeKey = String.valueOf(dataType);
            // The label filter matches by substring: with filter "login,pay" for this data type,
            // label "pay" is dropped, so is "log", and so is any event with an empty label.
            if (filters != null && filters.containsKey(dataTypeKey)) {

                // 等于空也是不合法的值
                final String labelFilter = filters.get(dataTypeKey);
                if (!TextUtils.isEmpty(labelFilter)) {

                    final String eventLabel = reportEvent.getLabel();
                    if (TextUtils.isEmpty(eventLabel)) {
                        return true;
                    } else if (labelFilter.contains(eventLabel)) {
                        return true;
                    }

                }

            }
        }

        return false;
    }

    /**
     * 将收集的单个事件实体转成上报项实体, 被过滤时返回null
     *
     * @param dataType    数据类型
     * @param reportEvent 单个事件实体
     */
    final ReportItem buildEvent(int dataType, ReportEvent reportEvent, long uniqId) {
        final ConfigManager configManager = ConfigManager.getInstance();
        final ReportConfig reportConfig = configManager.getConfig();

        final ReportItem reportItem = new ReportItem();
        reportItem.dataType = dataType;
        reportItem.event = reportEvent;
        // A positive uniqId becomes the item time; post passes -1, so its items get the current
        // clock time.
        reportItem.time = uniqId > 0 ? uniqId : System.currentTimeMillis();

        // 过滤掉不需要存储的内容
        // Callers get null for filtered events and must handle it.
        if (matchesFilter(dataType, reportEvent, reportConfig)) {
            return null;
        }

        return reportItem;
    }

    /**
     * The event's own hook runs before TimingTracker stamps the time: type 6 gets beforeEnd then
     * markEnd, type 4 gets beforeStart then markStart; other types reach only recordEvent, which
     * leaves them unchanged.
     */
    private void prepareEvent(int dataType, ReportEvent reportEvent) {
        switch (dataType) {
            case 6:
                reportEvent.beforeEnd();
                break;
            case 4:
                reportEvent.beforeStart();
                break;
        }

        TimingTracker.getInstance().recordEvent(dataType, reportEvent);
    }

    /**
     * Decides whether an event is posted at all. Event id 67 and data types 4 and 6 always pass.
     * Other events need a nonzero id and a label; any extra or params then lets them through,
     * otherwise the configured rules for this type decide. A rule under key "0" applies to every
     * event id and takes precedence over an id-specific rule, and the label must be a substring of
     * the rule value. Example: rules {"0": "home,detail"} pass label "detail" and reject "cart";
     * an empty or missing rule rejects.
     */
    final boolean isReportable(int labelType, ReportEvent reportEvent) {
        int eventId = reportEvent.getEventId();
        // 下述"if"逻辑的含义：
        // !(labelType != 4 && labelType != 6),等价于(labelType == 4 || labelType == 6)
        if (eventId == 67) {
            return true;
        } else if (!(labelType != 4 && labelType != 6)) {
            return true;
        } else if (reportEvent.getEventId() != 0 &&
                TextUtils.isEmpty(reportEvent.getLabel()) == false) {
            if ((TextUtils.isEmpty(reportEvent.getExtra()) == false) ||
                    (TextUtils.isEmpty(reportEvent.getParams()) == false)) {
                return true;
            }
            ConfigManager configManager = ConfigManager.getInstance();
            ReportConfig reportConfig = configManager.getConfig();
            Map<String, String> rules = reportConfig.getReportRules(labelType);
            if (rules != null && rules.size() > 0) {
                String result = null;
                if (rules.containsKey("0")) {
                    result = rules.get("0");
                } else {
                    if (rules.containsKey(String.valueOf(reportEvent.getEventId()))) {
                        result = rules.get(String.valueOf(reportEvent.getEventId()));
                    }
                }

                if (TextUtils.isEmpty(result) ||
                        result.contains(reportEvent.getLabel()) == false) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 添加到事件列表中
     *
     * @param dataType    数据类型
     * @param reportEvent 事件对象
     */
    public void post(int dataType, ReportEvent reportEvent) {
        postEvent(dataType, reportEvent, -1);
    }

    /**
     * 记录事件时间后交给处理线程
     *
     * @param dataType    数据类型
     * @param reportEvent 事件对象
     */
    public void postEvent(final int dataType, final ReportEvent reportEvent, final long uniqId) {
        if (reportEvent == null) {
            return;
        }

        // Events the report rules reject are dropped here, before any timing.
        if (!isReportable(dataType, reportEvent)) {
            return;
        }

        // prepareEvent runs under the event's monitor so the hook and the timestamp for one event
        // object are not interleaved with another thread working on the same object.
        synchronized (reportEvent) {
            prepareEvent(dataType, reportEvent);
        }

        // Timing has already been recorded by this point, so with no handler the event is timed
        // but never queued.
        if (handler != null) {
            handler.post(new PostEventTask(this, dataType, reportEvent, uniqId));
        }
    }

    @Override
    protected void sendBatch(List<ReportItem> events) {
        final ConfigManager configManager = ConfigManager.getInstance();
        final ReportConfig reportConfig = configManager.getConfig();
        if (null != reportConfig) {
            final int uploadMode = reportConfig.getUploadMode();
            BaseSender sender;
            // Mode 1 sends only through ListSender, mode 2 sends the same list through both
            // BatchSender and ListSender, and any other mode goes through BatchSender alone;
            // without a config BatchSender gets mode 0.
            switch (uploadMode) {
                case 1:
                    sender = new ListSender(events);
                    sender.prepare(1, reportConfig.getUploadTarget());
                    sender.send(null);
                    break;

                case 2:
                    new BatchSender(context, reportConfig.getUploadMode(), events).send(0, null);
                    sender = new ListSender(events);
                    sender.prepare(2, reportConfig.getUploadTarget());
                    sender.send(null);
                    break;

                default:
                    new BatchSender(context, reportConfig.getUploadMode(), events).send(0, null);
                    break;
            }
        } else {
            new BatchSender(context, 0, events)
                    .send(0, null);
        }
    }
}
