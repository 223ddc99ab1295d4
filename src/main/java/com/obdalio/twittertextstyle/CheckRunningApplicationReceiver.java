/*
 * On each broadcast, reads the foreground component name last stored in GetProcessName.ACTNAME and
 * logs it, without acting on it further.
 */
package com.obdalio.twittertextstyle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import obdalio.extra.PLog;

public class CheckRunningApplicationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
			timerCheckForegroundApp(context);
	}

	// Returns the last foreground activity recorded by the accessibility service
	private String getProcessName(Context context) {
		String TopActivity = GetProcessName.ACTNAME;
		PLog.print("TOp App Name= "+TopActivity);

		return TopActivity;
	}

		/**
		 * Runs once per broadcast, not on a timer; until GetProcessName records a window, the
		 * logged value is "pd".
		 */
		public void timerCheckForegroundApp(Context context) {
		String Topapp = getProcessName(context);
			Log.e("Packagename = ", "" + Topapp);

	}
}
