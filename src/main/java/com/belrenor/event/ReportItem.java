/*
 * Mutable holder pairing a data type and time with one event.
 */
package com.belrenor.event;

/**
 * 上报项: 数据类型、事件和时间
 */
public class ReportItem {

    public int dataType;
    public ReportEvent event;
    public long time;
}
