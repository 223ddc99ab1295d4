/*
 * Builds its single centred TextView in code, with no layout file, and shows the app name above
 * "Version" plus the package's versionName.
 */
package com.obdalio.twittertextstyle;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * About screen: the app's name and version.
 */
public class Developer_About extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView about = new TextView(this);
        about.setGravity(Gravity.CENTER);
        about.setTextSize(20);
        String version = "";
        try {
            // If the package lookup fails, version stays empty and the text ends with "Version "
            // alone.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        about.setText(getString(R.string.app_name) + "\nVersion " + version);
        setContentView(about);
    }
}
