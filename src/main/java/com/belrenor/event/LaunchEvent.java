/*
 * Holds the stage code of one launch, fixed at construction.
 */
package com.belrenor.event;

/**
 * 启动事件, 以阶段代码区分
 */
public class LaunchEvent {

    public final String code;

    public LaunchEvent(String code) {
        this.code = code;
    }
}
