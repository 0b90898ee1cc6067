/*
 * Turns an alarm broadcast into a status-bar notification: the intent's "text" extra becomes the
 * body, the app name becomes the title, and "id" becomes the notification id, so a later broadcast
 * with the same id replaces the earlier notification. Tapping it opens AndroidLauncher. On Android
 * 8.0 and later a channel is created first through MyReceiverApiHelper, because notifications
 * without a channel are not shown there; older versions use NotificationCompat.Builder.
 */
package com.yc.onet;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class MyReceiver extends BroadcastReceiver {
    String ColorStr = "#ffffff";
    String channelID = "my_channel_01";
    String channelName = "ChessChannelName";
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            String appName = context.getResources().getString(R.string.app_name);
            String msg = intent.getStringExtra("text");
            // Creating a channel whose id already exists does not add a second one, so this runs
            // on every broadcast without piling up channels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MyReceiverApiHelper.prepare();
                NotificationChannel chan = MyReceiverApiHelper.createChannel(
                        channelID,
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(chan);
                MyReceiverApiHelper.prepareAlt();
                Notification.Builder builder = MyReceiverApiHelper.createBuilder(context, channelID);


                Intent nintent = new Intent(context,
                        AndroidLauncher.class);
                // Request code 0 is shared by every notification, so they all reuse one
                // PendingIntent and FLAG_UPDATE_CURRENT just refreshes it.
                PendingIntent pi = PendingIntent.getActivity(context,
                        0, nintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // A missing id extra falls back to 0.
                int id = intent.getIntExtra("id", 0);

                // The app's launcher icon is rendered to a bitmap because setLargeIcon takes a
                // Bitmap, not a Drawable.
                Bitmap icon = getBitmapFromDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
                builder.setSmallIcon(R.mipmap.notifacation)
                        .setLargeIcon(icon)
                        .setContentIntent(pi)
                        .setContentTitle(appName)
                        .setContentText(msg);

                Notification notification = builder.build();
                notificationManager.notify(id, notification);
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                Intent nintent = new Intent(context,
                        AndroidLauncher.class);
                PendingIntent pi = PendingIntent.getActivity(context,
                        0, nintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                int id = intent.getIntExtra("id", 0);

                Bitmap icon = getBitmapFromDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));

                builder.setSmallIcon(R.mipmap.notifacation)
                        .setLargeIcon(icon)
                        .setContentIntent(pi)
                        .setContentTitle(appName)

                        .setContentText(msg);

                Notification notification = builder.build();
                notificationManager.notify(id, notification);
            }
        }catch (Exception e){
            e.printStackTrace();
        }catch (NoClassDefFoundError e){

        }
    }
    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap; setBounds is needed
     * because a drawable paints only within its bounds. A drawable with no intrinsic size reports
     * -1, which makes createBitmap throw, and onReceive's catch then drops the notification.
     */
    private  Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }
}
