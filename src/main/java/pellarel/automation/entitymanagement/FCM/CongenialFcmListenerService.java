/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications.
 * onMessageReceived reads a title and message from the data payload and, only while the device has
 * a network connection, passes them to sendNotification. sendNotification builds a notification
 * that opens MainActivity when tapped. The deleted, sent and send-error callbacks just defer to
 * the base class.
 */
package pellarel.automation.entitymanagement.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.MainActivity;
import pellarel.automation.entitymanagement.R;

import java.util.Map;

public class CongenialFcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Only the data payload is read; a missing "title" or "message" key gives null, which is
        // passed on as is.
        Map dataMap = remoteMessage.getData();
        String title = (String) dataMap.get("title");
        String message = (String) dataMap.get("message");

        // Messages that arrive while Helper reports no network are dropped, not kept for later.
        if (Helper.isNetworkConnected(this)) {
            sendNotification(title, message);
        }
    }

    @Override
    public void onDeletedMessages()
    {
        super.onDeletedMessages();
    }


    @Override
    public void onMessageSent(String msgId)
    {
        super.onMessageSent(msgId);
    }

    @Override
    public void onSendError(String msgId, Exception e)
    {
        super.onSendError(msgId, e);
    }

    private void sendNotification(String title, String message)
    {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.appioc);
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and closes any activities above it
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // From Android 8 on a notification is shown only through a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("messages", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The channel ID must match the "messages" channel created above, or Android 8 and later
        // will not show the notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "messages")
                .setSmallIcon(R.drawable.appioc)
                .setLargeIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        // A fixed ID of 0 makes each new notification replace the previous one instead of adding
        // another.
        NotificationManagerCompat.from(this).notify(0, notificationBuilder.build());
    }
}
