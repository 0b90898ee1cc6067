package com.yc.onet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.yc.onet.testing.GdxHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void goingToTheBackgroundSetsSixRemindersAtSevenInTheEveningAndOneFiringShowsANotification() {
        Application context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        GdxHarness phone = GdxHarness.launch();
        assertEquals(0, alarms.getScheduledAlarms().size());

        phone.withGlThread(phone.controller::pause);
        assertEquals(Arrays.asList(0, 1, 2, 3, 6, 13), dayOffsets(alarms.getScheduledAlarms()));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        }
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(Arrays.asList(NotificationUtil.text).contains(n.extras.getString(Notification.EXTRA_TEXT)));
        assertEquals(AndroidLauncher.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        phone.controller.resume();
        phone.frames(2);
        assertEquals(1, notifications.size());
        phone.close();
        assertEquals(0, notifications.size());
        assertEquals(6, alarms.getScheduledAlarms().size());
    }

    /** Days from today's midnight, less the first one's (0, or 1 once it is past 19:00). */
    private static List<Integer> dayOffsets(List<ShadowAlarmManager.ScheduledAlarm> alarms) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        List<Integer> days = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms)
            days.add((int) ((alarm.getTriggerAtMs() - midnight.getTimeInMillis()) / 86_400_000L));
        Collections.sort(days);
        int first = days.get(0);
        assertTrue(first == 0 || first == 1);
        days.replaceAll(d -> d - first);
        return days;
    }
}
