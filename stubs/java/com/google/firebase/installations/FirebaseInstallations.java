// Stand-in for Firebase Installations (com.google.firebase.installations.FirebaseInstallations): no
// backend; the installation id is made locally once (see FirebaseApp).
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public final class FirebaseInstallations {

    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    private FirebaseInstallations() {
    }

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    /** A completed task holding the local installation id. */
    public Task<String> getId() {
        return Tasks.forResult(FirebaseApp.getInstance().getOrCreateLocalValue("installation_id"));
    }
}
