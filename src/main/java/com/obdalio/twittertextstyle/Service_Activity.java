/*
 * Starts ChatHeadService, cancels notification 23588, the one MyBroadcastReceiver posts, and
 * finishes at once without setting any layout.
 */
package com.obdalio.twittertextstyle;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pd.lifestyle.ChatHeadService;

public class Service_Activity extends Activity{
    NotificationManager notificationManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, ChatHeadService.class));
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that is not showing has no effect.
        notificationManager.cancel(23588);
        this.finish();

    }

}
