// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): no backend; the
// token is the FirebaseMessaging stand-in's locally made token.
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return FirebaseApp.getInstance().getOrCreateLocalValue("fcm_token");
    }
}
