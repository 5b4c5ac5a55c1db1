// Stand-in for Appsee analytics (com.appsee.Appsee): no recording and no backend; start() only
// remembers that it was called.
package com.appsee;

public final class Appsee {

    private static volatile boolean started;

    private Appsee() {
    }

    public static void start() {
        started = true;
    }

    /** Stand-in extra: whether start() was called. */
    public static boolean isStarted() {
        return started;
    }
}
