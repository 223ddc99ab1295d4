/*
 * Fetches this app's ad and version records from a web service and uses them to flag a required
 * update, post an update notice and offer an ad. loadAds posts the package name, and its response
 * goes to showJson, which walks the "json" array and copies each record's fields into static
 * strings. For records aimed at this package it compares versions and sets the banner flag. The
 * first such record with ISSHOW "1" reveals the new_png icon through showDialog. Tapping the icon
 * builds the dialog and loads its image, and the dialog is then either shown or held for
 * showAppDialog. All state is static and shared, so a new loadAds resets what an earlier call
 * prepared.
 */
package com.obdalio.twittertextstyle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import obdalio.default_package.PRateShareETC;
import obdalio.extra.PLog;
import obdalio.preference.PSharedPreference;

public class PAds {
    // Json Variables
    public static String NAME,DESC,PACKAGE,IMAGE,TARGET_PACKAGE,ISSHOW,VERSION;
    /**
     * Set true once a record's seven fields are read and false when anything in showJson throws;
     * the finally block acts only when it is true.
     */
    static boolean isValidJSON = false;
    /**
     * True only when the image has loaded while isShowWhenReady is false; loadAds, showAppDialog
     * and a failed image load clear it.
     */
    public static boolean isDialogReady = false;
    static boolean isShowWhenReady = true;
    /**
     * The dialog last created, either in showDialog or in showAppDialog; the close and link
     * handlers dismiss whichever one this holds.
     */
    static AlertDialog alertDialog;
    /**
     * Kept after showDialog so that showAppDialog can create a fresh dialog from the same view
     * later.
     */
    static AlertDialog.Builder ad;
    static RequestQueue queue;

    /**
     * The address of a page of the ads service. The system property "ads.service" points runs and
     * tests at another server than the maker's.
     */
    public static String serviceUrl(String page) {
        // For example, serviceUrl("appview_clicks.php") gives the property value or the default
        // host, followed by "/webservice_files/appview_clicks.php".
        return System.getProperty("ads.service", "https://ads-service.example") + "/webservice_files/" + page;
    }

    /** The one queue of the service's requests, so its worker threads start once. */
    public static RequestQueue requestQueue(Context context) {
        if (queue == null) {
            // Built from the application context, so the shared static queue does not hold on to
            // the activity that first asked for it.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * Returns true only when a dialog was prepared and held back. A show that throws still clears
     * readiness and counts as shown, so a held dialog is offered once.
     */
    public static boolean showAppDialog(){
        boolean isShown = false;
        if(isDialogReady && !isShowWhenReady){
            alertDialog = ad.create();
            try {
                alertDialog.show();
            } catch (Exception e){}
            isDialogReady = false;
            isShown = true;
        }
        return isShown;
    }

    /**
     * Network errors are ignored, so on failure no dialog becomes ready. The context must be an
     * Activity for the update path in showJson, which casts it in order to finish.
     */
    public static void loadAds(Activity activity, Context context, boolean isShowWhenready,ImageView new_png) {
        isDialogReady = false;
        isShowWhenReady = isShowWhenready;

        RequestQueue requestQueue = requestQueue(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, serviceUrl("appview_for_ads.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", "" + response);
                showJson(response,context,new_png,activity);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                // The request body carries only the app's own package name.
                params.put("PACKAGE", context.getPackageName());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }


    public static void showJson(String response, Context context,ImageView new_png,Activity activity) {

        try {
            // The response must be an object with a "json" array. A missing key or wrong type
            // throws into the catch and marks the JSON invalid.
            JSONArray jarray = new JSONObject(response).getJSONArray("json");
            for (int i = 0; i < jarray.length(); i++) {

                // The statics are overwritten for each record, so after the loop they hold the
                // record that broke the loop or else the last one read.
                TARGET_PACKAGE=jarray.getJSONObject(i).getString("TARGET_PACKAGE");
                NAME=jarray.getJSONObject(i).getString("NAME");
                DESC=jarray.getJSONObject(i).getString("DES");
                PACKAGE=jarray.getJSONObject(i).getString("PACKAGE");
                IMAGE=jarray.getJSONObject(i).getString("IMAGE");
                ISSHOW=jarray.getJSONObject(i).getString("ISSHOW");
                VERSION=jarray.getJSONObject(i).getString("VERSION");
                // Double quotes are removed from the image address before Picasso parses it.
                IMAGE=IMAGE.replace("\"","");
                isValidJSON=true;


                if (TARGET_PACKAGE.equals(context.getPackageName()))
                {
                    // Check whether the major version of the app matches the published one
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    String version = pInfo.versionName;
                    String appMajorVersion=null;
                    // Example: app "2.3.1" gives "2" and web "2.4" gives "2", so they match. An
                    // app version with no dot leaves null, which never matches, so an update is
                    // flagged.
                    if(version.contains("."))
                        appMajorVersion=version.substring(0,version.indexOf("."));
                    // A published VERSION with no dot makes indexOf return -1, so substring throws
                    // and the whole response is treated as invalid.
                    String webMajorVersion=VERSION.substring(0,VERSION.indexOf("."));
                    if(webMajorVersion.equals(appMajorVersion))
                    {
                        // A matching major version clears any earlier required-update flag and
                        // stores the published version.
                        PSharedPreference.setBoolean(context, "ISREQUPDATE", false);
                        PSharedPreference.setString(context, "VER", VERSION);

                        // A full string compare, so "2.3" against "2.4" posts a non-ongoing
                        // notification with id 0 that opens this app's store page.
                        if (!version.equals(VERSION)) {
                            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            Notifier.createNotificationSimple(context,goToMarket,R.drawable.wts_notification_icon,false,"My_Channel", context.getResources().getString(R.string.app_name), "Update to Version " + VERSION,0);

                        }
                    }
                    else {
                        Log.e("vERSION","WEB="+VERSION+"  app="+version );
                        Toast.makeText(context,"Please Update App",Toast.LENGTH_SHORT).show();
                        // The finally block reads this flag and sends the user to rate the app
                        // before closing the activity.
                        PSharedPreference.setBoolean(context, "ISREQUPDATE", true);
                    }

                }

                // Only the first enabled record for this package shows an ad, because of the
                // break. Disabled ones turn banners off and the loop goes on.
                if (ISSHOW.equals("1") && TARGET_PACKAGE.equals(context.getPackageName())) {

                    PLog.print("Enabled");
                    Text_Styler.isShowAdviewbanners = true;
                    showDialog(context,NAME,DESC,PACKAGE,IMAGE,new_png);
                    break;
                }
                else if (!ISSHOW.equals("1") && TARGET_PACKAGE.equals(context.getPackageName())) {

                    PLog.print("Disable");
                    Text_Styler.isShowAdviewbanners = false;

                }

            }
        } catch (Exception e) {

            isValidJSON=false;
        }
        finally {
            // Runs after an exception too, but then isValidJSON is false and nothing happens.
            if(isValidJSON)
            {
                Log.e("Json = ","Ready");
                // Read from preferences, so a true value left by an earlier response still applies
                // when this response has no record for this package.
                if(PSharedPreference.getBoolean(context,"ISREQUPDATE",false))
                {
                    PRateShareETC.rate(context);
                    ((Activity)context).finish();
                }

            }
        }


    }

    /**
     * Only reveals and animates the icon and sets its click handler. The dialog views are built
     * again and the image is reloaded on each tap.
     */
    public static void showDialog(Context context, String Title, String Description, String PACKAGE_NAME, String URL_of_Image, ImageView new_png)
    {

        new_png.setVisibility(View.VISIBLE);

        Animation myanim = AnimationUtils.loadAnimation(context, R.anim.new_animation);
        new_png.startAnimation(myanim);
        new_png.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font is loaded from assets on every tap and used for the close and link
                // labels.
                Typeface t = Typeface.createFromAsset(context.getAssets(), "obdalio_lib.otf");

                TextView tvT = new TextView(context);
                tvT.setText(Title);
                tvT.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tvT.setGravity(Gravity.CENTER);
                tvT.setPadding(0, 0, 0, 10);
                tvT.setTextSize(25);
                tvT.setTextColor(Color.parseColor("#222222"));

                TextView tvD = new TextView(context);
                tvD.setText(Description);
                tvD.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tvD.setGravity(Gravity.CENTER);
                tvD.setPadding(12, 10, 10, 12);
                tvD.setTextSize(18);
                tvD.setTextColor(Color.parseColor("#333333"));

                TextView close = new TextView(context);
                ViewGroup.LayoutParams closeparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                close.setGravity(Gravity.RIGHT);
                close.setPadding(5, 5, 5, 10);
                close.setText("*");
                close.setTextColor(Color.BLACK);
                close.setTypeface(t, Typeface.BOLD);
                close.setTextSize(22);
                close.setLayoutParams(closeparams);
                // The close label is the only way to dismiss the dialog without following the
                // link, since the dialog cannot be cancelled.
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                ImageView imageView = new ImageView(context);

                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView link = new TextView(context);
                link.setBackgroundColor(Color.GRAY);
                link.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                link.setGravity(Gravity.CENTER);
                link.setPadding(20, 16, 16, 20);
                link.setTextSize(22);
                link.setTextColor(Color.WHITE);
                link.setText("2 View");
                link.setTypeface(t);
                ScrollView s = new ScrollView(context);
                LinearLayout layout = new LinearLayout(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(lp);
                layout.setBackgroundColor(Color.WHITE);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(15, 15, 15, 15);

                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any value containing "http" opens as a web address, and anything else is
                        // treated as a store package id.
                        if (PACKAGE_NAME.contains("http"))
                        {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PACKAGE_NAME));
                            context.startActivity(browserIntent);
                        }
                        else {
                            Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                context.startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                // No store app: the same package's store page on the web.
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE_NAME)));
                            }
                        }
                        // The click is reported to the service before the dialog closes, whichever
                        // branch opened the link.
                        callclick(context);
                        alertDialog.dismiss();
                    }
                });

                // Explicit indexes fix the order from top to bottom: close, title, image,
                // description, link.
                layout.addView(close, 0);
                layout.addView(tvT, 1);
                layout.addView(imageView, 2);
                layout.addView(tvD, 3);
                layout.addView(link, 4);
                s.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                s.addView(layout);
                // Saved in the static field so showAppDialog can build the same dialog again. Not
                // cancelable, so back and outside taps leave it open.
                ad = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                ad.setCancelable(false);
                ad.setView(s);
                // Created before the image loads, so the close and link handlers always have a
                // dialog to dismiss.
                alertDialog = ad.create();
                // The dialog is shown, or marked ready, only after the image loads. On error
                // nothing is shown, and another tap tries again.
                Picasso.with(context).load(Uri.parse(URL_of_Image)).into(imageView,new Callback() {
                    @Override
                    public void onSuccess() {
                        // Shown at once, or held for showAppDialog when loadAds was told not to
                        // show it when ready.
                        if (isShowWhenReady) {
                            try {
                                alertDialog.show();
                            } catch (Exception e){}
                        } else {
                            isDialogReady = true;
                        }
                    }

                    @Override
                    public void onError() {
                        // A failed image load leaves nothing for showAppDialog to show.
                        isDialogReady = false;
                    }
                });
            }
        });

    }

    /**
     * Posts this app's package name to the clicks page through the shared queue. The reply is
     * ignored, and a failure shows the error message as a long toast.
     */
    private static void callclick(final Context context) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, serviceUrl("appview_clicks.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error.getMessage(),Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                params.put("PACKAGE", context.getPackageName());
                return params;
            }
        };

        RequestQueue requestQueue = requestQueue(context);
        requestQueue.add(stringRequest);
    }
}
