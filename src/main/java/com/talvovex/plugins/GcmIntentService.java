package com.talvovex.plugins;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Handles the intents passed on by GcmBroadcastReceiver. Errors, deleted-message notices and
 * regular messages each become a notification.
 */
public class GcmIntentService extends IntentService {
    /**
     * All posts share this id, so each new notification replaces the previous one.
     */
    public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    private NotificationManager mNotificationManager;

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            // Filter messages based on message type; other types are ignored.
            if ("send_error".equals(messageType)) {
                sendNotification("content#Send error#" + extras.toString());
            } else if ("deleted_messages".equals(messageType)) {
                sendNotification("content#Deleted messages on server#" + extras.toString());
            // If it's a regular GCM message, do some work.
            } else if ("gcm".equals(messageType)) {
                // Post notification of received message.
                sendNotification(extras.getString("message"));
                Log.i("GameCenter", "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    // The message is "#"-separated: type, title, text and, unless the type is "content", a URL.
    private void sendNotification(String msg) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (msg == null) {
            return;
        }
        // String.split drops trailing empty parts. For example, "content#Hi#" gives only 2 parts,
        // so nothing is posted.
        String[] param = msg.split("#");
        // A type, a title and a text are required. Anything shorter is dropped without notice.
        if (param.length < 3) {
            return;
        }
        Intent resultIntent = new Intent(Intent.ACTION_VIEW);
        PendingIntent contentIntent;
        // For example, "content#Hi#Welcome" opens ADActivity. With any other type, a fourth part
        // is parsed as a URI and opened with ACTION_VIEW.
        if(param[0].equals("content") || param.length < 4){
        	Intent intent = new Intent(this, ADActivity.class);
        	// Request code 0 and flags 0 are used on both branches. The system reuses an existing
        	// PendingIntent that matches an equal intent.
        	contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        }
        else {
        	resultIntent.setData(Uri.parse(param[3]));
        	contentIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
        	
        }
        
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.app_icon)
        .setContentTitle(param[1])
        .setStyle(new NotificationCompat.BigTextStyle().bigText(param[2]))
        .setContentText(param[2])
        .setSound(alarmSound);
        
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
