// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): no
// backend; the registration token is made locally once (kept in SharedPreferences when the app
// context is known, see FirebaseApp).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** A completed task holding the local token. */
    public Task<String> getToken() {
        return Tasks.forResult(FirebaseApp.getInstance().getOrCreateLocalValue("fcm_token"));
    }
}
