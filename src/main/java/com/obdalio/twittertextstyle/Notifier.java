/*
 * Builds and posts notifications through NotificationCompat, either with a custom RemoteViews
 * layout or with plain text, each on the channel id passed in. On Android O and later each call
 * first creates the channel, named by the title argument, and then calls notify. Creating a
 * channel whose id already exists does not add a second channel. On earlier versions the
 * notification is posted directly. Posting with an id already in use replaces that notification,
 * so callers pick the id to decide between update and new entry.
 */
package com.obdalio.twittertextstyle;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import obdalio.extra.PLog;

public class Notifier {

    /**
     * Filled only on Android O and later by createNotificationwithRemoteViewLayout, with the
     * notifications active just before its own notify.
     */
    static StatusBarNotification[] notif;


    public static void createNotificationwithRemoteViewLayout(Context context, Intent notificationIntent, RemoteViews contentView, int icon, boolean ongoing, String channel_name, String title, String desc, int notification_id) {
        // Tapping the notification starts notificationIntent as an activity; request code 0 and
        // flags 0 are the same for every call.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        // A vibration pattern of a single 0 ms delay adds no vibration, and setDefaults(0) turns
        // off default sound, vibration and lights.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context,channel_name)
                        .setSmallIcon(icon)
                        .setOngoing(ongoing)
                        .setContent(contentView)
                        .setContentIntent(contentIntent)
                        .setVibrate(new long[]{0L})
                        .setDefaults(0);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance makes the notification silent on O and later.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channel_name, title, importance);
            channel.setDescription(desc);
            notif = notificationManager.getActiveNotifications();
            notificationManager.createNotificationChannel(channel);
            notificationManager.notify(notification_id, mBuilder.build());
        } else{
            // Pre-Oreo
            PLog.print("Android is Lower");
            notificationManager.notify(notification_id, mBuilder.build());
        }
    }

    public static void createNotificationSimple(Context context, Intent notificationIntent,  int icon, boolean ongoing, String channel_name, String title, String desc, int notification_id)
    {
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        // The title becomes the body text and desc the subtext, so the same strings also name and
        // describe the channel.
        Notification notifications = new NotificationCompat.Builder(context,channel_name)
                        .setSmallIcon(icon)
                        .setOngoing(ongoing)
                        .setContentIntent(contentIntent)
                        .setContentText(title)
                        .setSubText(desc)
                        .build();
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Default importance, unlike the layout variant, so this one may make a sound.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channel_name, title, importance);
            channel.setDescription(desc);
            notificationManager.createNotificationChannel(channel);
            notificationManager.notify(notification_id, notifications);
        } else{
            // Pre-Oreo
            PLog.print("Android is Lower");
            notificationManager.notify(notification_id, notifications);
        }
    }
}
