/*
 * Holds a prefix and suffix fixed at construction; equality is by object identity.
 */
package com.belrenor.track;

/**
 * 计时器的键: 前缀与后缀
 */
public class TimerKey {

    public final String prefix;
    public final String suffix;

    public TimerKey(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }
}
