// Stand-in for Firebase (com.google.firebase.FirebaseApp): no Firebase project or backend; only keeps
// the application context (set by FirebaseAnalytics.getInstance / FirebaseMessagingService) and the
// locally made ids that the other Firebase stand-ins hand out.
package com.google.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FirebaseApp {

    private static final String PREFS = "firebase_standin";
    private static final FirebaseApp INSTANCE = new FirebaseApp();
    private static final Map<String, String> MEMORY_VALUES = new HashMap<>();
    private static Context applicationContext;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (applicationContext == null && context != null) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
        }
        return INSTANCE;
    }

    public static FirebaseApp getInstance() {
        return INSTANCE;
    }

    public synchronized Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Stand-in extra: a random id made once per key, kept in SharedPreferences when a context is
     * known, else in memory for the process.
     */
    public synchronized String getOrCreateLocalValue(String key) {
        if (applicationContext != null) {
            SharedPreferences prefs = applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String value = prefs.getString(key, null);
            if (value == null) {
                value = MEMORY_VALUES.containsKey(key) ? MEMORY_VALUES.get(key) : newValue();
                prefs.edit().putString(key, value).apply();
            }
            return value;
        }
        String value = MEMORY_VALUES.get(key);
        if (value == null) {
            value = newValue();
            MEMORY_VALUES.put(key, value);
        }
        return value;
    }

    private static String newValue() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
