/*
 * Robolectric tests for the app's network paths: the More list synced from an ads service, version
 * checks that either post a notification or force an update, and the promoted-app image with its
 * dialog. serve writes both answer arrays to a JSON file and runs AdsService.java in a second JVM.
 * A daemon thread reads that process's stdout: the first line gives the port the app is pointed at
 * through the ads.service property, and later lines report clicks. Answers arrive on background
 * threads in real time, so await alternates moving the main looper's clock with short real sleeps.
 * setUp must run first because every ad and more_apps entry embeds the image URI it creates, and
 * tearDown ends the process.
 */
package com.obdalio.twittertextstyle;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import appdata.AppDatabase;
import appdata.Apppojo;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * The app's own package: as TARGET_PACKAGE it makes an ad count for this app, and it ends the
     * expected store links for updates.
     */
    static final String PKG = "com.obdalio.twittertextstyle";
    /**
     * Prefix of every expected market: link; a package name follows it, e.g. STORE +
     * "com.example.two".
     */
    static final String STORE = "market://details?id=";
    /**
     * A web store page used as a More row link; browserOnly also registers it as a browser address
     * so the fallback can be checked.
     */
    static final String ONE = "https://play.google.com/store/apps/details?id=com.example.one";

    Application app;
    String image;
    /**
     * Process started by serve; it stays null in tests that never call serve, which is why
     * tearDown checks it.
     */
    Process service;
    /**
     * Every stdout line of the service process, in order; serve takes the first (the port line),
     * so a later poll sees the click reports.
     */
    final BlockingQueue<String> serviceOut = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws IOException {
        // No ads service unless a test starts the stand-in: requests fail at once.
        System.setProperty("ads.service", "http://127.0.0.1:1");
        app = RuntimeEnvironment.getApplication();
        File png = new File("target/network-test.png");
        Files.copy(Paths.get("src/main/res/drawable-nodpi/twitter.png"), png.toPath(), REPLACE_EXISTING);
        image = "file://" + png.getAbsolutePath();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Starts the ads service stand-in answering these arrays and points the app at it. */
    void serve(String ads, String moreApps) throws Exception {
        File data = new File("target/network-test.json");
        // Both arguments are pasted in as raw JSON arrays, so callers pass "[]" for an empty list,
        // e.g. {"appview_for_ads": [], "more_apps": [...]}.
        Files.write(data.toPath(), ("{\"appview_for_ads\": " + ads + ", \"more_apps\": " + moreApps + "}").getBytes(UTF_8));
        // Runs the single-file source with the JVM of the running test; stderr goes straight to
        // the test output so service errors stay visible.
        service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ads-service/AdsService.java",
                "0", data.getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(service.getInputStream(), UTF_8));
        Thread lines = new Thread(() -> {
            try {
                // readLine returns null once the process ends; an IOException also just ends the
                // loop, since the reader has nothing more to give.
                for (String line; (line = reader.readLine()) != null; ) serviceOut.add(line);
            } catch (IOException ended) {
            }
        });
        // Daemon, so a reader still blocked on a live process cannot keep the test JVM from
        // exiting.
        lines.setDaemon(true);
        lines.start();
        // Waits up to 30 seconds for the first line; if none comes, first is null and the
        // substring call throws, failing the test.
        String first = serviceOut.poll(30, TimeUnit.SECONDS);
        System.setProperty("ads.service", "http://127.0.0.1:" + first.substring(first.lastIndexOf(':') + 1));
    }

    /**
     * Builds one ad entry; NAME and DES are fixed. The tests show ISSHOW "1" reveals the promoted
     * image and "0" does not, and a VERSION above "1.0" triggers the update paths.
     */
    String ad(String target, String pkg, String isShow, String version) {
        return "{\"TARGET_PACKAGE\":\"" + target + "\",\"NAME\":\"Promoted\",\"DES\":\"About it\",\"PACKAGE\":\"" + pkg
                + "\",\"IMAGE\":\"" + image + "\",\"ISSHOW\":\"" + isShow + "\",\"VERSION\":\"" + version + "\"}";
    }

    String moreApp(String name, String link) {
        return "{\"NO\":\"1\",\"NAME\":\"" + name + "\",\"LINK\":\"" + link + "\",\"IMAGE\":\"" + image + "\"}";
    }

    /** Runs the main looper, moving the clock a second each time (More polls every second), until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds: up to 200 simulated seconds on the main looper and roughly 10 real
        // seconds of sleeps for network threads to deliver.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        // Checked once more after the loop, so running out of rounds fails the test instead of
        // going on.
        assertTrue(done.getAsBoolean());
    }

    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects every view under root whose text contains the given text; get(0) throws if
        // nothing matches, which fails the test at the lookup.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static String rowName(More more, int row) {
        // getChildAt counts laid-out children, so row equals the adapter position only while the
        // list sits at its top, as it does here.
        return ((TextView) more.listView.getChildAt(row).findViewById(R.id.textView1)).getText().toString();
    }

    static boolean rowImageLoaded(More more, int row) {
        View child = more.listView.getChildAt(row);
        // Null while the row is not laid out yet, so it serves as an await condition before the
        // list fills.
        return child != null && ((ImageView) child.findViewById(R.id.imageView1)).getDrawable() != null;
    }

    void offline() {
        // With no active network info the app takes the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    void store(String... links) {
        ArrayList<Apppojo> apps = new ArrayList<>();
        for (String link : links) {
            Apppojo row = new Apppojo();
            // Names follow insertion order from zero, e.g. two links give "App 0" and "App 1"; the
            // offline test expects "App 0".
            row.name = "App " + apps.size();
            row.link = link;
            row.image = image;
            apps.add(row);
        }
        AppDatabase db = new AppDatabase(app);
        db.open();
        // replaceAll swaps the stored rows for these, and the database is opened before and closed
        // after.
        db.replaceAll(apps);
        db.close();
    }

    /** No app for market: links, a browser for this web address. */
    void browserOnly(String url) {
        // With activity checking on, starting an intent that nothing resolves throws instead of
        // being recorded, so market: links fail and the app must use the web address.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static Text_Styler open() {
        // setup runs the activity through create, start and resume; the idle after it runs what
        // those steps posted to the main looper.
        Text_Styler styler = Robolectric.buildActivity(Text_Styler.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return styler;
    }

    @Test
    public void moreAppsSyncsTheListShowsEachRowAndOpensItsStorePage() throws Exception {
        // The second link carries its package in an id= query parameter after another parameter;
        // the click on row 1 expects a market link built from it.
        serve("[]", "[" + moreApp("Example One", ONE) + "," + moreApp("Example Two", "https://example.com/?a=1&id=com.example.two") + "]");
        ActivityController<More> screen = Robolectric.buildActivity(More.class).setup();
        More more = screen.get();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is checked before any answer arrives, while the sync is still
        // pending.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        // Waits for both row images, which come after the names, so the list is fully filled
        // before the counts and names are checked.
        await(() -> rowImageLoaded(more, 0) && rowImageLoaded(more, 1));
        assertFalse(progress.isShowing());
        assertEquals(2, more.listView.getCount());
        assertEquals("Example One", rowName(more, 0));
        assertEquals("Example Two", rowName(more, 1));

        more.listView.performItemClick(more.listView.getChildAt(1), 1, 1);
        assertEquals(STORE + "com.example.two", shadowOf(more).getNextStartedActivity().getDataString());

        browserOnly(ONE);
        // Row 0 links to ONE; with market: links unresolvable, the started intent carries the web
        // address unchanged.
        more.listView.performItemClick(more.listView.getChildAt(0), 0, 0);
        assertEquals(ONE, shadowOf(more).getNextStartedActivity().getDataString());

        // Leaving the screen ends its polling.
        screen.destroy();
        assertFalse(more.handler.hasCallbacks(more.runnable));
    }

    @Test
    public void moreAppsOfflineShowsTheStoredRowsOrFinishesWhenThereAreNone() {
        // With no connection and no stored rows the screen toasts and finishes; the second
        // activity, with one stored row, shows that row and no progress dialog.
        offline();
        More empty = Robolectric.buildActivity(More.class).setup().get();
        assertEquals("No Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        store(ONE);
        // Cleared so the second "No Connection" check is sure to come from the second activity.
        ShadowToast.reset();
        More more = Robolectric.buildActivity(More.class).setup().get();
        assertEquals("No Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, more.listView.getCount());
        assertEquals("App 0", rowName(more, 0));
    }

    @Test
    public void newerMinorVersionPostsTheUpdateNotification() throws Exception {
        // VERSION "1.1" against the app's "1.0" is a minor step: it leads to notification id 0
        // with a store link, and the screen stays open.
        serve("[" + ad(PKG, "com.example.promoted", "0", "1.1") + "]", "[]");
        Text_Styler styler = open();
        await(() -> notifications().getNotification(0) != null);
        Notification update = notifications().getNotification(0);
        assertEquals("Update to Version 1.1", update.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals(STORE + PKG, shadowOf(update.contentIntent).getSavedIntent().getDataString());
        assertFalse(styler.isFinishing());
    }

    @Test
    public void newerMajorVersionAsksForTheUpdateOpensTheStoreAndCloses() throws Exception {
        // VERSION "2.0" is a major step: a toast, the store page for the app itself, and the
        // screen finishing.
        serve("[" + ad(PKG, "com.example.promoted", "0", "2.0") + "]", "[]");
        Text_Styler styler = open();
        await(styler::isFinishing);
        assertEquals("Please Update App", ShadowToast.getTextOfLatestToast());
        assertEquals(STORE + PKG, shadowOf(styler).getNextStartedActivity().getDataString());
    }

    @Test
    public void shownAdRevealsTheNewImageWhoseDialogLinkOpensTheStoreAndReportsTheClick() throws Exception {
        // ISSHOW "1" for this package with the same VERSION makes the image appear with an
        // animation and sets the static flag isShowAdviewbanners.
        serve("[" + ad(PKG, "com.example.promoted", "1", "1.0") + "]", "[]");
        // new_png's animation is endless: frames only as the clock moves.
        ShadowChoreographer.setPaused(true);
        Text_Styler styler = open();
        await(() -> styler.new_png.getVisibility() == View.VISIBLE);
        assertNotNull(styler.new_png.getAnimation());
        assertTrue(Text_Styler.isShowAdviewbanners);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        styler.new_png.performClick();
        // The dialog appears only after its content loads, hence the wait instead of a check right
        // after the click.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog promotion = ShadowAlertDialog.getLatestAlertDialog();
        withText(promotion.getWindow().getDecorView(), "2 View").performClick();
        assertEquals(STORE + "com.example.promoted", shadowOf(styler).getNextStartedActivity().getDataString());
        assertFalse(promotion.isShowing());
        // The service prints a line for each reported click; its form "click <package> 1" shows
        // which ad was tapped.
        assertEquals("click " + PKG + " 1", serviceOut.poll(10, TimeUnit.SECONDS));

        // No store app: the store page on the web.
        String web = "https://play.google.com/store/apps/details?id=com.example.promoted";
        browserOnly(web);
        styler.new_png.performClick();
        // The earlier dialog is dismissed but still present, so the wait needs a different,
        // showing dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != promotion && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "2 View").performClick();
        assertEquals(web, shadowOf(styler).getNextStartedActivity().getDataString());
    }

    @Test
    public void showJsonIgnoresOtherPackagesTheSameVersionAndBadAnswersAndOpensWebLinks() throws Exception {
        // new_png's animation is endless: frames only as the clock moves.
        ShadowChoreographer.setPaused(true);
        Text_Styler styler = open();
        String web = "http://example.com/promoted";
        // showJson takes the body wrapped under a json key; each of the three answers (another
        // package, same version with ISSHOW "0", non-JSON text) must leave the image, toasts,
        // notifications and the screen unchanged.
        for (String response : Arrays.asList(
                "{\"json\":[" + ad("com.example.other", web, "1", "2.0") + "]}",
                "{\"json\":[" + ad(PKG, web, "0", "1.0") + "]}",
                "not json")) {
            PAds.showJson(response, styler, styler.new_png, styler);
        }
        assertEquals(View.GONE, styler.new_png.getVisibility());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertFalse(styler.isFinishing());

        // Loaded not to show when ready, the dialog waits for showAppDialog. A PACKAGE with "http"
        // is a web address.
        PAds.loadAds(styler, styler, false, styler.new_png);
        PAds.showJson("{\"json\":[" + ad(PKG, web, "1", "1.0") + "]}", styler, styler.new_png, styler);
        styler.new_png.performClick();
        await(() -> PAds.isDialogReady);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(PAds.showAppDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "2 View").performClick();
        assertEquals(web, shadowOf(styler).getNextStartedActivity().getDataString());
    }
}
