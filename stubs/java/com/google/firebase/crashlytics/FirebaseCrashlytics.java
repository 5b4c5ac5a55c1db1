// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics): no
// backend; log messages are kept in memory (the latest 256).
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class FirebaseCrashlytics {

    private static final int MAX_LOGS = 256;
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final LinkedList<String> logs = new LinkedList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        logs.add(message);
        if (logs.size() > MAX_LOGS) logs.removeFirst();
    }

    /** Stand-in extra: the messages logged so far, oldest first. */
    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }
}
