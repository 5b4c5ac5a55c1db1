/*
 * Turns each incoming Firebase Cloud Messaging message into a status-bar notification that opens
 * ReportActivity when tapped. onCreate reads the channel id and name from string resources, gets
 * the NotificationManager, and on Android O or later registers the channel. onMessageReceived then
 * takes a new id from the shared counter and passes it to sendNotification, which builds the
 * notification on that channel. The counter and the channel strings are static, so every instance
 * of the service shares them.
 */
package beltenix.omnicomm.system;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.atomic.AtomicInteger;

import beltenix.omnicomm.activity.report.ReportActivity;

import ru.cydelio.omnicomm.R;

public class FbMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseIDService";
    private NotificationManager notificationManager;
    private static String channelId;
    private static String channelName;
    /**
     * The clock seeds the counter, and the cast keeps only the low 32 bits, so the start value can
     * be negative; incrementAndGet wraps around past Integer.MAX_VALUE rather than failing.
     */
    private static final AtomicInteger notificationCounter = new AtomicInteger((int) System.currentTimeMillis());

    public FbMessagingService() {
        super();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        channelId = getString(R.string.firebase_messages_channel_id);
        channelName = getString(R.string.firebase_messages_channel_name);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        Log.d(TAG, "onCreate " + " " );
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // getNotification() is null for data-only messages, and the body may be null too, so this
        // logging can throw; catching here keeps the notification below from being skipped.
        try {
            Log.d(TAG, "onMessageReceived " + remoteMessage.getNotification().getBody().toString());
        } catch (Exception e) {
            Log.d(TAG, "onMessageReceived Exception " + e );

        }

        // Builds a per-message id from a counter seeded by the clock, so messages arriving
        // together still get distinct ids.
        int idNotification = notificationCounter.incrementAndGet();
        sendNotification(remoteMessage, idNotification);
        super.onMessageReceived( remoteMessage );
    }

    private void sendNotification(RemoteMessage remoteMessage, int idNotification) {

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Log.d(TAG, "sendNotification ");

        Intent intent = new Intent(this, ReportActivity.class);
        // The "push" extra is added only when the data payload has a notification_id entry, so
        // ReportActivity may get no extra at all.
        if(remoteMessage.getData().get("notification_id") != null)
            intent.putExtra("push", remoteMessage.getData().get("notification_id"));

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= 23) {
            // The notification id doubles as the request code, so each notification keeps its own
            // PendingIntent; with FLAG_UPDATE_CURRENT a shared code would rewrite the extras of
            // earlier, still-visible notifications.
            pendingIntent = PendingIntent.getActivity(this, idNotification, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, idNotification,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // A data-only message still produces a notification, with an empty title and text.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(notification != null ? notification.getTitle() : "")
                .setContentText(notification != null ? notification.getBody() : "")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setChannelId(channelId)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // getSystemService may return null, in which case nothing is shown and no error is raised.
        if (notificationManager != null) {
            Notification newNotification = notificationBuilder.build();
            notificationManager.notify(idNotification, newNotification);
        }

    }

    /**
     * Runs only behind the SDK check in onCreate, because NotificationChannel exists only from API
     * 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(){
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

        channel.enableLights(true);
        channel.enableVibration(true);
        // On O and later the channel's own settings govern sound, so notifications here play no
        // sound even though the builder sets the default sound; that builder sound applies only
        // below O.
        channel.setSound(null,null);
        channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);
    }

}
