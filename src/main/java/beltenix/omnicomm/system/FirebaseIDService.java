/*
 * Keeps the latest Firebase messaging token in the static TOKEN, shared by all instances, and
 * updates it whenever onNewToken fires.
 */
package beltenix.omnicomm.system;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseIDService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseIDService";

    public static String TOKEN = "";

    @Override
    public void onNewToken(String refreshedToken) {
        TOKEN = refreshedToken;
        Log.d(TAG, "PUSH Refreshed token");
    }

    public String getToken(){
        String token;
        // An empty TOKEN means no refresh has arrived in this process. The token then comes from
        // FirebaseInstanceId and is returned without being stored in TOKEN.
        if (TOKEN.equals("")){
            token = FirebaseInstanceId.getInstance().getToken();
        }
        else
            token = TOKEN;
        return token;
    }
}
