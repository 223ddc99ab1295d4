/*
 * Robolectric tests for the main styling screen. They cover tap and long-tap styling, the lock
 * kept in the ID preference across activities, premium styles gated by purchase or an ad, Twitter
 * sharing, incoming shared text, the rate dialog, navigation, and the two table-based converters.
 * purchased registers a billing binder that openPurchased needs before the activity binds, and
 * openPurchased then waits for the purchase check. Most steps idle the main looper so work posted
 * by click handlers runs before the assertions.
 */
package com.obdalio.twittertextstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.android.vending.billing.IInAppBillingService;
import java.util.ArrayList;
import java.util.List;
import obdalio.preference.PSharedPreference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextStylerTest {
    /**
     * Output that tx_bold_1 and the locked style 1 give for "Hi 2": two surrogate pairs for the
     * letters, then the space and digit unchanged.
     */
    static final String BOLD_HI_2 = "\uD835\uDC07\uD835\uDC22 2";

    Application app;

    @Before
    public void setUp() {
        // No ads service here: its requests fail at once.
        System.setProperty("ads.service", "http://127.0.0.1:1");
        app = RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Text_Styler open() {
        Text_Styler styler = Robolectric.buildActivity(Text_Styler.class).setup().get();
        idle();
        return styler;
    }

    /** Billing answers purchased, through a fake Play Store service bound by Robolectric. */
    void purchased() {
        // Only getPurchases carries data: RESPONSE_CODE 0 and, for type "inapp" alone, one
        // purchase record with a matching signature; other types get empty lists, and the
        // remaining methods return 0 or an empty Bundle.
        IInAppBillingService.Stub store = new IInAppBillingService.Stub() {
            public int isBillingSupported(int a, String b, String c) { return 0; }
            public Bundle getSkuDetails(int a, String b, String c, Bundle d) { return new Bundle(); }
            public Bundle getBuyIntent(int a, String b, String c, String d, String e) { return new Bundle(); }
            public Bundle getPurchases(int a, String pkg, String type, String token) {
                Bundle b = new Bundle();
                b.putInt("RESPONSE_CODE", 0);
                ArrayList<String> data = new ArrayList<>();
                ArrayList<String> signatures = new ArrayList<>();
                if ("inapp".equals(type)) {
                    data.add("{\"productId\":\"YOUR_PRODUCT_ID\",\"purchaseToken\":\"t\"}");
                    signatures.add("sig");
                }
                b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return b;
            }
            public int consumePurchase(int a, String b, String c) { return 0; }
            public int stub(int a, String b, String c) { return 0; }
            public Bundle getBuyIntentToReplaceSkus(int a, String b, List<String> c, String d, String e, String f) { return new Bundle(); }
            public Bundle getBuyIntentExtraParams(int a, String b, String c, String d, String e, Bundle f) { return new Bundle(); }
            public Bundle getPurchaseHistory(int a, String b, String c, String d, Bundle e) { return new Bundle(); }
            public int isBillingSupportedExtraParams(int a, String b, String c, Bundle d) { return 0; }
        };
        // Binding to this component now hands the app this binder, so this must happen before the
        // activity is created.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    Text_Styler openPurchased() throws Exception {
        purchased();
        Text_Styler styler = open();
        // The purchase state is set after the asynchronous bind and query, so this polls up to 200
        // times with 50 ms sleeps, about 10 s, then asserts.
        for (int i = 0; i < 200 && !styler.isPurchased; i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(styler.isPurchased);
        return styler;
    }

    static String out(Text_Styler styler) {
        return styler.edt_output.getText().toString();
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles after the click so work the button's listener posts has run before the caller
        // checks.
        idle();
    }

    @Test
    public void tapOnEachFreeStyleWritesTheConvertedInput() {
        Text_Styler styler = open();
        styler.edt_input.setText("Hi 2");
        styler.tx_bold_1.performClick();
        assertEquals(BOLD_HI_2, out(styler));
        assertEquals(View.VISIBLE, styler.edt_output.getVisibility());
        styler.tx_flip_5.performClick();
        assertEquals("2 \u0131\u0265", out(styler));
        styler.edt_input.setText("ab 2");
        TextView[] free = {styler.tx_italic_2, styler.tx_strikeThrough_3, styler.txRounded_4, styler.tx_blue_6,
                styler.tx_stylish_7, styler.tv_funky_8, styler.tv_square_9, styler.tv_lindu_10, styler.tv_lindA_11,
                styler.tv_Slash_12, styler.tv_Ref_13};
        for (TextView style : free) {
            // Clearing the output before each tap makes each check see only that style's result: "
            // 2" kept at the end, "ab" changed, and the output field matching the on-screen text.
            styler.edt_output.setText("");
            style.performClick();
            assertTrue(out(styler).endsWith(" 2"));
            assertFalse(out(styler).startsWith("ab"));
            assertEquals(styler.output, out(styler));
        }
    }

    @Test
    public void longTapLocksTheStyleWhileTypingAndComesBackWithTheScreen() {
        ActivityController<Text_Styler> controller = Robolectric.buildActivity(Text_Styler.class).setup();
        Text_Styler styler = controller.get();
        styler.tx_bold_1.performLongClick();
        styler.edt_input.setText("Hi 2");
        assertEquals(BOLD_HI_2, out(styler));
        assertEquals("Style Locked !!!Click other to unlock", styler.txt_longTap.getText().toString());
        // The default 0 differs from the stored 1, so this proves the lock was saved.
        assertEquals(1, PSharedPreference.getInteger(app, "ID", 0));

        // Locked, a touch on the output keeps it.
        styler.edt_output.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, styler.edt_output.getVisibility());

        controller.pause().stop().destroy();
        // A new activity reads the saved ID 1, so typing converts with style 1 again.
        Text_Styler again = Robolectric.buildActivity(Text_Styler.class).setup().get();
        assertEquals(1, again.id);
        again.edt_input.setText("ab");
        assertEquals("\uD835\uDC1A\uD835\uDC1B", out(again));

        // A tap unlocks: typing no longer converts.
        again.tx_italic_2.performClick();
        assertEquals(0, again.id);
        String italic = out(again);
        again.edt_input.setText("cd");
        assertEquals(italic, out(again));
        // Read with default -1, so the 0 seen here was saved by the unlock, not supplied as a
        // default.
        assertEquals(0, PSharedPreference.getInteger(app, "ID", -1));

        // Unlocked, a touch on the output hides it and moves focus to the input.
        again.edt_output.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.INVISIBLE, again.edt_output.getVisibility());
        assertTrue(again.edt_input.hasFocus());
    }

    @Test
    public void unpaidPremiumStyleOffersTheAdThatAppliesItOnce() {
        Text_Styler styler = open();
        assertFalse(styler.isPurchased);
        styler.edt_input.setText("ab");
        // Without a purchase, a long tap on a premium style only asks how to apply it; the output
        // stays empty.
        styler.INAPP_PURCHASE_tv_curl_21.performLongClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("To Apply Text Style Choose Option !", shadowOf(choice).getMessage().toString());
        assertEquals("", out(styler));

        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Idling completes the ad step: the loading dialog closes and the style is applied once,
        // unlocked (id 0), with a success toast.
        idle();
        assertFalse(loading.isShowing());
        assertEquals("\u0105\u0253", out(styler));
        assertEquals(0, styler.id);
        assertEquals("Success !", ShadowToast.getTextOfLatestToast());

        // Buying for lifetime from a store that answers unpaid applies nothing.
        styler.n1_31.performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != choice);
        click(again, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(styler.isPurchased);
        assertEquals("\u0105\u0253", out(styler));

        // Offline the ad fails to load: the wait ends and no style is applied.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        styler.edt_input.setText("cd");
        styler.INAPP_PURCHASE_tv_curl_21.performClick();
        // Offline, the positive choice opens the progress dialog and closes it again without
        // changing the output.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("\u0105\u0253", out(styler));
    }

    @Test
    public void purchasedPremiumStyleAppliesOnTapAndLocksOnLongTap() throws Exception {
        Text_Styler styler = openPurchased();
        styler.edt_input.setText("ab");
        // With the purchase, a tap applies the premium style directly: no choice dialog, no lock.
        styler.INAPP_PURCHASE_tv_widespace_22.performClick();
        assertEquals("\uff41\uff42", out(styler));
        assertEquals(0, styler.id);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A long tap on a purchased style locks it, and typing converts live: id 34 matches the
        // style's number.
        styler.n4_34.performLongClick();
        assertEquals(34, styler.id);
        styler.edt_input.setText("a");
        assertEquals("\u10db", out(styler));
    }

    @Test
    public void emojiStyleFollowsEachWordAndShowsItsListUntilOk() throws Exception {
        Text_Styler styler = openPurchased();
        styler.edt_input.setText("Hi you");
        styler.INAPP_PURCHASE_tv_with_emoji_26.performClick();
        // Each word gets its own emoji; the asserted output starts with a space and puts the emoji
        // after "Hi".
        assertEquals(" Hi\uD83D\uDE4B\uD83C\uDFFB you", out(styler));
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        list.dismiss();

        styler.INAPP_PURCHASE_tv_with_emoji_26.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != list && again.isShowing());
        // After OK the list stops appearing: the next tap leaves the same dialog as the latest
        // one.
        again.findViewById(R.id.ok).performClick();
        assertFalse(again.isShowing());
        styler.INAPP_PURCHASE_tv_with_emoji_26.performClick();
        assertTrue(ShadowDialog.getLatestDialog() == again);
    }

    void installTwitter() {
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // Registers the package with the package manager, so the app's installed check finds it.
        shadowOf(app.getPackageManager()).installPackage(twitter);
    }

    @Test
    public void twitterShareRefusesUntilThereIsStyledTextThenOffersTwitter() {
        Text_Styler styler = open();
        // Checks run in order: app installed, input not empty, style chosen; each refusal shows a
        // toast, and the last two also animate the field at fault.
        styler.img_twit.performClick();
        assertEquals("Twitter is not installed !", ShadowToast.getTextOfLatestToast());

        installTwitter();
        styler.img_twit.performClick();
        assertEquals("Please Enter Text...", ShadowToast.getTextOfLatestToast());
        assertNotNull(styler.edt_input.getAnimation());

        styler.edt_input.setText("Hi 2");
        styler.img_twit.performClick();
        assertEquals("Please Select Style...", ShadowToast.getTextOfLatestToast());
        assertNotNull(styler.textStyler.getAnimation());
        assertNull(shadowOf(styler).getNextStartedActivity());

        styler.tx_bold_1.performClick();
        styler.img_twit.performClick();
        Intent chooser = shadowOf(styler).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent aimed at the Twitter package and carrying the styled
        // output, not the raw input.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.twitter.android", send.getPackage());
        assertEquals(BOLD_HI_2, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharedTextArrivesInTheInput() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words");
        share.setPackage(app.getPackageName());
        // The manifest routes a plain-text SEND to Text_Styler, and starting it with that intent
        // fills the input.
        assertEquals(Text_Styler.class.getName(),
                app.getPackageManager().resolveActivity(share, 0).activityInfo.name);
        Text_Styler styler = Robolectric.buildActivity(Text_Styler.class, share).setup().get();
        assertEquals("shared words", styler.edt_input.getText().toString());
    }

    @Test
    public void rateDialogOnTheThirdOpeningOpensTheStore() {
        // Preferences outlive each activity within a test, so the opening count builds up: no
        // dialog on the first two opens, the Rate dialog on the third.
        open();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Text_Styler third = open();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate", shadowOf(rate).getTitle().toString());
        click(rate, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(third).getNextStartedActivity();
        assertEquals("market://details?id=com.obdalio.twittertextstyle", store.getDataString());
    }

    @Test
    public void closeFinishesAndSuggestOpensMore() {
        Text_Styler styler = open();
        styler.findViewById(R.id.suggest).performClick();
        // The suggest view starts the More screen by its class name; close finishes the activity.
        assertEquals(More.class.getName(), shadowOf(styler).getNextStartedActivity().getComponent().getClassName());
        styler.close.performClick();
        assertTrue(styler.isFinishing());
    }

    @Test
    public void convertTextMapsLettersOfEitherCaseThroughA26Table() {
        Text_Styler styler = open();
        assertEquals("\u24d7\u24d8 2!", styler.convertText("Hi 2!", styler.myArray_Rounded_done));
        // Both cases use the same 26-entry table: 'a' takes entry 0 and 'Z' entry 25; the space,
        // digit and '!' pass through.
        assertEquals("\u24d0\u24e9", styler.convertText("aZ", styler.myArray_Rounded_done));
        assertEquals("", styler.convertText("", styler.myArray_Rounded_done));
        // A 52-entry table: both cases take its lowercase half.
        assertEquals("a\u0336a\u0336", styler.convertText("aA", styler.StrikeText));
        // A character outside the BMP passes through whole.
        assertEquals("\uD83D\uDE00\u24d0", styler.convertText("\uD83D\uDE00a", styler.myArray_Rounded_done));
    }

    @Test
    public void convertAllTextKeepsCaseThroughA52Table() {
        Text_Styler styler = open();
        // A 52-entry table keeps case: 'a' and 'A' map to different entries, and the space and
        // digit are left as they are.
        assertEquals("a\u0336A\u0336z\u0336Z\u0336 1", styler.convertAllText("aAzZ 1", styler.StrikeText));
        assertEquals("\u00e1\u00c1", styler.convertAllText("aA", styler.RefText));
    }
}
