/*
 * Records wall-clock timestamps for report events and keeps per-key Timer objects for staged
 * timings. recordEvent stamps the start for data type 4 and the end for type 6 on the event
 * itself, and also remembers the latest start in startTime unless the label is "0". recordLaunch
 * stores launch times, globally in lastTime and per event key in lastSendTimes, which
 * getTotalDuration and getLastTime later subtract. The Timer setters create the Timer for a key on
 * first use; removeTimer discards it. One instance is created lazily with double-checked locking.
 */
package com.belrenor.report;

import android.text.TextUtils;

import com.belrenor.timing.Timer;
import com.belrenor.event.LaunchEvent;
import com.belrenor.event.ReportEvent;
import com.belrenor.track.TimerKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 时间管理
 */
public class TimingTracker {

    private static final String TAG = "TimingTracker";

    /**
     * startTime and lastTime are plain fields shared by every caller; 0 means not yet recorded.
     */
    private long startTime; // 启动时刻
    private long lastTime;

    private final Map<String, Long> lastSendTimes;

    private final Map<String, Timer> timers;

    private static volatile TimingTracker instance;

    private TimingTracker() {
        super();
        startTime = 0;
        lastTime = 0;
        lastSendTimes = new ConcurrentHashMap<String, Long>();
        timers = new ConcurrentHashMap<String, Timer>();

    }

    public static TimingTracker getInstance() {
        if (instance == null) {
            synchronized (TimingTracker.class) {
                if (instance == null) {
                    instance = new TimingTracker();
                }
            }
        }
        return instance;
    }

    private boolean isSpecialType(ReportEvent reportEvent) {
        if (reportEvent.getEventId() == 66) {
            return true;
        }
        return false;
    }

    /**
     * Events without an event key or module id are not timed; recordEvent and recordLaunch return
     * early for them.
     */
    private boolean isInvalid(ReportEvent reportEvent) {
        return reportEvent == null || TextUtils.isEmpty(reportEvent.getEventKey()) || TextUtils.isEmpty(reportEvent.getModuleId());
    }

    /**
     * 判断某个event数据的标签是否为"0".
     *
     * @param reportEvent 数据对象
     * @return 如果标签为"0" 则返回true, 否则返回false
     */
    private boolean isZero(ReportEvent reportEvent) {
        // Any exception while reading the label is swallowed and treated as not "0".
        try {
            String label = reportEvent.getLabel();
            if (!TextUtils.isEmpty(label) && label.equals("0")) {
                return true;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return false;
    }

    /**
     * 获取周期的时间
     *
     * @return long 周期的时间 ,单位毫秒
     */
    public long getTotalDuration() {
        // Example: startTime 5000 and lastTime 3000 give 2000; if either is still 0 the result is
        // 0.
        if (lastTime != 0 && startTime != 0) {
            return startTime - lastTime;
        } else {
            return 0;
        }
    }

    /**
     * 获取当前活动的持续时间.
     *
     * @param reportEvent 输入的数据对象
     * @return long 当前活动的持续时间
     */
    public long getDuration(ReportEvent reportEvent) {
        if (reportEvent == null) {
            return 0;
        }

        // Stays 0 while the event's end is not recorded. Example: start 1000, end 1500 gives 500.
        long start = reportEvent.getStartTime();
        long end = reportEvent.getEndTime();
        return end != 0 ? end - start : 0;
    }

    /**
     * The second lookup under the lock makes concurrent first calls for a key share one Timer
     * instead of each storing its own.
     */
    public Timer getTimer(String mapKey) {
        Timer timer = timers.get(mapKey);
        if (timer == null) {
            synchronized (timers) {
                timer = timers.get(mapKey);
                if (timer == null) {
                    timer = new Timer();
                    timers.put(mapKey, timer);
                }
            }
        }

        return timer;

    }

    public String keyOf(TimerKey timerKey) {
        // Example: prefix "a" and suffix "b" give "a_ b", so callers must build keys through this
        // method to reach the same Timer.
        return timerKey.prefix + "_ " + timerKey.suffix;
    }

    /**
     * 记录当前活动的起始时间或退出时间，更新相应的数据.
     */
    public void recordEvent(int dataType, ReportEvent reportEvent) {
        if (isInvalid(reportEvent)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        switch (dataType) {
            case 6:
                reportEvent.markEnd(currentTime);
                break;
            case 4:
                if (!isZero(reportEvent)) {
                    startTime = currentTime;
                }
                reportEvent.markStart(currentTime);
                break;
        }
    }

    public void recordLaunch(LaunchEvent launchEvent, ReportEvent reportEvent) {
        if (launchEvent == null) {
            return;
        } else if (isInvalid(reportEvent)) {
            return;
        }

        String code = launchEvent.code;
        if (TextUtils.isEmpty(code)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        String phase = "1004634";
        // Only launch events whose code is exactly "1004634" and whose report event label is not
        // "0" update the launch times; later calls overwrite earlier ones.
        if (code.equals(phase) && !isZero(reportEvent)) {
            lastTime = currentTime;
            lastSendTimes.put(reportEvent.getEventKey(), currentTime);
        }
    }

    public void setResponseTime(String keyStr, long currentTime) {
        // Each setter overwrites one field of the key's Timer, creating the Timer if absent.
        getTimer(keyStr).responseTime = currentTime;
    }

    public long getLastTime(ReportEvent reportEvent) {
        if (reportEvent != null && !TextUtils.isEmpty(reportEvent.getEventKey())) {
            long startTime = reportEvent.getStartTime();
            // Example: a launch recorded at 2000 for this key and an event start of 2600 give 600;
            // the result is 0 if either is missing.
            Long lastSendTime = lastSendTimes.get(reportEvent.getEventKey());
            if (lastSendTime == null || lastSendTime == 0 || startTime == 0) {
                return 0;
            }
            return startTime - lastSendTime;
        }
        return 0;
    }

    public void removeTimer(String key) {
        timers.remove(key);
    }

    public void setRenderTime(String keyStr, long currentTime) {
        getTimer(keyStr).renderTime = currentTime;
    }

    public void setLoadTime(String keyStr, long currentTime) {
        getTimer(keyStr).loadTime = currentTime;
    }

    public void setCloseTime(String keyStr, long currentTime) {
        getTimer(keyStr).closeTime = currentTime;
    }

    public void setShowTime(String keyStr, long currentTime) {
        getTimer(keyStr).showTime = currentTime;
    }

    public void setRequestTime(String keyStr, long currentTime) {
        getTimer(keyStr).requestTime = currentTime;
    }

    public void setCreateTime(String keyStr, long currentTime) {
        getTimer(keyStr).createTime = currentTime;
    }
}
