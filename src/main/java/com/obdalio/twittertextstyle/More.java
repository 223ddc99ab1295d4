package com.obdalio.twittertextstyle;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import appdata.AppAdapter;
import appdata.AppDatabase;
import appdata.AppProgressDialog;
import appdata.Apppojo;
import appdata.SyncAppdata;

import java.util.ArrayList;

/**
 * Lists apps stored in AppDatabase. With a network it waits until SyncAppdata reports loaded
 * before building the list. Without one it shows whatever the local table already holds.
 */
public class More extends Activity {
	ListView listView;
	ImageView imgview;
	boolean isWaiting = true;
	Runnable runnable;
	Handler handler;
	int appCount;
	AppDatabase database;
	Apppojo[] appPojos;
	
	// for syncing the app data
	SyncAppdata syncAppdata;
	
	ArrayList<Apppojo> details = new ArrayList<Apppojo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.more_app_activity);

		// sync appdata
		syncAppdata=new SyncAppdata(this);
		
		imgview = findViewById(R.id.imageView1);
		listView = findViewById(R.id.listView1);

		if (isNetworkAvailable()) {
			// sync appdata loading
			AppProgressDialog.Show(More.this);
			
			handler = new Handler();
			runnable = new Runnable() {

				public void run() {

					// The isWaiting flag makes loadlistadapter run only once, even though the runnable
					// keeps being reposted.
					if (isWaiting) {
						if (syncAppdata.isLoaded()) {
							loadlistadapter();
							isWaiting=false;
						} else {
							// do nothing just wait for signal loading..
							Log.e("", "Loading...");
						}
					}
					// The runnable reposts itself every 1000 ms, so polling continues, even after
					// the list is loaded, until the screen is destroyed.
					handler.postDelayed(runnable, 1000);
				}
			};
			handler.postDelayed(runnable, 1000);
		} else {

			// with out Network it will load data from the local database and if it is empty then just close this activity.
			Toast.makeText(More.this, "No Connection", Toast.LENGTH_SHORT)
					.show();
			AppDatabase db = new AppDatabase(this);
			db.open();
			Cursor c = db.getall();
			// With no network and an empty local table there is nothing to show, so the activity
			// closes.
			if (c.getCount() != 0) {
				loadlistadapter();
			} else {
				finish();
			}
			c.close();
			db.close();

		}

		// onclick item of list
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The package id is the text after the last "=" in link, e.g. "...details?id=a.b"
				// gives "a.b". If link has no "=", lastIndexOf returns -1 and the whole link is
				// used.
				Uri uri = Uri.parse("market://details?id=" + appPojos[position].link.substring(appPojos[position].link.lastIndexOf("=") + 1));
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);

				} catch (ActivityNotFoundException e) {
					// When no app handles market: URIs, the stored link is opened as it is.
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(appPojos[position].link)));

				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		super.onDestroy();
	}

	// method for chekcking internet connectivity
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Only an active Wi-Fi or mobile network counts. Any other type, or no active network,
		// returns false.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null
				&& (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork
						.getType() == ConnectivityManager.TYPE_MOBILE))
			return true;
		return false;
	}

	public void loadlistadapter() {
		try {
			// appCount counts the rows actually filled. Only that many entries are copied into
			// details, so a failure partway through still lists the rows read before it.
			appCount=0;
			database = new AppDatabase(this);
			database.open();
			Cursor ca = database.getall();
			appPojos = new Apppojo[ca.getCount()];
			Log.e("", "" + ca.getCount());
			if (ca.moveToFirst()) {
				do {
					appPojos[appCount] = new Apppojo();
						appPojos[appCount].no = ca.getString(0);
						appPojos[appCount].name = ca.getString(1);
						appPojos[appCount].link = ca.getString(2);
						appPojos[appCount].image = ca.getString(3);
					appCount++;
					Log.e("", "" + appCount);
				} while (ca.moveToNext());

				if (ca != null && !ca.isClosed()) {
					ca.close();
				}

			}
			ca.close();

			database.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Cleared first so a repeated call does not duplicate entries.
		details.clear();
		for (int i = 0; i < appCount; i++) {
			details.add(appPojos[i]);
		}

		listView.setAdapter(new AppAdapter(details, More.this));
		
		// The progress dialog is only shown on the network path of onCreate, the one that makes
		// the handler, so it is only dismissed there.
		if(handler != null)
		 {
			 // sync appdata end loading 
			 AppProgressDialog.dismiss();
		 }
	}
}
