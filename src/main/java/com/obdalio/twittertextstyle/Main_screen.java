/*
 * Runs the app's main screen: it restores a saved theme colour and running state from preferences,
 * lets the user pick a theme, choose between a floating bubble service and a persistent
 * notification, and opt into accessibility-based detection, then switches the styler on or off.
 * The boolean preference "WTS" records whether the styler is running. StartService and
 * showNotifModeNotification set it, the off branch of the on/off button clears it, and while it is
 * set the checkbox and mode switch are disabled. Bubble mode may detour through the overlay
 * permission screen and finish in onActivityResult, and an interstitial ad loaded in onCreate is
 * shown after some starts if it is ready. Ten chained animations loop a sample text through
 * several typefaces with no end state.
 */
package com.obdalio.twittertextstyle;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import colorpicker.ColorPickerDialog;
import colorpicker.ColorPickerSwatch;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import pd.lifestyle.ChatHeadService;

import obdalio.decoration.PSetTypeface;
import obdalio.extra.PLog;
import obdalio.popup.PDialog;
import obdalio.popup.PToast;
import obdalio.preference.PSharedPreference;
import obdalio.screen.PIntent;
import obdalio.statusbar.PStatusBar;

/**
 * Activity that binds every view of the main layout in onCreate, so setAppTheme, StartService and
 * the notification helpers all rely on onCreate having run before them, which the activity
 * lifecycle provides for onResume.
 */
public class Main_screen extends AppCompatActivity {

    /**
     * Created and given its one load request in onCreate; every show call first checks isLoaded,
     * so a start made before loading finishes shows no ad.
     */
    InterstitialAd interstitialAds = null;
    /**
     * Gets its palette and initial selection in onCreate; its selection listener stores the colour
     * under "THEMECOLOR" and reapplies the theme at once.
     */
    final ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
    /**
     * Background drawables indexed by setAppTheme; the index order does not follow the palette
     * order, e.g. 0xff2b55c5 picks index 7 (frame_blue) while 0xfff72a04 picks index 5
     * (frame_red).
     */
    int[] frame = {R.drawable.frame_default, R.drawable.frame_orange, R.drawable.frame_pink, R.drawable.frame_green, R.drawable.frame_cyan, R.drawable.frame_red, R.drawable.frame_purple, R.drawable.frame_blue};
    TextView how;
    Button share, about;
    CheckBox chk_whatsapp;
    LinearLayout frame1;
    /**
     * Time of the last accepted tap on the colour image; it starts at 0, so the first tap always
     * passes the one-second check.
     */
    long clickedtimeforcolor;
    /**
     * Checked means bubble mode and unchecked means notification mode; its state and label are
     * kept in step with the "BUBBLE" preference.
     */
    Switch switch_bubble_notif;
    /**
     * Fetched from the system service each time before cancelling notification ID 23588, in the
     * off branch and in dismissNotification.
     */
    NotificationManager notificationManager;

    /**
     * Runs after onCreate and again each time the user comes back, e.g. from the accessibility or
     * overlay settings screens.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reread on every resume so the frames match the stored choice; the default 0xff12abe3
        // equals the picker and status-bar defaults, so a first launch gets frame[4].
        COLOR = PSharedPreference.getInteger(Main_screen.this, "THEMECOLOR", 0xff12abe3);
        setAppTheme(COLOR);

        // isAccessResume turns true only once the accessibility dialog has launched the settings
        // screen; from then on each resume overwrites the checkbox and "SMARTSTYLE" with the real
        // service state. If setChecked changes the box, its listener also fires: with the service
        // on, checking it finds the service enabled and just writes "SMARTSTYLE" true, so no
        // dialog appears.
        if (isAccessResume) {
            if (isAccessibilityServiceEnabled()) {
                PLog.print("Allowed");
                chk_whatsapp.setChecked(true);
                PSharedPreference.setBoolean(Main_screen.this, "SMARTSTYLE", true);
            } else {
                PLog.print("No.");
                chk_whatsapp.setChecked(false);
                PSharedPreference.setBoolean(Main_screen.this, "SMARTSTYLE", false);
            }
        }
    }

    /**
     * Theme colour as last read in onResume; setAppTheme works from its argument instead, so
     * picker choices apply without touching this field.
     */
    int COLOR;

    /**
     * Maps each of the eight palette colours to one frame drawable and puts it behind the same
     * seven views; a colour outside the eight leaves all backgrounds as they were but still
     * recolours the title.
     */
    private void setAppTheme(int color) {
        PLog.print("Color = " + color);
        // Example: the default 0xff12abe3 hits the case below that uses frame[4], which is
        // R.drawable.frame_cyan, for all seven views.
        switch (color) {
            case 0xfffb910d:
                designyourtext.setBackgroundResource(frame[1]);
                frame1.setBackgroundResource(frame[1]);
                textView2_bg.setBackgroundResource(frame[1]);
                about.setBackgroundResource(frame[1]);
                more.setBackgroundResource(frame[1]);
                share.setBackgroundResource(frame[1]);
                colorImageview.setBackgroundResource(frame[1]);
                break;
            case 0xfff9038e:
                designyourtext.setBackgroundResource(frame[2]);
                frame1.setBackgroundResource(frame[2]);
                textView2_bg.setBackgroundResource(frame[2]);
                about.setBackgroundResource(frame[2]);
                more.setBackgroundResource(frame[2]);
                share.setBackgroundResource(frame[2]);
                colorImageview.setBackgroundResource(frame[2]);
                break;
            case 0xff55b202:
                designyourtext.setBackgroundResource(frame[3]);
                frame1.setBackgroundResource(frame[3]);
                textView2_bg.setBackgroundResource(frame[3]);
                about.setBackgroundResource(frame[3]);
                more.setBackgroundResource(frame[3]);
                share.setBackgroundResource(frame[3]);
                colorImageview.setBackgroundResource(frame[3]);
                break;
            case 0xff12abe3:
                designyourtext.setBackgroundResource(frame[4]);
                frame1.setBackgroundResource(frame[4]);
                textView2_bg.setBackgroundResource(frame[4]);
                about.setBackgroundResource(frame[4]);
                more.setBackgroundResource(frame[4]);
                share.setBackgroundResource(frame[4]);
                colorImageview.setBackgroundResource(frame[4]);
                break;
            case 0xff2b55c5:
                designyourtext.setBackgroundResource(frame[7]);
                frame1.setBackgroundResource(frame[7]);
                textView2_bg.setBackgroundResource(frame[7]);
                about.setBackgroundResource(frame[7]);
                more.setBackgroundResource(frame[7]);
                share.setBackgroundResource(frame[7]);
                colorImageview.setBackgroundResource(frame[7]);
                break;
            case 0xfff72a04:
                designyourtext.setBackgroundResource(frame[5]);
                frame1.setBackgroundResource(frame[5]);
                textView2_bg.setBackgroundResource(frame[5]);
                about.setBackgroundResource(frame[5]);
                more.setBackgroundResource(frame[5]);
                share.setBackgroundResource(frame[5]);
                colorImageview.setBackgroundResource(frame[5]);
                break;
            case 0xffa625c2:
                designyourtext.setBackgroundResource(frame[6]);
                frame1.setBackgroundResource(frame[6]);
                textView2_bg.setBackgroundResource(frame[6]);
                about.setBackgroundResource(frame[6]);
                more.setBackgroundResource(frame[6]);
                share.setBackgroundResource(frame[6]);
                colorImageview.setBackgroundResource(frame[6]);
                break;
            // 0xff065e52 is the one palette colour that uses frame[0], the default frame.
            case 0xff065e52:
                designyourtext.setBackgroundResource(frame[0]);
                frame1.setBackgroundResource(frame[0]);
                textView2_bg.setBackgroundResource(frame[0]);
                about.setBackgroundResource(frame[0]);
                more.setBackgroundResource(frame[0]);
                share.setBackgroundResource(frame[0]);
                colorImageview.setBackgroundResource(frame[0]);
                break;
        }
        // Applied for any colour, including one that matched no case above.
        title.setTextColor(color);

        // The checkbox is disabled while the styler is running
        if (!chk_whatsapp.isEnabled())
            PStatusBar.changeColor(getWindow(), color);
    }

    /**
     * Serves both as the tap target that opens the colour picker and as one of the views
     * setAppTheme reframes.
     */
    ImageView colorImageview;

    /**
     * While the guide image is showing, Back only hides it; a second Back then reaches the normal
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (guide1.getVisibility() == View.VISIBLE) {
            guide1.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Set just before the accessibility settings screen is launched and reset only in onCreate, so
     * onResume syncs the checkbox only after that launch.
     */
    boolean isAccessResume = false;

    // Returns true when this app's accessibility service (GetProcessName) is enabled in the system settings
    public boolean isAccessibilityServiceEnabled() {
        // Full component name as the system lists it. With package name P it reads
        // "P/com.obdalio.twittertextstyle.GetProcessName", and a list entry must match it
        // ignoring case.
        String selfName = getPackageName() + "/" + GetProcessName.class.getCanonicalName();
        // Stays 0 when the setting is missing, so the catch path falls through to the disabled
        // branch and the method returns false.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v("App", "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("App", "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        // Splits the enabled-services setting, a colon-separated list of component names.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        // Any value other than 1, including the 0 default, skips the list and yields false.
        if (accessibilityEnabled == 1) {
            Log.v("App", "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // A null list also yields false, so the service counts as on only when its exact name
            // is present.
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                // Example: a value of "a/b.One:P/com.obdalio.twittertextstyle.GetProcessName"
                // splits into two entries; the first fails the match and the second returns true.
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    Log.v("App", "-------------- > accessibilityService :: " + accessibilityService + " " + selfName);
                    if (accessibilityService.equalsIgnoreCase(selfName)) {
                        Log.v("App", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v("App", "***ACCESSIBILITY IS DISABLED***");
        }
        return false;
    }

    /**
     * Opens the More activity; also one of the views setAppTheme reframes.
     */
    Button more;

    /**
     * Binds views, restores the saved mode and running state, wires every listener and starts the
     * text animation loop; setAppTheme is not called here but in onResume, which follows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ad object exists before any start path can reach a show call, and its single load
        // request is made further down.
        interstitialAds = new InterstitialAd(Main_screen.this);
        interstitialAds.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        chk_whatsapp = findViewById(R.id.chk_whatsapp);
        // Cleared on each creation so only a settings launch from this instance makes onResume
        // sync the checkbox.
        isAccessResume = false;
        switch_bubble_notif = findViewById(R.id.switch_bubble_notif);

        // "BUBBLE" defaults to true, so a first launch shows bubble mode checked.
        if (PSharedPreference.getBoolean(Main_screen.this, "BUBBLE", true)) {
            switch_bubble_notif.setChecked(true);
            switch_bubble_notif.setText("Bubble  ");
        } else {
            switch_bubble_notif.setChecked(false);
            switch_bubble_notif.setText("Notification  ");
        }

        // Persists the chosen mode and relabels the switch; it also fires on the setChecked(false)
        // calls in the on/off handler, writing "BUBBLE" false there as well.
        switch_bubble_notif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    PSharedPreference.setBoolean(Main_screen.this, "BUBBLE", true);
                    PToast.showT(Main_screen.this, "Bubble Mode");
                    switch_bubble_notif.setText("Bubble  ");
                } else {
                    PSharedPreference.setBoolean(Main_screen.this, "BUBBLE", false);
                    PToast.showT(Main_screen.this, "Notification Mode");
                    switch_bubble_notif.setText("Notification  ");
                }
            }
        });

        // Closing the ad triggers nothing here; loadAd is called only once, in onCreate.
        interstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });

        how = findViewById(R.id.how);
        title =findViewById(R.id.textView1);
        // Opens a fixed web page in whatever app handles ACTION_VIEW for that link.
        how.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.videos.example/app_videos_pages/fbts.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                        .build();

        interstitialAds.loadAd(adRequest);


        guide1 = findViewById(R.id.guide1);
        onoff = findViewById(R.id.onoff);

        // The status bar starts black; setAppTheme later recolours it only while the checkbox is
        // disabled, i.e. while the styler is marked running.
        PStatusBar.changeColor(getWindow(), Color.BLACK);

        more = findViewById(R.id.more);
        about = findViewById(R.id.about);
        share = findViewById(R.id.share);
        colorImageview = findViewById(R.id.color);
        frame1 = findViewById(R.id.frame1);
        textView2_bg = findViewById(R.id.textView2_bg);
        moretextstyle = findViewById(R.id.textView3);

        // Five fade-ins and five fade-outs are loaded as separate instances because each step
        // needs its own listener to start the next one.
        fadein1 = AnimationUtils.loadAnimation(this, R.anim.fadeinsquarein);
        fadein2 = AnimationUtils.loadAnimation(this, R.anim.fadeinsquarein);
        fadein3 = AnimationUtils.loadAnimation(this, R.anim.fadeinsquarein);
        fadein4 = AnimationUtils.loadAnimation(this, R.anim.fadeinsquarein);
        fadein5 = AnimationUtils.loadAnimation(this, R.anim.fadeinsquarein);
        fadeout1 = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);
        fadeout2 = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);
        fadeout3 = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);
        fadeout4 = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);
        fadeout5 = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);

        designyourtext = findViewById(R.id.textView2);
        // Starts the loop: fadein1, fadeout1, fadein2 and so on up to fadeout5, which restarts
        // fadein1.
        designyourtext.startAnimation(fadein1);

        // The checkbox listener is attached only further down, so restoring the saved "SMARTSTYLE"
        // value here fires no dialog; when the service is off the box keeps whatever the layout
        // sets.
        if (isAccessibilityServiceEnabled()) {
            chk_whatsapp.setChecked(PSharedPreference.getBoolean(Main_screen.this, "SMARTSTYLE", false));
        }

        // The eight palette colours are exactly the eight cases in setAppTheme, so every pick gets
        // a matching frame; the stored colour becomes the initial selection.
        colorPickerDialog.initialize(
                R.string.color_picker_default_title,
                new int[]{
                        0xfffb910d,
                        0xfff9038e,
                        0xff55b202,
                        0xff12abe3,
                        0xff065e52,
                        0xffa625c2,
                        0xfff72a04,
                        0xff2b55c5,
                }, PSharedPreference.getInteger(this, "THEMECOLOR", 0xff12abe3), 4, 2);
        // Stores the pick first so the next onResume rereads the same colour, then applies it
        // without waiting for a resume.
        colorPickerDialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {

            @Override
            public void onColorSelected(int color) {
                PLog.print("Color =  " + color);
                PSharedPreference.setInteger(Main_screen.this, "THEMECOLOR", color);
                setAppTheme(color);
            }

        });
        colorImageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Ignore repeated taps within one second
                if (System.currentTimeMillis() - clickedtimeforcolor > 1000) {
                    clickedtimeforcolor = System.currentTimeMillis();
                    colorPickerDialog.show(getSupportFragmentManager(), "colorpicker");
                }
            }
        });

        // Restores a running styler at launch: "WTS" set means it was on, and "BUBBLE" chooses
        // between restarting the bubble service or reposting the notification. Controls are
        // disabled before the start call so the mode can't be changed mid-run.
        if (PSharedPreference.getBoolean(Main_screen.this, "WTS", false)) {
            if (PSharedPreference.getBoolean(Main_screen.this, "BUBBLE", true)) {
                onoff.setImageResource(R.drawable.on);
                chk_whatsapp.setEnabled(false);
                switch_bubble_notif.setEnabled(false);
                // On API 23 and above without overlay permission this opens the permission screen
                // again rather than starting the service.
                startBubbleMode();
            } else {
                onoff.setImageResource(R.drawable.on);
                chk_whatsapp.setEnabled(false);
                switch_bubble_notif.setEnabled(false);
                showNotifModeNotification();
            }
        } else {
            // Not running: the off image shows and both controls can be changed.
            onoff.setImageResource(R.drawable.off);
            chk_whatsapp.setEnabled(true);
            switch_bubble_notif.setEnabled(true);
        }

        // Opt-in for accessibility-based detection; checking it asks for the service and
        // unchecking it clears "SMARTSTYLE".
        chk_whatsapp.
                setOnCheckedChangeListener(new
                                                   CompoundButton.OnCheckedChangeListener() {
                                                       @Override
                                                       public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                           // The dialog is built on every check but shown only
                                                           // when the service is not yet enabled; otherwise the
                                                           // check is simply stored.
                                                           if (isChecked) {
                                                               AlertDialog alertDialog = new AlertDialog.Builder(Main_screen.this).create();
                                                               alertDialog.setTitle("Access to Accesssibility Settings");
                                                               alertDialog.setCancelable(false);
                                                               alertDialog.setMessage("In next step...\nAccessibility setting will be open. by turning on accessiblity settings for this app will allow this app to get Front app name. \nThe use of front app name/package will allow this app to check if Twitter is on screen or not.\n Accessiblity access will only allow to get Front app name.\n\n*Here front app means the app which is currently running on Screen.");
                                                               alertDialog.setButton(
                                                                       AlertDialog.BUTTON_POSITIVE, "Ok",
                                                                       new DialogInterface.OnClickListener() {
                                                                           public void onClick(DialogInterface dialog, int which) {
                                                                               dialog.dismiss();
                                                                               Intent settingsIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                                                               Toast.makeText(Main_screen.this, "Accessibility Settings\nTurn ON for Text Styler for Twitter", Toast.LENGTH_LONG).show();
                                                                               try {
                                                                                   // Set before startActivity so the onResume after
                                                                                   // returning syncs the box; if no settings screen
                                                                                   // exists the exception is swallowed and the flag
                                                                                   // stays set.
                                                                                   isAccessResume = true;
                                                                                   startActivity(settingsIntent);
                                                                               } catch (ActivityNotFoundException e) {
                                                                               }
                                                                               // Unchecks right away, which reruns this listener
                                                                               // with false and writes "SMARTSTYLE" false; the real
                                                                               // state comes back through onResume once the user
                                                                               // returns.
                                                                               chk_whatsapp.setChecked(false);
                                                                           }
                                                                       });
                                                               alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                                                   public void onClick(DialogInterface dialog, int which) {
                                                                       dialog.dismiss();
                                                                       // Cancelling also unchecks, so the box never stays
                                                                       // checked without the service.
                                                                       chk_whatsapp.setChecked(false);
                                                                   }
                                                               });

                                                               if (!isAccessibilityServiceEnabled()) {
                                                                   alertDialog.show();
                                                               } else {
                                                                   PSharedPreference.setBoolean(Main_screen.this, "SMARTSTYLE", true);
                                                               }
                                                           } else {
                                                               // An unchecked box always clears the stored opt-in.
                                                               PSharedPreference.setBoolean(Main_screen.this, "SMARTSTYLE", false);
                                                           }
                                                       }
                                                   });

        // Shows a static, non-cancelable message that only its OK button closes.
        moretextstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Main_screen.this);
                builder.setMessage("More text style will be added Soon. Keep updated with Twitter Text Style app.! \n Happy Chatting...")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the about screen through the helper in obdalio.screen.
                PIntent.goNewScreen(Main_screen.this, Developer_About.class);
            }
        });

        // Tapping the guide image hides it, matching what Back does.
        guide1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide1.setVisibility(View.GONE);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text share through the system chooser; the body is fixed text.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = ": Twitter Text Styler :\nNow you Can Just Style Your Text while Chatting & Sharing Post in Twitter. You can Make Variety of Text Style Like...\n\u24e3\u24d7\u24d8\u24e2  \n Download it via Google Play  \n https://play.google.com/store/apps/details?id=com.obdalio.twittertextstyle";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });


        // Toggles the styler: with "WTS" unset it runs a start path chosen by the checkbox and
        // switch, with "WTS" set it runs the stop path.
        onoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PSharedPreference.getBoolean(Main_screen.this, "WTS", false)) {

                    // Unchecked box means start at once in the chosen mode; a checked box goes
                    // through a confirmation dialog in the else branch.
                    if (!chk_whatsapp.isChecked()) {

                        if (switch_bubble_notif.isChecked()) {
                            // On API 26 and above bubble mode is refused: the mode is forced to
                            // notification, the switch is disabled, and performClick reruns this
                            // handler. Trace: "WTS" is still false, the box is unchecked, the
                            // switch is now unchecked, so the rerun reaches
                            // showNotifModeNotification.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                };
                                PDialog.showSimple(Main_screen.this, listener, "Error !", "Bubble Mode isn't work with your Android Version,\n\nPlease Use Notification Mode.", "Ok", "");
                                PSharedPreference.setBoolean(Main_screen.this, "BUBBLE", false);
                                PToast.showT(Main_screen.this, "Notification Mode");
                                switch_bubble_notif.setChecked(false);
                                switch_bubble_notif.setText("Notification  ");
                                switch_bubble_notif.setEnabled(false);
                                onoff.performClick();
                                // Returns so this invocation does not also start bubble mode after
                                // the rerun has handled the start.
                                return;
                            }
                            // May only open the overlay permission screen; the service then starts
                            // from onActivityResult.
                            startBubbleMode();
                            // The guide is shown once ever, as "GUIDEDISPLAY" flips to false; on
                            // API 23 and above it appears only when the permission was already
                            // granted, i.e. when startBubbleMode started the service right away.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (Settings.canDrawOverlays(Main_screen.this)) {
                                    if (PSharedPreference.getBoolean(Main_screen.this, "GUIDEDISPLAY", true)) {
                                        guide1.setVisibility(View.VISIBLE);
                                        PSharedPreference.setBoolean(Main_screen.this, "GUIDEDISPLAY", false);
                                    }
                                }
                            } else {
                                if (PSharedPreference.getBoolean(Main_screen.this, "GUIDEDISPLAY", true)) {
                                    guide1.setVisibility(View.VISIBLE);
                                    PSharedPreference.setBoolean(Main_screen.this, "GUIDEDISPLAY", false);
                                }
                            }
                        } else {
                            showNotifModeNotification();
                        }
                    } else {
                        // Same API 26 refusal as above; the rerun, with the switch now unchecked,
                        // passes this check and reaches the confirmation dialog in notification
                        // mode.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (switch_bubble_notif.isChecked()) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                };
                                PDialog.showSimple(Main_screen.this, listener, "Error !", "Bubble Mode isn't work with your Android Version,\n\nPlease Use Notification Mode.", "Ok", "");
                                PSharedPreference.setBoolean(Main_screen.this, "BUBBLE", false);
                                PToast.showT(Main_screen.this, "Notification Mode");
                                switch_bubble_notif.setChecked(false);
                                switch_bubble_notif.setText("Notification  ");
                                switch_bubble_notif.setEnabled(false);
                                onoff.performClick();
                                return;
                            }
                        }

                        // The start waits for OK; the dialog has no cancel button and can't be
                        // dismissed otherwise, so the user must confirm.
                        AlertDialog.Builder alert = new AlertDialog.Builder(Main_screen.this);
                        alert.setCancelable(false);
                        alert.setTitle("Congratulations !!!");
                        alert.setMessage("Now Textstyler will only appear when Twitter is going on screen.\n\nClick \"Ok\" and Screen will be close and Styler Bubble will be Popup.");
                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the switch when OK is pressed, so the mode used is the one
                                // shown at that moment.
                                if (switch_bubble_notif.isChecked()) {
                                    startBubbleMode();
                                } else {
                                    showNotifModeNotification();
                                }
                            }
                        });
                        alert.show();
                    }
                } else {
                    // Stop path: black status bar and off image, undoing what the start paths set.
                    PStatusBar.changeColor(getWindow(), Color.BLACK);
                    onoff.setImageResource(R.drawable.off);
                    // Which cleanup runs depends on the stored "BUBBLE" value, not the switch:
                    // bubble mode gets the full dismissNotification, notification mode only
                    // cancels ID 23588.
                    if (PSharedPreference.getBoolean(Main_screen.this, "BUBBLE", true)) {
                        dismissNotification();
                    } else {
                        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.cancel(23588);
                    }
                    // Clears the running flag and re-enables both controls so mode and opt-in can
                    // change again.
                    PSharedPreference.setBoolean(Main_screen.this, "WTS", false);
                    chk_whatsapp.setEnabled(true);
                    switch_bubble_notif.setEnabled(true);
                }

            }
        });

        // Each fade-in sets the sample text and typeface when it starts, so the view already shows
        // the next style as it fades in.
        fadein1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                designyourtext.setText("Design\nYour\nText");
                PSetTypeface.setTextView(Main_screen.this, designyourtext, "bold.ttf");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the finished animation before starting the next keeps exactly one
                // animation on the view at each step.
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadeout1);
            }
        });
        fadeout1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadein2);
            }
        });
        fadein2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                designyourtext.setText("Design\nYour\nText");
                PSetTypeface.setTextView(Main_screen.this, designyourtext, "italic.ttf");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadeout2);
            }
        });
        fadeout2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadein3);
            }
        });
        fadein3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                designyourtext.setText("Design\nYour\nText");
                PSetTypeface.setTextView(Main_screen.this, designyourtext, "strike.ttf");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadeout3);
            }
        });
        fadeout3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadein4);
            }
        });
        fadein4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The fourth stage replaces the plain sample with escaped Unicode characters,
                // drawn with thin.ttf.
                designyourtext.setText("\u24d3\u24d4\u24e2\u24d8\u24d6\u24dd\n\u24e8\u24de\u24e4\u24e1\n\u24e3\u24d4\u24e7\u24e3");
                PSetTypeface.setTextView(Main_screen.this, designyourtext, "thin.ttf");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadeout4);
            }
        });
        fadeout4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadein5);
            }
        });
        fadein5.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The fifth stage uses a different escaped Unicode sequence, also with thin.ttf.
                designyourtext.setText("\uD83C\uDDE9 \uD83C\uDDEA \uD83C\uDDF8 \uD83C\uDDEE \uD83C\uDDEC \uD83C\uDDF3  \n\uD83C\uDDFE \uD83C\uDDF4 \uD83C\uDDFA \uD83C\uDDF7 \n \uD83C\uDDF9 \uD83C\uDDEA \uD83C\uDDFD \uD83C\uDDF9 ");
                PSetTypeface.setTextView(Main_screen.this, designyourtext, "thin.ttf");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadeout5);
            }
        });
        fadeout5.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Loops back to the first stage, so the cycle runs for as long as the view
                // animates.
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadein1);
            }
        });

        more.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the More activity with a plain explicit intent.
                        startActivity(new Intent(Main_screen.this, More.class));
                    }
                });

    }

    /**
     * Each instance serves one step of the loop and carries the listener that starts the following
     * step.
     */
    Animation fadein1, fadein2, fadein3, fadein4, fadein5;
    Animation fadeout1, fadeout2, fadeout3, fadeout4, fadeout5;
    TextView designyourtext, moretextstyle;

    /**
     * Stops the bubble service, removes notification 23588 and cancels the alarm for
     * CheckRunningApplicationReceiver. StartService calls it before starting a new service and the
     * off branch calls it in bubble mode.
     */
    protected void dismissNotification() {
        Intent serviceIntent = new Intent(this, ChatHeadService.class);
        stopService(serviceIntent);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(23588);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent(this, CheckRunningApplicationReceiver.class);
        // AlarmManager.cancel matches only a PendingIntent for the same receiver with request code
        // 1111.
        PendingIntent ServiceManagementIntent = PendingIntent.getBroadcast(this, 1111, i, 0);
        am.cancel(ServiceManagementIntent);
    }

    /**
     * Starts bubble mode at once when overlays are allowed, showing the ad if loaded; below API 23
     * no permission check applies.
     */
    protected void startBubbleMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the permission it sends the user to the overlay settings with request 555;
            // the service then starts in onActivityResult, and no ad is shown on that path.
            if (!Settings.canDrawOverlays(Main_screen.this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 555);
                PLog.print("Not Overlay Permission");

            } else {
                PLog.print("YES Overlay Permission");
                StartService();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }
        } else {
            StartService();
            if (interstitialAds.isLoaded()) {
                interstitialAds.show();
            }
        }
    }

    /**
     * Marks the styler running and disables both controls before posting the notification, the
     * same state changes StartService makes.
     */
    protected void showNotifModeNotification() {
        PStatusBar.changeColor(this.getWindow(), PSharedPreference.getInteger(Main_screen.this, "THEMECOLOR", 0xff12abe3));
        PSharedPreference.setBoolean(Main_screen.this, "WTS", true);
        onoff.setImageResource(R.drawable.on);
        chk_whatsapp.setEnabled(false);
        switch_bubble_notif.setEnabled(false);
        // Custom notification layout with the styler icon set in its image view.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
        contentView.setImageViewResource(R.id.image, R.drawable.wts_notification_icon);

        Intent intent = new Intent(this, Text_Styler.class);

        // Posts the notification with an intent for Text_Styler under ID 23588, the same ID the
        // stop path and dismissNotification cancel.
        Notifier.createNotificationwithRemoteViewLayout(Main_screen.this, intent, contentView, R.drawable.wts_notification_icon, true, "My_Channel", "Title", "Desc", 23588);
        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }
        };
        // The ad is shown only from the dialog's button listener, after the user acknowledges the
        // message.
        PDialog.showSimple(this, dialogListener, "Success !", "Textstyler will start from Notification Bar", "", "Ok");
    }

    /**
     * Hint image shown once after the first bubble start; hidden by a tap or by Back.
     */
    ImageView guide1;
    /**
     * On/off button whose image tracks "WTS": on after any start, off after a stop.
     */
    ImageView onoff;

    /**
     * Request 555 is only issued from the API 23 branch of startBubbleMode, so canDrawOverlays is
     * reached only on that API level and above.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 555: returning from the overlay permission screen
        if (requestCode == 555) {
            // If the user returns without granting, nothing happens: "WTS" stays unset and the
            // button stays off.
            if (Settings.canDrawOverlays(this)) {
                StartService();
            }
        }
    }

    /**
     * Title view recoloured by setAppTheme with the raw theme colour.
     */
    TextView title;

    /**
     * Marks the styler running and disables both controls in every case, but starts
     * ChatHeadService only when the checkbox is unchecked. With the box checked, the flag is set
     * and no service is started here.
     */
    public void StartService() {
        PStatusBar.changeColor(Main_screen.this.getWindow(), PSharedPreference.getInteger(Main_screen.this, "THEMECOLOR", 0xff12abe3));
        PSharedPreference.setBoolean(Main_screen.this, "WTS", true);
        onoff.setImageResource(R.drawable.on);
        chk_whatsapp.setEnabled(false);
        switch_bubble_notif.setEnabled(false);
        if (!chk_whatsapp.isChecked()) {
            // Clears any earlier service, notification and alarm first, so a restart from onCreate
            // or the permission screen does not leave a second one behind.
            dismissNotification();
            try {
                Intent serviceIntent = new Intent(this, ChatHeadService.class);
                startService(serviceIntent);
            } catch (Exception exe) {
                PToast.showT(this, "Exception " + exe.getMessage());
            }
        }
    }

    /**
     * Background view behind the animated sample; one of the seven views setAppTheme reframes.
     */
    TextView textView2_bg;


}
