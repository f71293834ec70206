/*
 * Carries one report's fields, all fixed at construction, plus two mutable times stamped by
 * markStart and markEnd; beforeStart and beforeEnd are empty hooks a subclass may override.
 */
package com.belrenor.event;

/**
 * 单个上报事件: 事件id、模块、事件key、标签和附加内容, 以及开始与结束时刻
 */
public class ReportEvent {

    private final int eventId;
    private final String moduleId;
    private final String eventKey;
    private final String label;
    private final String extra;
    private final String params;
    /**
     * Both stay 0 until markStart or markEnd sets them, and each later call overwrites the value.
     */
    private long startTime;
    private long endTime;

    /**
     * The short form leaves module, event key, extra and params null.
     */
    public ReportEvent(int eventId, String label) {
        this(eventId, null, null, label, null, null);
    }

    /**
     * Values are stored as given; none is checked, so any String may be null.
     */
    public ReportEvent(int eventId, String moduleId, String eventKey, String label, String extra, String params) {
        this.eventId = eventId;
        this.moduleId = moduleId;
        this.eventKey = eventKey;
        this.label = label;
        this.extra = extra;
        this.params = params;
    }

    public int getEventId() {
        return eventId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getEventKey() {
        return eventKey;
    }

    public String getLabel() {
        return label;
    }

    public String getExtra() {
        return extra;
    }

    public String getParams() {
        return params;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * The time is stored as passed; the caller picks the clock and unit.
     */
    public void markStart(long time) {
        startTime = time;
    }

    public void markEnd(long time) {
        endTime = time;
    }

    /**
     * Hook run before a start (data type 4) is stamped; does nothing here.
     */
    public void beforeStart() {
    }

    /**
     * Hook run before an end (data type 6) is stamped; does nothing here.
     */
    public void beforeEnd() {
    }
}
