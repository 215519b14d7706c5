/*
 * Stand-in for the cafe SDK's com.naver.glink.android.sdk.internal.bus.BusRegistry (outside code,
 * not in this repository): one Otto event bus for the process.
 */
package com.naver.glink.android.sdk.internal.bus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BusRegistry {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }

    /** Hands the event to every subscriber registered for its type. */
    public static void post(Object event) {
        BUS.post(event);
    }
}
