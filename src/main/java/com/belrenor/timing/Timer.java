/*
 * Mutable timestamps of one ad showing, each 0 until something sets it.
 */
package com.belrenor.timing;

/**
 * 一次广告展示的各个时刻(毫秒)
 */
public class Timer {

    public long createTime;
    public long requestTime;
    public long responseTime;
    public long loadTime;
    public long renderTime;
    public long showTime;
    public long closeTime;
}
