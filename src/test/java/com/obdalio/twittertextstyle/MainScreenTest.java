/*
 * Robolectric tests of Main_screen cover the on/off button in notification and bubble modes, the
 * mode switch, the smart-style checkbox tied to the accessibility settings, the colour theme, the
 * links, the guide overlay and the looping "Design Your Text" animation. Most tests open the
 * screen through openMainScreen, which removes that endless animation so the looper can go idle.
 * The last test keeps the animation on purpose. The WTS, BUBBLE, SMARTSTYLE and THEMECOLOR
 * preferences carry state into reopened activities, which several tests check by destroying the
 * screen and opening it again.
 */
package com.obdalio.twittertextstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import colorpicker.ColorPickerDialog;
import colorpicker.ColorPickerSwatch;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import obdalio.preference.PSharedPreference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The flattened name of the app's own accessibility service, as Settings lists it in
     * ENABLED_ACCESSIBILITY_SERVICES.
     */
    static final String SELF = "com.obdalio.twittertextstyle/com.obdalio.twittertextstyle.GetProcessName";

    Application app;
    NotificationManager notifications;
    /**
     * Set by openMain so a test can pause, resume or destroy the screen it opened.
     */
    ActivityController<Main_screen> controller;

    @Before
    public void setUp() {
        // The same unreachable ads-service address as in BackgroundTest.
        System.setProperty("ads.service", "http://127.0.0.1:1");
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens Main_screen. Robolectric moves the clock a frame at each frame, so the endless
     * "Design Your Text" cycle would never let the looper idle: it is stopped before its first frame.
     */
    static ActivityController<Main_screen> openMainScreen() {
        ShadowChoreographer.setPaused(true);
        ActivityController<Main_screen> opened = Robolectric.buildActivity(Main_screen.class).setup();
        opened.get().designyourtext.clearAnimation();
        ShadowChoreographer.setPaused(false);
        // The frame asked for while paused comes once the clock moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return opened;
    }

    Main_screen openMain() {
        controller = openMainScreen();
        return controller.get();
    }

    static int resId(Drawable drawable) {
        // The resource id Robolectric records a drawable was loaded from, so backgrounds can be
        // compared with R.drawable ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static String title(Dialog dialog) {
        // Reads only a framework AlertDialog; a dialog of another class fails the cast.
        return shadowOf((AlertDialog) dialog).getTitle().toString();
    }

    @Test
    public void onOffStartsNotificationModeInsteadOfBubbleAndStopsIt() {
        Main_screen main = openMain();
        // With no saved preferences, one tap turns the styler on. The dialogs start with "Error !"
        // and end with "Success !", BUBBLE is left false and WTS true, so the styler runs in
        // notification mode.
        main.onoff.performClick();
        idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals("Error !", title(dialogs.get(0)));
        assertEquals("Success !", title(dialogs.get(dialogs.size() - 1)));
        assertFalse(PSharedPreference.getBoolean(app, "BUBBLE", true));
        assertTrue(PSharedPreference.getBoolean(app, "WTS", false));
        // While the styler runs, the mode switch and the smart-style checkbox are locked.
        assertFalse(main.switch_bubble_notif.isChecked());
        assertFalse(main.switch_bubble_notif.isEnabled());
        assertFalse(main.chk_whatsapp.isEnabled());
        assertEquals(R.drawable.on, resId(main.onoff.getDrawable()));
        // The status bar takes 0xff12abe3 while running and returns to 0xff000000 when off.
        assertEquals(0xff12abe3, main.getWindow().getStatusBarColor());
        Notification running = shadowOf(notifications).getNotification(23588);
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(Text_Styler.class.getName(),
                shadowOf(running.contentIntent).getSavedIntent().getComponent().getClassName());
        // Notification mode starts no service, and the ongoing notice opens Text_Styler.
        assertNull(shadowOf(app).getNextStartedService());

        // A second tap undoes it all: WTS is off, the notice is gone and the controls are
        // unlocked.
        main.onoff.performClick();
        assertFalse(PSharedPreference.getBoolean(app, "WTS", true));
        assertNull(shadowOf(notifications).getNotification(23588));
        assertTrue(main.switch_bubble_notif.isEnabled());
        assertTrue(main.chk_whatsapp.isEnabled());
        assertEquals(R.drawable.off, resId(main.onoff.getDrawable()));
        assertEquals(0xff000000, main.getWindow().getStatusBarColor());
    }

    @Test
    public void reopenedScreenRestoresTheRunningMode() {
        PSharedPreference.setBoolean(app, "WTS", true);
        PSharedPreference.setBoolean(app, "BUBBLE", false);
        Main_screen main = openMain();
        // Reopening with WTS on and BUBBLE off reposts the notice and locks the controls straight
        // away.
        assertTrue(shadowOf(notifications).getNotification(23588) != null);
        assertFalse(main.chk_whatsapp.isEnabled());
        assertEquals(R.drawable.on, resId(main.onoff.getDrawable()));
        // Destroyed before the next open, so each openMain builds a fresh activity.
        controller.pause().stop().destroy();

        // Bubble mode: the overlay permission first, then the chat head.
        notifications.cancelAll();
        PSharedPreference.setBoolean(app, "BUBBLE", true);
        main = openMain();
        assertNull(shadowOf(notifications).getNotification(23588));
        // Bubble mode first asks for the overlay permission through startActivityForResult. The
        // chat head starts only once the result comes back.
        Intent permission = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());
        assertFalse(main.switch_bubble_notif.isEnabled());
        // Granting before delivering the result lets the screen see the permission as given when
        // the result arrives.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(permission, Activity.RESULT_OK, null);
        assertEquals(pd.lifestyle.ChatHeadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bubbleNotificationSwitchKeepsTheMode() {
        Main_screen main = openMain();
        assertTrue(main.switch_bubble_notif.isChecked());
        // Each change writes BUBBLE, relabels the switch with two trailing spaces, and toasts the
        // mode.
        main.switch_bubble_notif.setChecked(false);
        assertFalse(PSharedPreference.getBoolean(app, "BUBBLE", true));
        assertEquals("Notification  ", main.switch_bubble_notif.getText().toString());
        assertEquals("Notification Mode", ShadowToast.getTextOfLatestToast());
        main.switch_bubble_notif.setChecked(true);
        assertTrue(PSharedPreference.getBoolean(app, "BUBBLE", false));
        assertEquals("Bubble  ", main.switch_bubble_notif.getText().toString());
        assertEquals("Bubble Mode", ShadowToast.getTextOfLatestToast());
        // Left off before reopening, to show that the switch is restored from BUBBLE.
        main.switch_bubble_notif.setChecked(false);
        controller.pause().stop().destroy();
        main = openMain();
        assertFalse(main.switch_bubble_notif.isChecked());
        assertEquals("Notification  ", main.switch_bubble_notif.getText().toString());
    }

    void allowAccess(int enabled, String services) {
        ContentResolver resolver = app.getContentResolver();
        // Writes both secure settings the screen checks: the master accessibility flag and the
        // list of enabled services.
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, enabled);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, services);
    }

    @Test
    public void smartStyleAsksForAccessibilityAndFollowsIt() {
        Main_screen main = openMain();
        main.chk_whatsapp.setChecked(true);
        // The prompt is a support-library AlertDialog, unlike the framework one that title()
        // reads.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Agreeing opens the accessibility settings but neither checks the box nor sets SMARTSTYLE
        // yet.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(main.chk_whatsapp.isChecked());
        assertFalse(PSharedPreference.getBoolean(app, "SMARTSTYLE", true));

        allowAccess(1, SELF);
        // A pause and resume re-reads the settings. With the service enabled, the box checks
        // itself and SMARTSTYLE turns on.
        controller.pause().resume();
        assertTrue(main.chk_whatsapp.isChecked());
        assertTrue(PSharedPreference.getBoolean(app, "SMARTSTYLE", false));

        // With the master flag at 0, the listed service no longer counts, so the box and
        // SMARTSTYLE clear again.
        allowAccess(0, SELF);
        controller.pause().resume();
        assertFalse(main.chk_whatsapp.isChecked());
        assertFalse(PSharedPreference.getBoolean(app, "SMARTSTYLE", true));
    }

    @Test
    public void smartStyleIsKeptOnlyWhileTheServiceIsEnabled() {
        PSharedPreference.setBoolean(app, "SMARTSTYLE", true);
        // A stored SMARTSTYLE is not enough: without the service enabled, the box opens unchecked.
        assertFalse(openMain().chk_whatsapp.isChecked());
        controller.pause().stop().destroy();
        allowAccess(1, SELF);
        Main_screen main = openMain();
        assertTrue(main.chk_whatsapp.isChecked());
        main.chk_whatsapp.setChecked(false);
        assertFalse(PSharedPreference.getBoolean(app, "SMARTSTYLE", true));
        // With access, a check keeps smart style at once.
        main.chk_whatsapp.setChecked(true);
        assertTrue(PSharedPreference.getBoolean(app, "SMARTSTYLE", false));
        // No prompt dialog was shown at any point, because access was already on.
        assertNull(ShadowDialog.getLatestDialog());
    }

    static void collectSwatches(View view, List<ColorPickerSwatch> into) {
        // Walks the view tree depth first, collecting swatches in layout order.
        if (view instanceof ColorPickerSwatch) {
            into.add((ColorPickerSwatch) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSwatches(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void colourPickerThemesBothScreens() {
        Main_screen main = openMain();
        // Taps within a second of the (fake) clock's start are ignored as repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.colorImageview.performClick();
        idle();
        // The picker is a fragment found by its "colorpicker" tag in the support fragment manager.
        ColorPickerDialog picker = (ColorPickerDialog) main.getSupportFragmentManager().findFragmentByTag("colorpicker");
        List<ColorPickerSwatch> swatches = new ArrayList<>();
        collectSwatches(picker.getDialog().getWindow().getDecorView(), swatches);
        // The palette holds eight colours, and the first swatch's colour is 0xfffb910d.
        assertEquals(8, swatches.size());
        swatches.get(0).performClick();
        idle();
        // Picking a swatch closes the picker and saves THEMECOLOR, which both screens read.
        assertFalse(picker.isAdded());
        assertEquals(0xfffb910d, PSharedPreference.getInteger(app, "THEMECOLOR", 0));
        assertEquals(R.drawable.frame_orange, resId(main.frame1.getBackground()));
        assertEquals(0xfffb910d, main.title.getCurrentTextColor());

        // A freshly built Text_Styler picks up the saved colour too, so the theme lives in
        // preferences rather than in one screen.
        Text_Styler styler = Robolectric.buildActivity(Text_Styler.class).setup().get();
        assertEquals(R.drawable.frame_orange, resId(styler.edt_input.getBackground()));
        assertEquals(0xfffb910d, styler.title.getCurrentTextColor());
        assertEquals(0xfffb910d, styler.close.getCurrentTextColor());
    }

    @Test
    public void setAppThemeGivesEachPaletteColourItsFrame() {
        Main_screen main = openMain();
        // The colour at index i must give main.frame[i] as the background, e.g. 0xfffb910d at
        // index 1 gives frame[1].
        int[] colours = {0xff065e52, 0xfffb910d, 0xfff9038e, 0xff55b202, 0xff12abe3, 0xfff72a04, 0xffa625c2, 0xff2b55c5};
        for (int i = 0; i < colours.length; i++) {
            PSharedPreference.setInteger(app, "THEMECOLOR", colours[i]);
            // A pause and resume re-applies the theme from THEMECOLOR.
            controller.pause().resume();
            assertEquals(main.frame[i], resId(main.share.getBackground()));
            assertEquals(main.frame[i], resId(main.designyourtext.getBackground()));
        }
        // Another colour keeps the frames but colours the title; the status bar only while running.
        PSharedPreference.setInteger(app, "THEMECOLOR", 0xff123456);
        controller.pause().resume();
        assertEquals(R.drawable.frame_blue, resId(main.about.getBackground()));
        assertEquals(0xff123456, main.title.getCurrentTextColor());
        assertEquals(0xff000000, main.getWindow().getStatusBarColor());
        // The checkbox is disabled while the styler runs, as the on/off test shows. Disabling it
        // by hand makes the next resume colour the status bar with the theme colour.
        main.chk_whatsapp.setEnabled(false);
        controller.pause().resume();
        assertEquals(0xff123456, main.getWindow().getStatusBarColor());
    }

    @Test
    public void linksShareVideoMoreStyleAboutAndMore() {
        Main_screen main = openMain();
        main.share.performClick();
        // share starts a chooser. The ACTION_SEND intent is its EXTRA_INTENT, with this app's
        // store link in the text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.obdalio.twittertextstyle"));
        main.how.performClick();
        // how opens a fixed video page by its URL.
        assertEquals("http://www.videos.example/app_videos_pages/fbts.html", shadowOf(main).getNextStartedActivity().getDataString());
        main.moretextstyle.performClick();
        // moretextstyle shows a dialog rather than starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.about.performClick();
        assertEquals(Developer_About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.more.performClick();
        assertEquals(More.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideHidesOnTapOrBack() {
        Main_screen main = openMain();
        main.guide1.setVisibility(View.VISIBLE);
        // A tap on the guide hides it.
        main.guide1.performClick();
        assertEquals(View.GONE, main.guide1.getVisibility());
        main.guide1.setVisibility(View.VISIBLE);
        // Back with the guide showing only hides the guide; a second back then finishes the
        // screen.
        main.onBackPressed();
        assertEquals(View.GONE, main.guide1.getVisibility());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void designYourTextCyclesThroughItsFonts() {
        // Built with frames paused, as in openMainScreen, but the animation is left on so its
        // whole cycle can be traced.
        ShadowChoreographer.setPaused(true);
        Main_screen main = Robolectric.buildActivity(Main_screen.class).setup().get();
        // The expected order is each of five fade-ins followed by its fade-out, then fadein1
        // again: 11 steps.
        Animation[] cycle = {main.fadein1, main.fadeout1, main.fadein2, main.fadeout2, main.fadein3, main.fadeout3,
                main.fadein4, main.fadeout4, main.fadein5, main.fadeout5, main.fadein1};
        List<Animation> seen = new ArrayList<>();
        seen.add(main.designyourtext.getAnimation());
        // Moves the clock 100 ms a step and records each new animation on the view. The loop stops
        // once all but the final fadein1 are seen, or after 400 steps, which is 40 s of clock.
        for (int step = 0; step < 400 && seen.size() < cycle.length - 1; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Animation now = main.designyourtext.getAnimation();
            if (now != seen.get(seen.size() - 1)) {
                seen.add(now);
                if (now == main.fadeout4) {
                    // The text is checked once, when fadeout4 is first seen, for its expected two
                    // leading characters.
                    assertTrue(main.designyourtext.getText().toString().startsWith("\u24d3\u24d4"));
                }
            }
        }
        // Robolectric's animation runner stalls on the last fade-out: its end is reached by hand.
        long now = SystemClock.uptimeMillis();
        main.fadeout5.getTransformation(now, new Transformation());
        // A transformation 60 s later puts the fade-out past its end, which fires its end
        // callback, and the view should then hold fadein1 again.
        main.fadeout5.getTransformation(now + 60000, new Transformation());
        seen.add(main.designyourtext.getAnimation());
        assertEquals(Arrays.asList(cycle), seen);
    }
}
