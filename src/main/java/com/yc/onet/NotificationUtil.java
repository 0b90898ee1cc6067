/*
 * Schedules a series of reminder alarms that each fire MyReceiver with an id and a message, and
 * can cancel them again. add calls todayZero first, which sets the shared before19 flag that
 * decides whether the series starts today or tomorrow. cancelAll clears shown notifications and
 * rebuilds the same PendingIntents to remove pending alarms.
 */
package com.yc.onet;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class NotificationUtil {

    public static String[] text = {

            "Come back and try the latest levels!",
            "Try new levels and get your rewards!",
            "Knock knock! Here is Onet Connect with lots of interesting challenges!",
            "Whatever the weather is, Onet Connect is always waiting here!",
            "Play Onet Connect and have a wonderful time!",
            "It's been a long time! Come back and play all the challenges unlocked!"

    };

    private static boolean before19 = false;
    // day offsets at which reminders are scheduled
    static int[] days = { 0, 1, 2, 3, 6, 13 };

    /**
     * Returns local midnight of the current day in epoch milliseconds and, as a side effect, sets
     * before19 from the current hour.
     */
    static long todayZero() {
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(new Date());
        if (rightNow.get(Calendar.HOUR_OF_DAY) >= 19) {
            before19 = false;
        } else
            before19 = true;

        rightNow.set(Calendar.HOUR_OF_DAY, 0);
        rightNow.set(Calendar.MINUTE, 0);
        rightNow.set(Calendar.SECOND, 0);
        rightNow.set(Calendar.MILLISECOND, 0);
        return rightNow.getTime().getTime();
    }

    public static void add(Context context){
        try {
            Random random = new Random();
            long todayMidnight = todayZero();
            // At 19:00 or later every alarm moves one day on, so the first one is not already
            // past. Example: at 20:00 on a Monday the first alarm is Tuesday evening; at 10:00 it
            // is Monday evening.
            int offset = before19? 0: 1;



            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            for (int i = 0; i < days.length; i++){


                // The day part is computed in int before widening to long; its largest value, (13
                // + 1) * 86,400,000 = 1,209,600,000, stays below the int limit.
                long target = todayMidnight + (days[i] + offset) * 24 * 3600 * 1000 + (19*3600*1000 + random.nextInt(60) * 60 * 1000);

                Intent receiver = new Intent(context, MyReceiver.class)
                        .setAction(AndroidLauncher.class.getName());
                receiver.putExtra("id", i);

                // The first alarm draws from messages 0 to 2, the later ones from messages 3 to 5.
                if (i == 0)
                    receiver.putExtra("text", text[random.nextInt(3)]);
                else
                    receiver.putExtra("text", text[random.nextInt(3)+3]);

                // Request code i gives each alarm its own PendingIntent, so calling add again
                // replaces the alarms with the same codes instead of adding more.
                PendingIntent broadcast = PendingIntent.getBroadcast(context, i
                        , receiver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                am.set(AlarmManager.RTC_WAKEUP, target, broadcast);
                Log.i("Notification", "addNotification" + i);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static String appendTextRule(Random random, int idx) {

        int[] mids;
        if (idx == 0){
            if (before19)
                 mids = new int[]{1, 3, 4};
            else
                mids = new int[]{1, 2, 3, 4, };
        }
        else if (idx == 1)
            mids =  new int[]{1, 2, 3, 4, };
        else if (idx == 2 || idx == 3)
            mids =  new int[]{1, 2, 3, 4, 5};
        else
            mids = new int[]{5, 6, 7};

        int next = mids[random.nextInt(mids.length)] - 1;
        if (next < text.length)
            return text[next];
        else return "Tap here to play Neon Hockey and have fun!";

    }


    public static void cancelAll(Context context){
        NotificationManager man = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        man.cancelAll();

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < days.length; i++)
            am.cancel(makePendingIntent(context, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public static PendingIntent makePendingIntent(Context context, int id, int flag){
        return PendingIntent.getBroadcast(context, id
                , new Intent(context, MyReceiver.class).setAction(AndroidLauncher.class.getName())
                .putExtra("id", id), flag);
    }


}
