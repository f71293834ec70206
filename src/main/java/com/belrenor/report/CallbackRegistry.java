/*
 * Keeps a process-wide map from callback id to listener so that a listener registered under an id
 * runs once when that id is fired. The map is concurrent, and firing removes the entry before
 * invoking the listener, so a second fire with the same id does nothing.
 */
package com.belrenor.report;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 回调对象注册类
 */
public class CallbackRegistry {

    public interface Listener {

        void onFired(String callbackId);

    }

    private static volatile CallbackRegistry instance;

    private final Map<String, Listener> callbacks;

    private CallbackRegistry() {

        super();
        callbacks = new ConcurrentHashMap<String, Listener>(2);
    }

    public static CallbackRegistry getInstance() {

        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    public void register(String callbackId, Listener listener) {

        // Empty ids and null listeners are ignored; registering the same id again replaces the
        // earlier listener.
        if (!TextUtils.isEmpty(callbackId) && listener != null) {
            callbacks.put(callbackId, listener);
        }
    }

    public void fire(String callbackId) {

        if (TextUtils.isEmpty(callbackId)) {
            return;
        }

        Listener listener = callbacks.remove(callbackId);
        if (listener != null) {
            listener.onFired(callbackId);
        }
    }

}
