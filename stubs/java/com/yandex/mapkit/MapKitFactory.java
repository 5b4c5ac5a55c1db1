// Stand-in for Yandex MapKit (com.yandex.mapkit.MapKitFactory): MapKit is not served (it is a native map renderer).
// Keeps the API key and the single MapKit instance in memory; getInstance() works even before initialize().
package com.yandex.mapkit;

import android.content.Context;

public final class MapKitFactory {

    private static volatile String apiKey;
    private static volatile MapKit instance;

    private MapKitFactory() {
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static void initialize(Context context) {
        getInstance();
    }

    public static synchronized MapKit getInstance() {
        if (instance == null) {
            instance = new MapKit();
        }
        return instance;
    }
}
