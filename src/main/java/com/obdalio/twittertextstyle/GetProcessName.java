/*
 * Accessibility service that watches window state changes and, while the WTS and SMARTSTYLE
 * preferences are both true, stores the foreground component in the static ACTNAME, which
 * CheckRunningApplicationReceiver reads. It then tests that name against three package prefixes.
 * With BUBBLE true, a match starts ChatHeadService and a miss stops it and cancels notification
 * 23588. With BUBBLE false, a match posts a custom notification under that id and a miss cancels
 * it.
 */
package com.obdalio.twittertextstyle;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

import pd.lifestyle.ChatHeadService;

import obdalio.preference.PSharedPreference;

public class GetProcessName extends AccessibilityService {

    /**
     * Starts as "pd" and keeps the last stored component until the next qualifying event replaces
     * it.
     */
    public static String ACTNAME = "pd";
    NotificationManager mNotificationManager;
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Only window state changes are requested; these fire when a new activity or dialog comes
        // to the front.
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        // The flag constant exists only from API 16, hence the version check; on older devices
        // flags stays 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            info.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
        setServiceInfo(info);

    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        if(event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // Both names are needed to build the ComponentName, so events missing either are
            // ignored and ACTNAME keeps its previous value.
            if(event.getPackageName() != null && event.getClassName() != null) {
                ComponentName componentName = new ComponentName(
                        event.getPackageName().toString(),
                        event.getClassName().toString()
                );
                // Both preferences default to false, so nothing is recorded or shown until both
                // have been stored as true.
                if (PSharedPreference.getBoolean(this, "WTS",false) && PSharedPreference.getBoolean(this, "SMARTSTYLE",false)){
                    // flattenToShortString gives "package/class", shortening the class to ".Name"
                    // when it begins with the package, so the string always starts with the
                    // package name.
                    ACTNAME = componentName.flattenToShortString();
                    Log.e("Act Name", "" + ACTNAME);
                    // BUBBLE defaults to true, so the chat-head path is taken unless BUBBLE was
                    // stored as false.
                    if (PSharedPreference.getBoolean(getApplicationContext(), "BUBBLE", true)){
                        // startsWith matches every package that begins with one of these prefixes,
                        // not only the exact package.
                        if (ACTNAME.startsWith("com.android.systemui")|| ACTNAME.startsWith("com.twitter") || ACTNAME.startsWith("com.obdalio.fbtextstyler"))
                        {
                            Intent i = new Intent(getApplicationContext(), ChatHeadService.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startService(i);
                        }else {
                            dismissNotification(getApplicationContext());
                        }

                    }else {
                            if (ACTNAME.startsWith("com.android.systemui") || ACTNAME.startsWith("com.twitter") || ACTNAME.startsWith("com.obdalio.fbtextstyler")) {
                                RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notification_layout);
                                contentView.setImageViewResource(R.id.image, R.drawable.wts_notification_icon);
                                Intent i = new Intent(getApplicationContext(), Text_Styler.class);
                                // Id 23588 is the same id cancelled in the branch below and in
                                // dismissNotification; all three must stay equal for cancel to
                                // remove this notification.
                                Notifier.createNotificationwithRemoteViewLayout(getApplicationContext(), i, contentView, R.drawable.wts_notification_icon, true, "My_Channel", "Title", "Desc",23588);
                                PSharedPreference.setBoolean(getApplicationContext(),"WTS",true);
                            }else {
                                // When another app comes to the front, N is stored as false and
                                // the notification under 23588 is removed.
                                PSharedPreference.setBoolean(getApplicationContext(),"N",false);
                                mNotificationManager = (NotificationManager) getApplicationContext()
                                        .getSystemService(NOTIFICATION_SERVICE);
                                mNotificationManager.cancel(23588);
                            }
                    }


                }
            }
        }
    }
    /**
     * Runs on every non-matching window change while BUBBLE is true. If the service is not
     * running, stopService just returns false, and cancel does nothing when no notification with
     * that id is shown.
     */
    protected void dismissNotification(Context mContext) {
        Intent i = new Intent(mContext, ChatHeadService.class);
        mContext.stopService(i);

        NotificationManager mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(23588);
    }
    @Override
    public void onInterrupt() {

    }

}
