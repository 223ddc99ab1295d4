/*
 * Handles a broadcast by reading three preference flags and picking one way to offer the styler:
 * starting ChatHeadService, posting an ongoing notification that opens Text_Styler, or scheduling
 * a repeating alarm that broadcasts to CheckRunningApplicationReceiver. "WTS" gates all three, so
 * nothing happens while it is off.
 */
package com.obdalio.twittertextstyle;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.RemoteViews;

import pd.lifestyle.ChatHeadService;

import obdalio.preference.PSharedPreference;

public class MyBroadcastReceiver extends BroadcastReceiver {
	NotificationManager mNotificationManager;

	@Override
	public void onReceive(final Context context, Intent intent) {

		// "WTS" defaults to false, so if the preference was never stored, no service, notification
		// or alarm is started.
		if (PSharedPreference.getBoolean(context, "WTS", false)) {
			if(!PSharedPreference.getBoolean(context, "SMARTSTYLE", false))
			{
				// "BUBBLE" defaults to true, so without a stored choice the chat-head service is
				// started rather than the notification.
				if (PSharedPreference.getBoolean(context, "BUBBLE", true)) {
					Intent i=new Intent(context,ChatHeadService.class);
					context.startService(i);
				}
				else {
					RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
					contentView.setImageViewResource(R.id.image,R.drawable.wts_notification_icon);
					contentView.setTextViewText(R.id.title, "Text styler for Whatsapp");
					Intent i=new Intent(context,Text_Styler.class);

					// The ongoing flag keeps the user from swiping it away; id 23588 is the one
					// Service_Activity cancels.
					Notifier.createNotificationwithRemoteViewLayout(context,i,contentView,R.drawable.wts_notification_icon,true,"My_Channel","Title","Desc",23588);

				}
			}
			else {
				// Getting the alarm manager
				AlarmManager alarmManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				// Creating a new intent which will be fired when the
				// alarm is woken up.
				try {
					// Request code 1111 with the same intent gives the same PendingIntent each
					// time, and setRepeating with an existing PendingIntent replaces that alarm
					// rather than adding a second one.
					Intent receiverIntent = new Intent(context,
							CheckRunningApplicationReceiver.class);

					// Creating a pending intent which will be invoked by the AlarmManger
					PendingIntent ServiceManagementIntent = PendingIntent
							.getBroadcast(context, 1111, receiverIntent, 0);

					// Setting an alarm which is inexact.
					alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
							SystemClock.elapsedRealtime(), 1000,
							ServiceManagementIntent);
				}catch (Exception e)
				{

				}

			}

		}

	}

}
