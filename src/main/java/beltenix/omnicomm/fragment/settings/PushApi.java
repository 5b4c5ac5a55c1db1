/*
 * Runs one HTTP call off the main thread to read or change a push-notification flag, then reports
 * the result to an OnCheckChanged callback. Before executing, callers set the base URL and the
 * session token, and optionally a status, through the setters. doInBackground sends GET /auth/me
 * when the status is empty; otherwise it POSTs the status to /auth/me/mobile_settings, with a
 * bearer header in both cases. The response text goes to onPostExecute, which reads
 * mobile_settings.pushEnabled, stores it as the current status and reports "1" as checked and
 * anything else as unchecked.
 */
package beltenix.omnicomm.fragment.settings;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class PushApi extends AsyncTask<String, String, String> {

    /**
     * Receives the parsed flag on the main thread in onPostExecute.
     */
    private final OnCheckChanged onCheckChanged;
    private String sessionId ="";
    /**
     * The empty string is the marker that picks the read request over the update request.
     */
    private String pushStatus ="";
    private String url = "";

    public PushApi(OnCheckChanged onCheckChanged) {
        this.onCheckChanged = onCheckChanged;
    }

    @Override
    protected String doInBackground(String[] params) {
        Log.d("logError", "PushApi 444 doInBackground " );
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("logError", "PushApi 333 message " + message  );
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        String responseString = "";

        try {

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .build();

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            Request request;
            // No status yet: read the current settings; otherwise send the new status
            if (pushStatus.equals("")) {
                request = new Request.Builder()
                        .url(url + "/auth/me")
                        .addHeader("authorization", "Bearer " + sessionId)
                        .build();

            } else {
                // The status is inserted verbatim into the JSON text, so "1" gives
                // {"pushEnabled":"1"}.
                RequestBody body = RequestBody.create(JSON, "{\"pushEnabled\":\"" + pushStatus + "\"}");

                // The later post(body) sets the method again with the JSON body, so that body is
                // what is sent.
                request = new Request.Builder()
                        .url(url + "/auth/me/mobile_settings")
                        .addHeader("authorization", "Bearer " + sessionId)
                        .method("POST", RequestBody.create(null, new byte[0]))
                        .post(body)
                        .build();
            }

            try {
                // A network failure leaves responseString empty, so onPostExecute changes nothing.
                responseString = FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string();
                Log.d("logError", "PushApi 000 " + responseString );
            } catch (IOException ex) {
                Log.d("logError", "PushApi 111 " + ex );
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            Log.d("logError", "PushApi 222 " + ex );
            // The exception message becomes the result; onPostExecute skips it when null, and if
            // it is not JSON the parse fails and the JSONException is caught.
            responseString = ex.getMessage();
        }

       return responseString;
    }


    @Override
    protected void onPostExecute(String response) {
        try {
            if (response != null && !response.equals("")) {
                JSONObject obj = new JSONObject(response);
                // Both the read and the update responses are parsed the same way and must contain
                // a mobile_settings object.
                String pushEnabled = obj.getJSONObject("mobile_settings").getString("pushEnabled");
                setPushStatus(pushEnabled);
                // Any value other than "1", including "0", unchecks.
                if (pushEnabled.equals("1")) {
                    onCheckChanged.setChecked(true);
                } else {
                    onCheckChanged.setChecked(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    protected void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    protected void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

    protected String getPushStatus() {
        return pushStatus;
    }

    protected void setUrl(String url) {
        this.url = url;
    }
}
