package com.yc.onet;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;

/**
 * Keeps the API 26 classes NotificationChannel and the channel-id Builder constructor in one
 * place. Callers must check SDK_INT >= 26 before calling.
 */
@TargetApi(26)
public final class MyReceiverApiHelper {


    /**
     * Empty hooks, called just before the channel and builder are created.
     */
    @TargetApi(26)
    public static void prepare() {

    }


    public static void prepareAlt() {

    }

    /**
     * Creates a notification builder for the given channel.
     *
     * @param context   The context into which the notification should be build.
     * @param channelID The id of the channel the notification should have.
     * @return The notification builder.
     */
    @TargetApi(26)
    public static Notification.Builder createBuilder(Context context, String channelID) {
        return new Notification.Builder(context, channelID);
    }


    /**
     * Creates a notification channel.
     *
     * @param channelID   The id the channel should have.
     * @param channelName The name the channel should have.
     * @param importance  The importance the channel should have.
     * @return The created channel.
     */
    @TargetApi(26)
    public static NotificationChannel createChannel(
            String channelID, CharSequence channelName, int importance) {
        return new NotificationChannel(channelID, channelName, importance);
    }
}
