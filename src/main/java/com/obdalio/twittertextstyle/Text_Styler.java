/*
 * An Android activity that turns text typed or shared into its input box into styled Unicode text,
 * shows the result in an output box, and can send it to one installed app through a share intent.
 * Each style is a TextView. A tap applies that style's character table once and sets id to 0. A
 * long tap stores the style's number in id and locks it, so the input TextWatcher re-converts on
 * every edit and saves id in preferences, and onResume later replays it as a long click. Premium
 * styles check isPurchased, which the BillingProcessor callbacks refresh; without it the user
 * picks between a rewarded video, whose reward applies the style once, and a purchase. Conversion
 * maps one char at a time through 26-entry tables, where case is folded, or 52-entry tables, lower
 * case then upper case, and copies every other char unchanged.
 */
package com.obdalio.twittertextstyle;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;

import obdalio.decoration.PSetTypeface;
import obdalio.default_package.PRateShareETC;
import obdalio.extra.PLog;
import obdalio.popup.PDialog;
import obdalio.popup.PToast;
import obdalio.preference.PSharedPreference;

/**
 * This activity is also a DialogInterface.OnClickListener, answered by onClick at the end. The
 * order of lifecycle calls matters: onCreate finds every view and installs the listeners, and
 * onResume then uses those views to apply the theme and replay a locked style.
 */
public class Text_Styler extends Activity implements DialogInterface.OnClickListener
{

    static boolean isShowAdviewbanners = false;
    /**
     * Static, so it is shared by every instance of this activity. onResume shows the interstitial
     * only while this is true and the ad has finished loading.
     */
    public static boolean statusResume = false;

    EditText edt_input, edt_output;
    /**
     * Progress dialog for the rewarded video load. showLoading replaces it with a new one on each
     * call, so hideLoading can only dismiss the most recent one.
     */
    private ProgressDialog dialog;
    TextView txt_longTap, close;

    /**
     * One TextView per style. The numeric suffix is the value stored in id when that style is
     * locked by a long tap, and onResume and the TextWatcher switch on the same numbers. 1 to 13
     * are free styles; 21 to 26 are premium.
     */
    TextView tx_bold_1, tx_italic_2, tx_strikeThrough_3, txRounded_4, tx_flip_5, tx_blue_6, tx_stylish_7, tv_lindu_10, tv_lindA_11, tv_Slash_12, tv_Ref_13, tv_funky_8, INAPP_PURCHASE_tv_curl_21, INAPP_PURCHASE_tv_widespace_22, INAPP_PURCHASE_tv_fullyStylish_23, INAPP_PURCHASE_tv_capsmall_24, INAPP_PURCHASE_tv_round_25, INAPP_PURCHASE_tv_with_emoji_26, tv_square_9;
    TextView title;
    ImageView img_twit;
    ImageView new_png;
    /**
     * Premium styles 31 to 34. They are gated by isPurchased just like 21 to 26.
     */
    TextView n1_31, n2_32, n3_33, n4_34;

    /**
     * Last converted text. The share button sends this field, not the on-screen text of
     * edt_output, so every handler sets it together with edt_output.
     */
    String output = "";
    /**
     * Number of the locked style. 0 means no lock, so typing does not re-convert. Any other value
     * selects a case in the TextWatcher and in onResume. It is written to the "ID" preference only
     * from onTextChanged, so a lock set by a long tap is saved at the next edit.
     */
    int id = 0;

    /**
     * 26-entry table for convertText. Index 0 to 25 is the letter a to z, and upper and lower case
     * share an entry.
     */
    String[] myArray_Funky_done = {"\u0251", "\u0253", "\u010b", "\u0257", "\u03b5", "\u0284", "\u0260", "\u0267", "i", "j", "\u043a", "\u026d", "\u0271", "\u0273", "\u03c3", "\u03c1", "\u01eb", "\u027d", "\u0282", "\u0288", "\u028b", "\u03bd", "\u026f", "\u03c7", "\u0263", "\u0290"};
    /**
     * 52-entry table for convertAllText. Indexes 0 to 25 take a to z and indexes 26 to 51 take A
     * to Z. Every table used with convertAllText needs all 52 entries, or an upper-case letter
     * reads past the end.
     */
    String[] BoldText = {"\uD835\uDC1A", "\uD835\uDC1B", "\uD835\uDC1C", "\uD835\uDC1D", "\uD835\uDC1E", "\uD835\uDC1F", "\uD835\uDC20", "\uD835\uDC21", "\uD835\uDC22", "\uD835\uDC23", "\uD835\uDC24", "\uD835\uDC25", "\uD835\uDC26", "\uD835\uDC27", "\uD835\uDC28", "\uD835\uDC29", "\uD835\uDC2A", "\uD835\uDC2B", "\uD835\uDC2C", "\uD835\uDC2D", "\uD835\uDC2E", "\uD835\uDC2F", "\uD835\uDC30", "\uD835\uDC31", "\uD835\uDC32", "\uD835\uDC33", "\uD835\uDC00", "\uD835\uDC01", "\uD835\uDC02", "\uD835\uDC03", "\uD835\uDC04", "\uD835\uDC05", "\uD835\uDC06", "\uD835\uDC07", "\uD835\uDC08", "\uD835\uDC09", "\uD835\uDC0A", "\uD835\uDC0B", "\uD835\uDC0C", "\uD835\uDC0D", "\uD835\uDC0E", "\uD835\uDC0F", "\uD835\uDC10", "\uD835\uDC11", "\uD835\uDC12", "\uD835\uDC13", "\uD835\uDC14", "\uD835\uDC15", "\uD835\uDC16", "\uD835\uDC17", "\uD835\uDC18", "\uD835\uDC19"};
    String[] ItalicText = {"\uD835\uDE22", "\uD835\uDE23", "\uD835\uDE24", "\uD835\uDE25", "\uD835\uDE26", "\uD835\uDE27", "\uD835\uDE28", "\uD835\uDE29", "\uD835\uDE2A", "\uD835\uDE2B", "\uD835\uDE2C", "\uD835\uDE2D", "\uD835\uDE2E", "\uD835\uDE2F", "\uD835\uDE30", "\uD835\uDE31", "\uD835\uDE32", "\uD835\uDE33", "\uD835\uDE34", "\uD835\uDE35", "\uD835\uDE36", "\uD835\uDE37", "\uD835\uDE38", "\uD835\uDE39", "\uD835\uDE3A", "\uD835\uDE3B", "\uD835\uDE08", "\uD835\uDE09", "\uD835\uDE0A", "\uD835\uDE0B", "\uD835\uDE0C", "\uD835\uDE0D", "\uD835\uDE0E", "\uD835\uDE0F", "\uD835\uDE10", "\uD835\uDE11", "\uD835\uDE12", "\uD835\uDE13", "\uD835\uDE14", "\uD835\uDE15", "\uD835\uDE16", "\uD835\uDE17", "\uD835\uDE18", "\uD835\uDE19", "\uD835\uDE1A", "\uD835\uDE1B", "\uD835\uDE1C", "\uD835\uDE1D", "\uD835\uDE1E", "\uD835\uDE1F", "\uD835\uDE20", "\uD835\uDE21"};
    /**
     * Each entry is the base letter followed by one extra char, so every letter becomes two chars
     * in the output.
     */
    String[] StrikeText = {"a\u0336", "b\u0336", "c\u0336", "d\u0336", "e\u0336", "f\u0336", "g\u0336", "h\u0336", "i\u0336", "j\u0336", "k\u0336", "l\u0336", "m\u0336", "n\u0336", "o\u0336", "p\u0336", "q\u0336", "r\u0336", "s\u0336", "t\u0336", "u\u0336", "v\u0336", "w\u0336", "x\u0336", "y\u0336", "z\u0336", "A\u0336", "B\u0336", "C\u0336", "D\u0336", "E\u0336", "F\u0336", "G\u0336", "H\u0336", "I\u0336", "J\u0336", "K\u0336", "L\u0336", "M\u0336", "N\u0336", "O\u0336", "P\u0336", "Q\u0336", "R\u0336", "S\u0336", "T\u0336", "U\u0336", "V\u0336", "W\u0336", "X\u0336", "Y\u0336", "Z\u0336"};

    String[] myArray_Rounded_done = {"\u24d0", "\u24d1", "\u24d2", "\u24d3", "\u24d4", "\u24d5", "\u24d6", "\u24d7", "\u24d8", "\u24d9", "\u24da", "\u24db", "\u24dc", "\u24dd", "\u24de", "\u24df", "\u24e0", "\u24e1", "\u24e2", "\u24e3", "\u24e4", "\u24e5", "\u24e6", "\u24e7", "\u24e8", "\u24e9"};
    /**
     * Used by the flip style. The result is then reversed by changePos, so this table only picks
     * the symbols and the reversal sets their order.
     */
    String[] myArray_Flip = {"\u0250", "q", "\u0254", "p", "\u01dd", "\u025f", "\u0183", "\u0265", "\u0131", "\u027e", "\u029e", "\u05df", "\u026f", "u", "o", "d", "b", "\u0279", "s", "\u0287", "n", "\u028c", "\u028d", "x", "\u028e", "z"};
    String[] RefText = {"\u00e1", "b", "\u0107", "d", "\u00e9", "f", "\u01f5", "h", "\u00ed", "j", "\u1e31", "\u013a", "\u1e3f", "\u0144", "\u0151", "\u1e55", "q", "\u0155", "\u015b", "t", "\u00fa", "v", "\u1e83", "x", "\u04f3", "\u017a", "\u00c1", "B", "\u0106", "D", "\u00c9", "F", "\u01f4", "H", "\u00ed", "J", "\u1e30", "\u0139", "\u1e3e", "\u0143", "\u0150", "\u1e54", "Q", "\u0154", "\u015b", "T", "\u0170", "V", "\u1e82", "X", "\u04f2", "\u0179"};
    String[] SlashText = {"\u023a", "\u0180", "\u023c", "\u0111", "\u0247", "f", "\u01e5", "\u0127", "\u0268", "\u0249", "\ua741", "\u0142", "m", "n", "\u00f8", "\u1d7d", "\ua757", "\u024d", "s", "\u0167", "\u1d7e", "v", "w", "x", "\u024f", "\u01b6", "\u023a", "\u0243", "\u023b", "\u0110", "\u0246", "F", "\u01e4", "\u0126", "\u0197", "\u0248", "\ua740", "\u0141", "M", "N", "\u00d8", "\u2c63", "\ua756", "\u024c", "S", "\u0166", "\u1d7e", "V", "W", "X", "\u024e", "\u01b5"};
    /**
     * The entries for a to y end in a space and the one for z does not, so converted letters come
     * out spaced apart.
     */
    String[] myArray_Blue = {"\ud83c\udde6 ", "\ud83c\udde7 ", "\ud83c\udde8 ", "\ud83c\udde9 ", "\ud83c\uddea ", "\ud83c\uddeb ", "\ud83c\uddec ", "\ud83c\udded ", "\ud83c\uddee ", "\ud83c\uddef ", "\ud83c\uddf0 ", "\ud83c\uddf1 ", "\ud83c\uddf2 ", "\ud83c\uddf3 ", "\ud83c\uddf4 ", "\ud83c\uddf5 ", "\ud83c\uddf6 ", "\ud83c\uddf7 ", "\ud83c\uddf8 ", "\ud83c\uddf9 ", "\ud83c\uddfa ", "\ud83c\uddfb ", "\ud83c\uddfc ", "\ud83c\uddfd ", "\ud83c\uddfe ", "\ud83c\uddff"};
    /**
     * 52 entries over two rows. The first row serves lower-case input and the second row serves
     * upper case.
     */
    String[] AllArray_Simple = {"A", "d", "\u2184", "b", "\u0258", "\ua7fb", "g", "H", "i", "j", "k", "l", "m", "\u1d0e", "o", "q", "p", "\u1d19", "s", "T", "U", "v", "w", "x", "Y", "z",
            "A", "d", "\u2183", "b", "\u018e", "\ua7fb", "G", "H", "I", "J", "K", "\u2143", "M", "\u1d0e", "O", "\ua7fc", "p", "\u1d19", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    String[] myArray_Curl = {"\u0105", "\u0253", "\u00e7", "d", "\u0119", "\u0192", "\u0260", "\u0452", "\u012f", "\u029d", "\u0137", "\u026d", "\u0271", "\u014b", "\u03c3", "\u03c1", "\u02a0", "\u0157", "\u015f", "\u0163", "\u0173", "v", "w", "\u04b3", "\u0443", "\u0290"};
    String[] myArray_WideSpace = {"\uff41", "\uff42", "\uff43", "\uff44", "\uff45", "\uff46", "\uff47", "\uff48", "\uff49", "\uff4a", "\uff4b", "\uff4c", "\uff4d", "\uff4e", "\uff4f", "\uff50", "\uff51", "\uff52", "\uff53", "\uff54", "\uff55", "\uff56", "\uff57", "\uff58", "\uff59", "\uff5a"};
    String[] myArray_fullyStylish = {"\u0e28", "\u0e56", "\u0ed2", "\u0e2d", "\u0454", "f", "g", "\u043d", "\u03b9", "\u05e0", "\u043a", "\u0286", "\u0e05", "\u0438", "\u0e51", "\u03c1", "q", "\u044f", "\u0eae", "\u20ae", "\u0ea1", "\u03bd", "\u03c9", "\u00d7", "\u03c8", "z"};
    String[] myArray_capSmall = {"\u2090", "b", "c", "d", "\u2091", "f", "g", "\u2095", "\u1d62", "\u2c7c", "\u2096", "\u2097", "\u2098", "\u2099", "\u2092", "\u209a", "q", "\u1d63", "\u209b", "\u209c", "\u1d64", "\u1d65", "w", "\u2093", "y", "z"};
    String[] myArray_round = {"\u0e04", "\u0e52", "\u03c2", "\u0e54", "\u0454", "\u0166", "\ufeee", "\u0452", "\u0e40", "\u05df", "\u043a", "\u026d", "\u0e53", "\u0e20", "\u0e4f", "\u05e7", "\u1ee3", "\u0433", "\u0e23", "\u0547", "\u0e22", "\u05e9", "\u0e2c", "\u05d0", "\u05e5", "\u0579"};
    String[] myArray_square = {"\ud83c\udd70", "\ud83c\udd71", "\ud83c\udd72", "\ud83c\udd73", "\ud83c\udd74", "\ud83c\udd75", "\ud83c\udd76", "\ud83c\udd77", "\ud83c\udd78", "\ud83c\udd79", "\ud83c\udd7a", "\ud83c\udd7b", "\ud83c\udd7c", "\ud83c\udd7d", "\ud83c\udd7e", "\ud83c\udd7f", "\ud83c\udd80", "\ud83c\udd81", "\ud83c\udd82", "\ud83c\udd83", "\ud83c\udd84", "\ud83c\udd85", "\ud83c\udd86", "\ud83c\udd87", "\ud83c\udd88", "\ud83c\udd89"};
    /**
     * Each entry is a letter plus one extra char, so "hello" comes out as 10 chars.
     */
    String[] Array_lindu = {"a\u0359", "b\u0359", "c\u0359", "d\u0359", "e\u0359", "f\u0359", "g\u0359", "h\u0359", "i\u0359", "j\u0359", "k\u0359", "l\u0359", "m\u0359", "n\u0359", "o\u0359", "p\u0359", "q\u0359", "r\u0359", "s\u0359", "t\u0359", "u\u0359", "v\u0359", "w\u0359", "x\u0359", "y\u0359", "z\u0359", "A\u0359", "B\u0359", "C\u0359", "D\u0359", "E\u0359", "F\u0359", "G\u0359", "H\u0359", "I\u0359", "J\u0359", "K\u0359", "L\u0359", "M\u0359", "N\u0359", "O\u0359", "P\u0359", "Q\u0359", "R\u0359", "S\u0359", "T\u0359", "U\u0359", "V\u0359", "W\u0359", "X\u0359", "Y\u0359", "Z\u0359"};
    String[] Array_lindA = {"\u0353a\u0353\u033d", "b\u0353\u033d", "c\u0353\u033d", "d\u0353\u033d", "e\u0353\u033d", "f\u0353\u033d", "g\u0353\u033d", "h\u0353\u033d", "i\u0353\u033d", "j\u0353\u033d", "k\u0353\u033d", "l\u0353\u033d", "m\u0353\u033d", "n\u0353\u033d", "o\u0353\u033d", "p\u0353\u033d", "q\u0353\u033d", "r\u0353\u033d", "s\u0353\u033d", "t\u0353\u033d", "u\u0353\u033d", "v\u0353\u033d", "w\u0353\u033d", "x\u0353\u033d", "y\u0353\u033d", "z\u0353\u033d", "A\u0353\u033d", "B\u0353\u033d", "C\u0353\u033d", "D\u0353\u033d", "E\u0353\u033d", "F\u0353\u033d", "G\u0353\u033d", "H\u0353\u033d", "I\u0353\u033d", "J\u0353\u033d", "K\u0353\u033d", "L\u0353\u033d", "M\u0353\u033d", "N\u0353\u033d", "O\u0353\u033d", "P\u0353\u033d", "Q\u0353\u033d", "R\u0353\u033d", "S\u0353\u033d", "T\u0353\u033d", "U\u0353\u033d", "V\u0353\u033d", "W\u0353\u033d", "X\u0353\u033d", "Y\u0353\u033d", "Z\u0353\u033d"};

    /**
     * Premium tables for ids 31 to 34. Each has 26 entries and is used with convertText, so case
     * is folded.
     */
    String[] INAPP_N1 = {"\u03b1", "\u266d", "\u00a2", "\u2202", "\u03b5", "f", "\u0123", "\u0452", "\u0457", "j", "\u043a", "\u2113", "\u03bc", "\u03b7", "\u25ce", "\u2118", "\u24e0", "\u044f", "\u20b4", "\u0442", "\u03c5", "\u221a", "\u03c9", "\u2716", "\u03b3", "\u017c"};
    String[] INAPP_N2 = {"\u0414", "\u00fe", "\u00a2", "\u00d0", "3", "\u0192", "g", "\u0452", "\u00ee", "j", "k", "\u2113", "\u043c", "\u20aa", "\u00f8", "\u00de", "Q", "\u042f", "\u00a7", "\u2020", "\u00fb", "\u221a", "w", "\u00d7", "\u00a5", "\u017e"};
    String[] INAPP_N3 = {"\u03b1", "\u266d", "\u00a2", "d", "\u03b5", "f", "\u2761", "h", "i", "\u029d", "\u043a", "\u2113", "\u043c", "\u03b7", "\u263a", "\u03c1", "\u24e0", "\u0491", "s", "\u22a5", "\u03c5", "v", "\u03c9", "\u2704", "\u03b3", "z"};
    String[] INAPP_N4 = {"\u10db", "\u10e9", "\u10d4", "\u10eb", "\u10de", "f", "\u10ea", "h", "\u1f36", "\u10e5", "\u03ba", "l", "\u10dd", "\u1fc6", "\u00f5", "\u03c1", "\u10d2", "\u0393", "\u10f0", "\u0f53", "\u03c5", "\u1f57", "w", "\u10ef", "\u10e7", "\u0240"};

    //Interstitial Ad
    InterstitialAd interstitialAds = null;
    //in App Purchase
    boolean isPurchased = false;
    /**
     * Billing client created in onCreate. It answers isPurchased and purchase, must see activity
     * results through onActivityResult, and is released in onDestroy.
     */
    private BillingProcessor bp;
    /**
     * Product whose ownership sets isPurchased in updateTextView. Every premium handler checks
     * that one flag, so this ownership decides all premium styles together.
     */
    private static final String PRODUCT_ID = "YOUR_PRODUCT_ID";
    /**
     * Every style TextView, filled in onCreate. The selection helpers reset each of these before
     * marking one, so a style view left out of this array keeps its old highlight.
     */
    TextView array[];

    //License key
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";

    //// Vibration Method
    public void setVib()
    {
	// Vibration is on unless the "VIB" preference has been stored as false. Each change of
	// selection calls this method.
	if (PSharedPreference.getBoolean(this, "VIB", true))
	{
	    // The system Vibrator is looked up on each call; vibrate takes milliseconds, so this gives
	    // a 60 ms buzz.
	    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	    v.vibrate(60);
	}
    }
//ADs

    public void LoadandDisplayVideoAd(final TextView textId)
    {
	// Plays a rewarded video for the tapped premium style and applies that style once when the
	// reward arrives. The listener is set before loadAd, so onRewardedVideoAdLoaded can show the
	// ad as soon as it arrives. Both the loaded and the failed-to-load callbacks close the
	// progress dialog, so it goes away whichever way the load ends.
	videoAd = MobileAds.getRewardedVideoAdInstance(this);
	videoAd.setRewardedVideoAdListener(new RewardedVideoAdListener()
	                                   {
		                                   @Override
		                                   public void onRewardedVideoAdLoaded()
		                                   {
			                                   hideLoading();
			                                   // The ad is shown at once, since the user already
			                                   // chose to watch it in showDialogforChoose.
			                                   videoAd.show();
		                                   }

		                                   @Override
		                                   public void onRewardedVideoAdOpened()
		                                   {

		                                   }

		                                   @Override
		                                   public void onRewardedVideoStarted()
		                                   {

		                                   }

		                                   @Override
		                                   public void onRewardedVideoAdClosed()
		                                   {

		                                   }

		                                   @Override
		                                   public void onRewarded(RewardItem rewardItem)
		                                   {
			                                   PToast.showT(Text_Styler.this, "Success !");
			                                   // textId is matched by reference against the style
			                                   // fields, so only the view passed from
			                                   // showDialogforChoose gets its style. The helper
			                                   // methods do not change id, so a style locked
			                                   // earlier takes over again at the next edit.
			                                   if (textId == INAPP_PURCHASE_tv_curl_21)
			                                   {
				                                   INAPP_PURCHASE_tv_curl_();
			                                   }
			                                   else if (textId == INAPP_PURCHASE_tv_widespace_22)
			                                   {
				                                   INAPP_PURCHASE_tv_widespace_();
			                                   }
			                                   else if (textId == INAPP_PURCHASE_tv_fullyStylish_23)
			                                   {
				                                   INAPP_PURCHASE_tv_fullyStylish_();
			                                   }
			                                   else if (textId == INAPP_PURCHASE_tv_capsmall_24)
			                                   {
				                                   INAPP_PURCHASE_tv_capsmall_();
			                                   }
			                                   else if (textId == INAPP_PURCHASE_tv_with_emoji_26)
			                                   {
				                                   INAPP_PURCHASE_tv_with_emoji_();
			                                   }
			                                   else if (textId == INAPP_PURCHASE_tv_round_25)
			                                   {
				                                   INAPP_PURCHASE_tv_round_();
			                                   }
			                                   else if (textId == n1_31)
			                                   {
				                                   n1_();
			                                   }
			                                   else if (textId == n2_32)
			                                   {
				                                   n2_();
			                                   }
			                                   else if (textId == n3_33)
			                                   {
				                                   n3_();
			                                   }
			                                   else if (textId == n4_34)
			                                   {
				                                   n4_();
			                                   }

		                                   }

		                                   @Override
		                                   public void onRewardedVideoAdLeftApplication()
		                                   {

		                                   }

		                                   @Override
		                                   public void onRewardedVideoAdFailedToLoad(int i)
		                                   {
			                                   // A failed load only closes the dialog. The user
			                                   // sees no message and no style change, and can tap
			                                   // again.
			                                   hideLoading();

		                                   }
	                                   }

	);
	// The progress dialog opens right after the load starts and closes when the load ends.
	videoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
	showLoading();
    }

    /**
     * Builds a fresh ProgressDialog on each call and overwrites dialog, so each call must be
     * paired with exactly one hideLoading.
     */
    public void showLoading()
    {
	dialog = new ProgressDialog(this);
	dialog.setMessage("Please wait...");
	dialog.show();
    }

    public void hideLoading()
    {
	// The null and isShowing checks make this harmless when it runs before showLoading or after
	// the dialog has already closed.
	if (dialog != null && dialog.isShowing())
	{
	    dialog.dismiss();
	}
    }

    @Override
    public void onBackPressed()
    {
	// Closes the activity directly instead of using the default back handling.
	finish();
    }

    @Override
    public void onDestroy()
    {
	// bp is released before super.onDestroy. The null check covers an activity destroyed before
	// onCreate created the client.
	if (bp != null)
	{
	    bp.release();
	}
	super.onDestroy();
    }

    /**
     * Shown for premium styles when isPurchased is false. The positive button plays a rewarded
     * video for textview, for one use. The negative button starts a purchase of productIds.
     */
    public void showDialogforChoose(final TextView textview, final String productIds)
    {
	AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
	// This checks the screen's title TextView field, not the dialog. onCreate assigns that field,
	// so the dialog title appears once onCreate has run.
	if (title != null)
	{
	    builder.setTitle("Choose Action...");
	}
	builder.setMessage("To Apply Text Style Choose Option !");
	builder.setPositiveButton("Show Ad and Apply Style Onetime", new DialogInterface.OnClickListener()
	{
	    @Override public void onClick(DialogInterface dialog, int which)
	    {
		LoadandDisplayVideoAd(textview);
	    }
	});
	builder.setNegativeButton("Get Available for Lifetime", new DialogInterface.OnClickListener()
	{
	    @Override public void onClick(DialogInterface dialog, int which)
	    {
		// The purchase result comes back through onActivityResult, which hands it to bp. Success
		// then reaches onProductPurchased and updateTextView.
		bp.purchase(Text_Styler.this, productIds);
	    }
	});
	builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	// The billing client gets the first look at every result. Only results it does not claim go to
	// the default handling. bp must already exist, which holds after onCreate.
	if (!bp.handleActivityResult(requestCode, resultCode, data))
	{
	    super.onActivityResult(requestCode, resultCode, data);
	}
    }

    RewardedVideoAd videoAd;
    AdView adview;

    /**
     * Touches no view. It only copies the ownership of PRODUCT_ID into isPurchased, and it is
     * called from the three billing success callbacks in onCreate.
     */
    private void updateTextView()
    {
	if (bp.isPurchased(PRODUCT_ID))
	{
	    isPurchased = true;
	}
	else
	{
	    isPurchased = false;
	}
    }

    private void showToast(String message)
    {
	Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs after onCreate and on every later return to the foreground. Order: the optional
     * interstitial first, then the theme from the "THEMECOLOR" preference, with 0xFF12ABE3 as the
     * default, then the saved lock from the "ID" preference.
     */
    @Override protected void onResume()
    {
	super.onResume();
	/// Interstitial Ads display
	if (statusResume)
	{
	    // interstitialAds is created in onCreate, which always runs before onResume, so its
	    // initial null is never seen here.
	    if (interstitialAds.isLoaded())
	    {
		interstitialAds.show();
	    }
	}
	setAppTheme(PSharedPreference.getInteger(this, "THEMECOLOR", 0xFF12ABE3));
	// Read from preferences because a new instance starts with id at 0.
	id = PSharedPreference.getInteger(this, "ID", 0);
	PLog.print("Id = " + id);
	// A nonzero id is replayed as performLongClick on the matching view. That runs the long-tap
	// listener from onCreate, which locks the style and converts the current input, including text
	// received through a share intent. For ids 21 to 34 the replay passes through the isPurchased
	// check, so the result depends on whether billing has already reported ownership.
	if (id != 0)
	{
	    switch (id)
	    {
		case 1:
		    tx_bold_1.performLongClick();
		    break;

		case 2:
		    tx_italic_2.performLongClick();
		    break;
		case 3:
		    tx_strikeThrough_3.performLongClick();
		    break;
		case 4:
		    txRounded_4.performLongClick();
		    break;
		case 5:
		    tx_flip_5.performLongClick();
		    break;
		case 6:
		    tx_blue_6.performLongClick();
		    break;
		case 7:
		    tx_stylish_7.performLongClick();
		    break;
		case 8:
		    tv_funky_8.performLongClick();
		    break;
		case 9:
		    tv_square_9.performLongClick();
		    break;
		case 10:
		    tv_lindu_10.performLongClick();
		    break;
		case 11:
		    tv_lindA_11.performLongClick();
		    break;
		case 12:
		    tv_Slash_12.performLongClick();
		    break;
		case 13:
		    tv_Ref_13.performLongClick();
		    break;

// Premium
		case 21:
		    INAPP_PURCHASE_tv_curl_21.performLongClick();
		    break;
		case 22:
		    INAPP_PURCHASE_tv_widespace_22.performLongClick();
		    break;
		case 23:
		    INAPP_PURCHASE_tv_fullyStylish_23.performLongClick();
		    break;
		case 24:
		    INAPP_PURCHASE_tv_capsmall_24.performLongClick();
		    break;
		case 25:
		    INAPP_PURCHASE_tv_round_25.performLongClick();
		    break;
		case 26:
		    INAPP_PURCHASE_tv_with_emoji_26.performLongClick();
		    break;
		case 31:
		    n1_31.performLongClick();
		    break;
		case 32:
		    n2_32.performLongClick();
		    break;
		case 33:
		    n3_33.performLongClick();
		    break;
		case 34:
		    n4_34.performLongClick();
		    break;
	    }
	}
    }

    /**
     * setAppTheme picks entries by index, so reordering this array changes which frame each theme
     * colour gets.
     */
    int[] frame = {
		    R.drawable.frame_default,
		                 R.drawable.frame_orange,
						 R.drawable.frame_pink,
						 R.drawable.frame_green,
						 R.drawable.frame_cyan,
						 R.drawable.frame_red,
						 R.drawable.frame_purple,
						 R.drawable.frame_blue


    };

    /**
     * Maps an exact ARGB value to one frame drawable, applied to the input, the output, the style
     * strip and the share image. Only eight values match a case. Any other colour leaves the
     * backgrounds as they were. Example: the default 0xFF12ABE3 selects frame[4], which is
     * frame_cyan.
     */
    private void setAppTheme(final int color)
    {
	switch (color)
	{
	    case 0xFF065E52:
		edt_input.setBackgroundResource(frame[0]);
		edt_output.setBackgroundResource(frame[0]);
		textStyler.setBackgroundResource(frame[0]);
		img_twit.setBackgroundResource(frame[0]);
		break;
	    case 0xFF12ABE3:
		edt_input.setBackgroundResource(frame[4]);
		edt_output.setBackgroundResource(frame[4]);
		textStyler.setBackgroundResource(frame[4]);
		img_twit.setBackgroundResource(frame[4]);
		break;
	    case 0xFF2B55C5:
		edt_input.setBackgroundResource(frame[7]);
		edt_output.setBackgroundResource(frame[7]);
		textStyler.setBackgroundResource(frame[7]);
		img_twit.setBackgroundResource(frame[7]);
		break;
	    case 0xFF55B202:
		edt_input.setBackgroundResource(frame[3]);
		edt_output.setBackgroundResource(frame[3]);
		textStyler.setBackgroundResource(frame[3]);
		img_twit.setBackgroundResource(frame[3]);
		break;
	    case 0xFFA625C2:
		edt_input.setBackgroundResource(frame[6]);
		edt_output.setBackgroundResource(frame[6]);
		textStyler.setBackgroundResource(frame[6]);
		img_twit.setBackgroundResource(frame[6]);
		break;
	    case 0xFFF72A04:
		edt_input.setBackgroundResource(frame[5]);
		edt_output.setBackgroundResource(frame[5]);
		textStyler.setBackgroundResource(frame[5]);
		img_twit.setBackgroundResource(frame[5]);
		break;
	    case 0xFFF9038E:
		edt_input.setBackgroundResource(frame[2]);
		edt_output.setBackgroundResource(frame[2]);
		textStyler.setBackgroundResource(frame[2]);
		img_twit.setBackgroundResource(frame[2]);
		break;
	    case 0xFFFB910D:
		edt_input.setBackgroundResource(frame[1]);
		edt_output.setBackgroundResource(frame[1]);
		textStyler.setBackgroundResource(frame[1]);
		img_twit.setBackgroundResource(frame[1]);
		break;
	}
	// Runs for every colour, matched or not, so title and close always take the colour value
	// itself.
	title.setTextColor(color);
	close.setTextColor(color);
    }

    LinearLayout textStyler;

    /**
     * Builds the whole screen: it finds the views, starts ads and billing, and attaches every
     * listener. The lock itself is applied later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	// Every findViewById call below depends on this layout.
	setContentView(R.layout.text_styler_crystal);

	/// For receiving text shared by the user
	Intent intent = getIntent();
	// Only an ACTION_SEND intent with type text/plain fills the input. That is handled further
	// down, after the views exist.
	String action = intent.getAction();
	String type = intent.getType();
	Log.e("Text Styler", "Create");

	//Loading input and output text box
	edt_input = findViewById(R.id.input);
	edt_output = findViewById(R.id.output);
	txt_longTap = findViewById(R.id.txt_longtap);
	close = findViewById(R.id.close);
	PSetTypeface.setTextView(this, close, "obdalio_lib.otf");

	//Interstitial Ad
	interstitialAds = new InterstitialAd(this);
	interstitialAds.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	interstitialAds.setAdListener(new AdListener()
	{
	    @Override public void onAdClosed()
	    {
	    }
	});

	AdRequest adRequest = new AdRequest.Builder().build();
	interstitialAds.setAdListener(new AdListener()
	{
	    @Override public void onAdClosed()
	    {
		super.onAdClosed();
		// When the interstitial closes, this toast is shown.
		Toast.makeText(Text_Styler.this, "Forward Text to...", Toast.LENGTH_SHORT).show();
	    }
	});
	// The interstitial is loaded once, here. onResume shows it only if the load has finished by
	// then.
	interstitialAds.loadAd(adRequest);
	close.setOnClickListener(new View.OnClickListener() {
	    @Override public void onClick(View v)
	    {
		finish();
	    }
	});

	//Banner Ad and billing
	adview = findViewById(R.id.adview);
	if (!BillingProcessor.isIabServiceAvailable(this))
	{
	}
	// All three success callbacks end in updateTextView, so isPurchased follows the store after
	// initialization, after a purchase and after a restore of purchase history. Until
	// onBillingInitialized runs, isPurchased stays false and premium taps open the choose dialog.
	bp = new BillingProcessor(this, LICENSE_KEY, null, new BillingProcessor.IBillingHandler()
	{
	    @Override
	    public void onProductPurchased(String productId, TransactionDetails details)
	    {
		updateTextView();
	    }

	    @Override
	    public void onBillingInitialized()
	    {
		updateTextView();
	    }

	    @Override
	    public void onPurchaseHistoryRestored()
	    {
		// Logs each owned product id before the flag is refreshed.
		for (String sku : bp.listOwnedProducts())
		{
		    Log.d("", "Owned Managed Product: " + sku);
		}
		updateTextView();
	    }

	    @Override
	    public void onBillingError(int errorCode, Throwable error)
	    {
	    }
	});

	tx_bold_1 = findViewById(R.id.bold);
	tx_italic_2 = findViewById(R.id.italic);
	tx_strikeThrough_3 = findViewById(R.id.strickThrough);
	txRounded_4 = findViewById(R.id.rounded);
	tx_flip_5 = findViewById(R.id.flip);
	tx_blue_6 = findViewById(R.id.blue);
	tx_stylish_7 = findViewById(R.id.tv_stylish);

	tv_Slash_12 = findViewById(R.id.slash);
	tv_Ref_13 = findViewById(R.id.ref);

	tv_funky_8 = findViewById(R.id.tv_funky);
	tv_lindu_10 = findViewById(R.id.tv_lindu);
	tv_lindA_11 = findViewById(R.id.tv_linda);
	//*********INAPP_PURCHASEs**************///
	INAPP_PURCHASE_tv_curl_21 = findViewById(R.id.INAPP_PURCHASE_tv_curl);
	INAPP_PURCHASE_tv_widespace_22 = findViewById(R.id.INAPP_PURCHASE_tv_wideSpace);
	INAPP_PURCHASE_tv_fullyStylish_23 = findViewById(R.id.INAPP_PURCHASE_tv_fullystylish);
	INAPP_PURCHASE_tv_capsmall_24 = findViewById(R.id.INAPP_PURCHASE_tv_capsmall);
	INAPP_PURCHASE_tv_round_25 = findViewById(R.id.INAPP_PURCHASE_tv_round);
	INAPP_PURCHASE_tv_with_emoji_26 = findViewById(R.id.INAPP_PURCHASE_tv_with_emoji);

	tv_square_9 = findViewById(R.id.tv_square);
//*********************************///
	img_twit = findViewById(R.id.twitter);
	title = findViewById(R.id.title);

	textStyler = findViewById(R.id.textStylerLayout);
	new_png = findViewById(R.id.newImage);
	new_png.setVisibility(View.GONE);
	new Suggest(Text_Styler.this, findViewById(R.id.suggest));

	PAds.loadAds(this, Text_Styler.this, true, new_png);

	// The banner request is sent before its listener is set. The listener's callbacks only call
	// through to the defaults.
	adview.loadAd(new AdRequest.Builder().build());
	adview.setAdListener(new AdListener()
	{
	    @Override
	    public void onAdLoaded()
	    {
		super.onAdLoaded();
	    }

	    @Override public void onAdClosed()
	    {
		super.onAdClosed();
	    }

	    @Override
	    public void onAdFailedToLoad(int errorCode)
	    {
		super.onAdFailedToLoad(errorCode);
	    }
	});

	// strike.ttf is set on the strike style's own label here, and on edt_output whenever that
	// style is used.
	PSetTypeface.setTextView(Text_Styler.this, tx_strikeThrough_3, "strike.ttf");
	n1_31 = findViewById(R.id.n1);
	n2_32 = findViewById(R.id.n2);
	n3_33 = findViewById(R.id.n3);
	n4_34 = findViewById(R.id.n4);
	// Holds every style view, free and premium. The order does not matter, because the selection
	// helpers reset all of them and then mark one.
	array = new TextView[]{tx_bold_1,
			       tx_italic_2,
			       tx_strikeThrough_3,
			       tv_lindu_10,
			       tv_lindA_11,
			       INAPP_PURCHASE_tv_with_emoji_26,
			       n1_31,
			       n2_32,
			       n3_33,
			       n4_34,
			       txRounded_4,
			       tx_flip_5,
			       tx_blue_6,
			       tx_stylish_7,
			       tv_Slash_12,
			       tv_Ref_13,
			       tv_funky_8,
			       INAPP_PURCHASE_tv_curl_21,
			       INAPP_PURCHASE_tv_fullyStylish_23,
			       INAPP_PURCHASE_tv_widespace_22,
			       INAPP_PURCHASE_tv_capsmall_24,
			       INAPP_PURCHASE_tv_round_25,
			       tv_square_9
	};


	//*************RATE US*************//
	if (PRateShareETC.askforRate(this, new int[]{3, 20, 25, 60, 100, 150, 200, 500}))
	{
	    // Shown only when PRateShareETC.askforRate returns true for this list of counts. This
	    // activity, which implements DialogInterface.OnClickListener, is passed to
	    // PDialog.showSimple.
	    PDialog.showSimple(this, this, "Rate", "Like this App \nRate 5 star on Google Play. Don't forget to tap G+:)", "Sure", "Later");
	}
	//********************E N D**************************//
	if (Intent.ACTION_SEND.equals(action) && type != null)
	{
	    // Only plain text is accepted. A null EXTRA_TEXT leaves the input as it was.
	    if ("text/plain".equals(type))
	    {
		String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
		if (sharedText != null)
		{
		    // Set before edt_input gets its TextWatcher, so nothing is converted and no "ID"
		    // preference is written at this point.
		    edt_input.setText(sharedText);
		}
	    }
	}

	// The output can never be edited. The listener returns true to consume the touch and moves
	// focus and the keyboard to edt_input. With no lock, id 0, it also hides the output and clears
	// every highlight by passing false; setTextSelected still vibrates in that case.
	edt_output.setOnTouchListener(new View.OnTouchListener()
	{
	    @Override public boolean onTouch(View v, MotionEvent event)
	    {
		if (id == 0)
		{
		    edt_output.setVisibility(View.INVISIBLE);
		    setTextSelected(array, tx_bold_1, false);
		}
		edt_input.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edt_input, InputMethodManager.SHOW_IMPLICIT);
		return true;
	    }
	});
	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	// SHOW_FORCED requests the keyboard at start so typing can begin at once.
	imm.showSoftInput(edt_input, InputMethodManager.SHOW_FORCED);

	/// Listners
	tx_bold_1.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		// Pattern shared by every free style's tap: clear the lock first, show the output, pick a
		// typeface, highlight without a lock, then convert the trimmed input. With id 0, later
		// edits do not re-convert, so the output keeps this result until another style is tapped
		// or the output is touched.
		id = 0;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelected(array, tx_bold_1, true);

		// The trimmed text is converted, so leading and trailing spaces never reach the output.
		String inputtext = edt_input.getText().toString().trim();
		output = convertAllText(inputtext, BoldText);
		edt_output.setText(output);
	    }
	});
	tx_bold_1.setOnLongClickListener(new View.OnLongClickListener()
	{
	    @Override public boolean onLongClick(View v)
	    {
		// Pattern shared by every style's long tap: id takes the style number that the TextWatcher
		// and onResume switch on, the highlight uses the locked look, and the input is converted
		// now so the output is current before the next edit. Returning true keeps the long tap
		// from also firing onClick.
		id = 1;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelectedLocked(array, tx_bold_1, true);

		String inputtext = edt_input.getText().toString().trim();
		output = convertAllText(inputtext, BoldText);
		edt_output.setText(output);
		return true;
	    }
	});


	//Italic
	tx_italic_2.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v)
	    {
		id = 0;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "italic.ttf");
		setTextSelected(array, tx_italic_2, true);
		String inputtext = edt_input.getText().toString().trim();
		output = convertAllText(inputtext, ItalicText);
		edt_output.setText(output);
	    }
	});
	tx_italic_2.setOnLongClickListener(new View.OnLongClickListener()
	{
	    @Override public boolean onLongClick(View v)
	    {
		id = 2;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "italic.ttf");
		setTextSelectedLocked(array, tx_italic_2, true);

		String inputtext = edt_input.getText().toString().trim();
		output = convertAllText(inputtext, ItalicText);
		edt_output.setText(output);
		return true;
	    }
	});

//   STRIKE
	tx_strikeThrough_3.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		id = 0; //************ IF YOU USE MANUALLY THEN MAKE ID = 0
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "strike.ttf");
		setTextSelected(array, tx_strikeThrough_3, true);
		String inputtext = edt_input.getText().toString().trim();
		output = convertAllText(inputtext, StrikeText);
		edt_output.setText(output);
	    }
	});
	tx_strikeThrough_3.setOnLongClickListener(new View.OnLongClickListener() {
	    @Override public boolean onLongClick(View v)
	    {
		id = 3;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "strike.ttf");
		setTextSelectedLocked(array, tx_strikeThrough_3, true);

		String inputtext = edt_input.getText().toString().trim();
		output = convertAllText(inputtext, StrikeText);
		edt_output.setText(output);
		return true;
	    }
	});
//ROUNDED
	txRounded_4.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v)
	    {
		id = 0;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelected(array, txRounded_4, true);
		String inputtext = edt_input.getText().toString().trim();
		// Rounded uses convertText with a 26-entry table, so 'a' and 'A' both map to entry 0.
		output = convertText(inputtext, myArray_Rounded_done);
		edt_output.setText(output);
	    }
	});
	txRounded_4.setOnLongClickListener(new View.OnLongClickListener()
	{
	    @Override public boolean onLongClick(View v)
	    {
		id = 4;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelectedLocked(array, txRounded_4, true);

		String inputtext = edt_input.getText().toString().trim();
		output = convertText(inputtext, myArray_Rounded_done);
		edt_output.setText(output);
		return true;
	    }
	});

	// regional Blue
	tx_blue_6.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v)
	    {
		id = 0;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelected(array, tx_blue_6, true);
		String inputtext = edt_input.getText().toString().trim();
		output = convertText(inputtext, myArray_Blue);
		edt_output.setText(output);
	    }
	});
	tx_blue_6.setOnLongClickListener(new View.OnLongClickListener()
	{
	    @Override public boolean onLongClick(View v)
	    {
		id = 6;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelectedLocked(array, tx_blue_6, true);

		String inputtext = edt_input.getText().toString().trim();
		output = convertText(inputtext, myArray_Blue);
		edt_output.setText(output);
		return true;
	    }
	});

	// Input TextWatcher
	edt_input.addTextChangedListener(new TextWatcher()
	{
	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count)
	    {
		// Runs on every change to the input. It first saves the current id under "ID", so the lock
		// carries into the next onResume. It then re-converts with the same table and method as
		// that style's long tap. With id 0 no case matches, and the output stays as it was.
		String inputtext = edt_input.getText().toString().trim();
		PSharedPreference.setInteger(Text_Styler.this, "ID", id);
		switch (id)
		{
		    case 1:
			output = convertAllText(inputtext, BoldText);
			edt_output.setText(output);
			break;
		    case 2:
			output = convertAllText(inputtext, ItalicText);
			edt_output.setText(output);
			break;
		    case 3:
			output = convertAllText(inputtext, StrikeText);
			edt_output.setText(output);
			break;
		    case 4:
			output = convertText(inputtext, myArray_Rounded_done);
			edt_output.setText(output);
			break;
		    case 5:
			// Flip converts and then reverses. For "ab" the symbols come out as mapping[0]
			// mapping[1], and changePos turns that into mapping[1] mapping[0].
			output = convertText(inputtext, myArray_Flip);
			output = changePos(output);
			edt_output.setText(output);
			break;
		    case 6:
			output = convertText(inputtext, myArray_Blue);
			edt_output.setText(output);

			break;
		    case 7:
			// AllArray_Simple has 52 entries, so convertAllText is used and case is kept.
			output = convertAllText(inputtext, AllArray_Simple);
			edt_output.setText(output);
			break;
		    case 8:
			output = convertText(inputtext, myArray_Funky_done);
			edt_output.setText(output);
			break;
		    case 9:
			output = convertText(inputtext, myArray_square);
			edt_output.setText(output);
			break;
		    case 10:// Underline Font
			output = convertAllText(inputtext, Array_lindu);
			edt_output.setText(output);
			break;
		    case 11:// Underline T Font
			output = convertAllText(inputtext, Array_lindA);
			edt_output.setText(output);
			break;
		    case 12:// Slash T Font
			output = convertAllText(inputtext, SlashText);
			edt_output.setText(output);
			break;
		    case 13:
			output = convertAllText(inputtext, RefText);
			edt_output.setText(output);
			break;

//*************INAPP_PURCHASE (ID IS UNIQUE) *************//
		    case 21:
			// Premium tables go through convertText, so upper and lower case give the same symbol.
			output = convertText(inputtext, myArray_Curl);
			edt_output.setText(output);
			break;
		    case 22:
			output = convertText(inputtext, myArray_WideSpace);
			edt_output.setText(output);
			break;
		    case 23:
			output = convertText(inputtext, myArray_fullyStylish);
			edt_output.setText(output);
			break;
		    case 24:
			output = convertText(inputtext, myArray_capSmall);
			edt_output.setText(output);
			break;
		    case 25:
			output = convertText(inputtext, myArray_round);
			edt_output.setText(output);
			break;
		    // Splits on single spaces, so two spaces in a row produce an empty token. Each token
		    // gets a leading space, so "hi there" yields " " + withEmoji("hi") + " " +
		    // withEmoji("there"), with a space at the start.
		    case 26:
			inputtext = edt_input.getText().toString().trim();
			String[] inputtexts = (inputtext.split(" "));
			// output is rebuilt from empty on every edit.
			output = "";
			Emoji emoji = new Emoji();
			for (int i = 0; i < inputtexts.length; i++)
			{
			    inputtexts[i] = inputtexts[i].trim();
			    output += " " + emoji.withEmoji(inputtexts[i]);
			}
			edt_output.setText(output);
			break;

		    case 31:// N1
			output = convertText(inputtext, INAPP_N1);
			edt_output.setText(output);
			break;
		    case 32:// N2
			output = convertText(inputtext, INAPP_N2);
			edt_output.setText(output);
			break;
		    case 33:// N3
			output = convertText(inputtext, INAPP_N3);
			edt_output.setText(output);
			break;

		    case 34:// N4
			output = convertText(inputtext, INAPP_N4);
			edt_output.setText(output);
			break;
		}
	    }

	    @Override
	    public void afterTextChanged(Editable s)
	    {
		// While a style is locked, the output is forced visible after each edit. With id 0, its
		// visibility is left as the tap handlers set it.
		if (id != 0)
		{
		    edt_output.setVisibility(View.VISIBLE);
		}
	    }
	});

	// Fliped
	tx_flip_5.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		id = 0;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelected(array, tx_flip_5, true);

		String inputtext = edt_input.getText().toString().trim();
		output = convertText(inputtext, myArray_Flip);
		output = changePos(output);
		edt_output.setText(output);
	    }
	});
	tx_flip_5.setOnLongClickListener(new View.OnLongClickListener() {
	    @Override public boolean onLongClick(View v)
	    {
		id = 5;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelectedLocked(array, tx_flip_5, true);

		String inputtext = edt_input.getText().toString().trim();
		output = convertText(inputtext, myArray_Flip);
		output = changePos(output);
		edt_output.setText(output);
		return true;
	    }
	});

// Funky
	tv_funky_8.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		id = 0;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelected(array, tv_funky_8, true);

		String inputtext = edt_input.getText().toString().trim();
		output = convertText(inputtext, myArray_Funky_done);
		edt_output.setText(output);
	    }
	});
	tv_funky_8.setOnLongClickListener(new View.OnLongClickListener() {
	    @Override public boolean onLongClick(View v)
	    {
		id = 8;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelectedLocked(array, tv_funky_8, true);

		String inputtext = edt_input.getText().toString().trim();
		output = convertText(inputtext, myArray_Funky_done);
		edt_output.setText(output);
		return true;
	    }
	});

//////////  INAPP_PURCHASES  
	INAPP_PURCHASE_tv_curl_21.setOnClickListener(new View.OnClickListener()
	{
	    @Override public void onClick(View v)
	    {
		// Pattern shared by every premium tap: when purchased, the lock is cleared and the style
		// is applied once through its helper. Otherwise showDialogforChoose offers a rewarded
		// video or a purchase for this view, and id is left unchanged.
		if (isPurchased == true)
		{
		    id = 0;
		    INAPP_PURCHASE_tv_curl_();
		}
		else
		{
		    showDialogforChoose(INAPP_PURCHASE_tv_curl_21, "YOUR_PRODUCT_ID");
		}
	    }
	});

	INAPP_PURCHASE_tv_curl_21.setOnLongClickListener(new View.OnLongClickListener() {
	    @Override public boolean onLongClick(View v)
	    {
		// Pattern shared by every premium long tap: the style locks only when purchased. Otherwise
		// the user gets the same choose dialog as a plain tap, and a video reward then applies the
		// style once without locking it.
		if (isPurchased == true)
		{
		    id = 21;
		    edt_output.setVisibility(View.VISIBLE);
		    setTextSelectedLocked(array, INAPP_PURCHASE_tv_curl_21, true);
		    String inputtext = edt_input.getText().toString().trim();
		    output = convertText(inputtext, myArray_Curl);
		    edt_output.setText(output);
		}
		else
		{
		    showDialogforChoose(INAPP_PURCHASE_tv_curl_21, "YOUR_PRODUCT_ID");
		}
		return true;
	    }
	});

	INAPP_PURCHASE_tv_widespace_22.setOnClickListener(new View.OnClickListener() {
	    @Override public void onClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 0;
		    INAPP_PURCHASE_tv_widespace_();
		}
		else
		{
		    showDialogforChoose(INAPP_PURCHASE_tv_widespace_22, "YOUR_PRODUCT_ID");
		}
	    }
	});

	INAPP_PURCHASE_tv_widespace_22.setOnLongClickListener(new View.OnLongClickListener()
	{
	    @Override public boolean onLongClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 22;
		    edt_output.setVisibility(View.VISIBLE);
		    setTextSelectedLocked(array, INAPP_PURCHASE_tv_widespace_22, true);
		    String inputtext = edt_input.getText().toString().trim();
		    output = convertText(inputtext, myArray_WideSpace);
		    edt_output.setText(output);
		}
		else
		{
		    showDialogforChoose(INAPP_PURCHASE_tv_widespace_22, "YOUR_PRODUCT_ID");
		}
		return true;
	    }
	});

	INAPP_PURCHASE_tv_fullyStylish_23.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 0;
		    INAPP_PURCHASE_tv_fullyStylish_();
		}
		else
		{
		    showDialogforChoose(INAPP_PURCHASE_tv_fullyStylish_23, "YOUR_PRODUCT_ID");
		}
	    }
	});
	INAPP_PURCHASE_tv_fullyStylish_23.setOnLongClickListener(new View.OnLongClickListener()
	{
	    @Override public boolean onLongClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 23;
		    edt_output.setVisibility(View.VISIBLE);
		    setTextSelectedLocked(array, INAPP_PURCHASE_tv_fullyStylish_23, true);
		    String inputtext = edt_input.getText().toString().trim();
		    output = convertText(inputtext, myArray_fullyStylish);
		    edt_output.setText(output);
		}
		else
		{
		    showDialogforChoose(INAPP_PURCHASE_tv_fullyStylish_23, "YOUR_PRODUCT_ID");
		}
		return true;
	    }
	});

	INAPP_PURCHASE_tv_capsmall_24.setOnClickListener(new View.OnClickListener() {
	    @Override public void onClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 0;
		    INAPP_PURCHASE_tv_capsmall_();
		}
		else
		{
		    showDialogforChoose(INAPP_PURCHASE_tv_capsmall_24, "YOUR_PRODUCT_ID");
		}
	    }
	});

	INAPP_PURCHASE_tv_capsmall_24.setOnLongClickListener(new View.OnLongClickListener()
	{
	    @Override public boolean onLongClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 24;
		    PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		    edt_output.setVisibility(View.VISIBLE);
		    setTextSelectedLocked(array, INAPP_PURCHASE_tv_capsmall_24, true);
		    String inputtext = edt_input.getText().toString().trim();
		    output = convertText(inputtext, myArray_capSmall);
		    edt_output.setText(output);
		}
		else
		{
		    showDialogforChoose(INAPP_PURCHASE_tv_capsmall_24, "YOUR_PRODUCT_ID");
		}
		return true;
	    }
	});

	INAPP_PURCHASE_tv_round_25.setOnClickListener(new View.OnClickListener() {
	    @Override public void onClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 0;
		    INAPP_PURCHASE_tv_round_();
		}
		else
		{
		    showDialogforChoose(INAPP_PURCHASE_tv_round_25, "YOUR_PRODUCT_ID");
		}
	    }

	});

	INAPP_PURCHASE_tv_round_25.setOnLongClickListener(new View.OnLongClickListener()
	{
	    @Override public boolean onLongClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 25;
		    PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		    edt_output.setVisibility(View.VISIBLE);
		    setTextSelectedLocked(array, INAPP_PURCHASE_tv_round_25, true);
		    String inputtext = edt_input.getText().toString().trim();
		    output = convertText(inputtext, myArray_round);
		    edt_output.setText(output);
		}
		else
		{
		    showDialogforChoose(INAPP_PURCHASE_tv_round_25, "YOUR_PRODUCT_ID");
		}
		return true;
	    }
	});

	//SQUARE FONT
	tv_square_9.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		id = 0;
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
		edt_output.setVisibility(View.VISIBLE);
		setTextSelected(array, tv_square_9, true);
		String inputtext = edt_input.getText().toString().trim();
		output = convertText(inputtext, myArray_square);
		edt_output.setText(output);
	    }
	});

	tv_square_9.setOnLongClickListener(new View.OnLongClickListener()
	{
	    @Override public boolean onLongClick(View v)
	    {
		id = 9;
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
		edt_output.setVisibility(View.VISIBLE);
		setTextSelectedLocked(array, tv_square_9, true);
		String inputtext = edt_input.getText().toString().trim();
		output = convertText(inputtext, myArray_square);
		edt_output.setText(output);
		return true;
	    }
	});

	tx_stylish_7.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v)
	    {
		id = 0;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelected(array, tx_stylish_7, true);

		String inputtext = edt_input.getText().toString().trim();
		output = convertAllText(inputtext, AllArray_Simple);
		edt_output.setText(output);
	    }
	});
	tx_stylish_7.setOnLongClickListener(new View.OnLongClickListener()
	{
	    @Override public boolean onLongClick(View v)
	    {
		id = 7;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelectedLocked(array, tx_stylish_7, true);
		String inputtext = edt_input.getText().toString().trim();
		output = convertAllText(inputtext, AllArray_Simple);
		edt_output.setText(output);
		return true;
	    }
	});
//SLASH
	tv_Slash_12.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v)
	    {
		id = 0;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelected(array, tv_Slash_12, true);
		String inputtext = edt_input.getText().toString().trim();
		// Slash uses convertAllText, so lower-case and upper-case letters take separate entries, 0
		// to 25 and 26 to 51.
		output = convertAllText(inputtext, SlashText);
		edt_output.setText(output);
	    }
	});
	tv_Slash_12.setOnLongClickListener(new View.OnLongClickListener()
	{
	    @Override public boolean onLongClick(View v)
	    {
		id = 12;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelectedLocked(array, tv_Slash_12, true);
		String inputtext = edt_input.getText().toString().trim();
		output = convertAllText(inputtext, SlashText);
		edt_output.setText(output);
		return true;
	    }
	});
//Ref
	tv_Ref_13.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v)
	    {
		id = 0;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelected(array, tv_Ref_13, true);
		String inputtext = edt_input.getText().toString().trim();
		output = convertAllText(inputtext, RefText);
		edt_output.setText(output);
	    }
	});
	tv_Ref_13.setOnLongClickListener(new View.OnLongClickListener() {
	    @Override

	    public boolean onLongClick(View v)
	    {
		id = 13;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
		setTextSelectedLocked(array, tv_Ref_13, true);
		String inputtext = edt_input.getText().toString().trim();
		output = convertAllText(inputtext, RefText);
		edt_output.setText(output);
		return true;
	    }
	});

	// Underline u
	tv_lindu_10.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		id = 0;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
		setTextSelected(array, tv_lindu_10, true);
		String inputtext = edt_input.getText().toString().trim();
		// Each entry of Array_lindu adds one char per letter, so the output is longer than the
		// input.
		output = convertAllText(inputtext, Array_lindu);
		edt_output.setText(output);
	    }
	});
	tv_lindu_10.setOnLongClickListener(new View.OnLongClickListener() {
	    @Override
	    public boolean onLongClick(View v)
	    {
		id = 10;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
		setTextSelectedLocked(array, tv_lindu_10, true);
		String inputtext = edt_input.getText().toString().trim();
		output = convertAllText(inputtext, Array_lindu);
		edt_output.setText(output);
		return true;
	    }
	});
	// Underline A
	tv_lindA_11.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		id = 0;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
		setTextSelected(array, tv_lindA_11, true);
		String inputtext = edt_input.getText().toString().trim();
		output = convertAllText(inputtext, Array_lindA);
		edt_output.setText(output);
	    }
	});
	tv_lindA_11.setOnLongClickListener(new View.OnLongClickListener() {
	    @Override
	    public boolean onLongClick(View v)
	    {
		id = 11;
		edt_output.setVisibility(View.VISIBLE);
		PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
		setTextSelectedLocked(array, tv_lindA_11, true);
		String inputtext = edt_input.getText().toString().trim();
		output = convertAllText(inputtext, Array_lindA);
		edt_output.setText(output);
		return true;
	    }
	});

	//******** EMOJI(26)
	INAPP_PURCHASE_tv_with_emoji_26.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		// On the purchased path this runs INAPP_PURCHASE_tv_with_emoji_, which may first open the
		// emoji list dialog.
		if (isPurchased == true)
		{
		    id = 0;
		    INAPP_PURCHASE_tv_with_emoji_();
		}
		else
		{
		    showDialogforChoose(INAPP_PURCHASE_tv_with_emoji_26, "YOUR_PRODUCT_ID");
		}
	    }
	});
	INAPP_PURCHASE_tv_with_emoji_26.setOnLongClickListener(new View.OnLongClickListener()
	{
	    @Override public boolean onLongClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 26;
		    edt_output.setVisibility(View.VISIBLE);
		    PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
		    setTextSelectedLocked(array, INAPP_PURCHASE_tv_with_emoji_26, true);

		    // Same per-word conversion as case 26 of the TextWatcher, so the locked output and the
		    // immediate output match.
		    String[] inputtext = edt_input.getText().toString().trim().split(" ");
		    output = "";
		    Emoji emoji = new Emoji();
		    for (int i = 0; i < inputtext.length; i++)
		    {
			inputtext[i] = inputtext[i].trim();
			output += " " + emoji.withEmoji(inputtext[i]);
		    }
		    edt_output.setText(output);
		}
		else
		{
		    showDialogforChoose(INAPP_PURCHASE_tv_with_emoji_26, "YOUR_PRODUCT_ID");
		}
		return true;
	    }
	});
	//***************

	// N1
	n1_31.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 0;
		    n1_();
		}
		else
		{
		    showDialogforChoose(n1_31, "YOUR_PRODUCT_ID");
		}
	    }
	});
	n1_31.setOnLongClickListener(new View.OnLongClickListener()
	{
	    @Override public boolean onLongClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 31;
		    edt_output.setVisibility(View.VISIBLE);
		    PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
		    setTextSelectedLocked(array, n1_31, true);
		    String inputtext = edt_input.getText().toString().trim();
		    output = convertText(inputtext, INAPP_N1);
		    edt_output.setText(output);
		}
		else
		{
		    showDialogforChoose(n1_31, "YOUR_PRODUCT_ID");
		}
		return true;
	    }
	});

	// N2
	n2_32.setOnClickListener(new View.OnClickListener() {
	    @Override public void onClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 0;
		    n2_();
		}
		else
		{
		    showDialogforChoose(n2_32, "YOUR_PRODUCT_ID");
		}
	    }
	});
	n2_32.setOnLongClickListener(new View.OnLongClickListener()
	{
	    @Override public boolean onLongClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 32;
		    edt_output.setVisibility(View.VISIBLE);
		    PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
		    setTextSelectedLocked(array, n2_32, true);
		    String inputtext = edt_input.getText().toString().trim();
		    output = convertText(inputtext, INAPP_N2);
		    edt_output.setText(output);
		}
		else
		{
		    showDialogforChoose(n2_32, "YOUR_PRODUCT_ID");

		}
		return true;
	    }
	});

	//N3
	n3_33.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 0;
		    n3_();
		}
		else
		{
		    showDialogforChoose(n3_33, "YOUR_PRODUCT_ID");
		}
	    }
	});
	n3_33.setOnLongClickListener(new View.OnLongClickListener() {
	    @Override
	    public boolean onLongClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 33;
		    edt_output.setVisibility(View.VISIBLE);
		    PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
		    setTextSelectedLocked(array, n3_33, true);
		    String inputtext = edt_input.getText().toString().trim();
		    output = convertText(inputtext, INAPP_N3);
		    edt_output.setText(output);
		}
		else
		{
		    showDialogforChoose(n3_33, "YOUR_PRODUCT_ID");

		}
		return true;
	    }
	});

	//N4
	n4_34.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 0;
		    n4_();
		}
		else
		{
		    showDialogforChoose(n4_34, "YOUR_PRODUCT_ID");
		}
	    }
	});
	n4_34.setOnLongClickListener(new View.OnLongClickListener() {
	    @Override public boolean onLongClick(View v)
	    {
		if (isPurchased == true)
		{
		    id = 34;
		    edt_output.setVisibility(View.VISIBLE);
		    PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
		    setTextSelectedLocked(array, n4_34, true);
		    String inputtext = edt_input.getText().toString().trim();
		    output = convertText(inputtext, INAPP_N4);
		    edt_output.setText(output);
		}
		else
		{
		    showDialogforChoose(n4_34, "YOUR_PRODUCT_ID");
		}
		return true;
	    }
	});

	////////Social///////////
	//Twitter
	img_twit.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v)
	    {
		// The checks run in order: the target app is installed, the input is not empty (otherwise
		// edt_input shakes), and the output is not empty (otherwise the style strip shakes). Only
		// then is the intent built.
		if (isPackageExisted(Text_Styler.this, "com.twitter.android"))
		{
		    String inputText = edt_input.getText().toString().trim();
		    if (inputText.length() == 0)
		    {
			// R.anim.wrong_pin plays on the view that needs attention, alongside the toast.
			edt_input.startAnimation(AnimationUtils.loadAnimation(Text_Styler.this, R.anim.wrong_pin));
			Toast.makeText(Text_Styler.this, "Please Enter Text...", Toast.LENGTH_SHORT).show();
		    }
		    else
		    {
			String outputText = edt_output.getText().toString().trim();
			if (outputText.length() == 0)
			{
			    textStyler.startAnimation(AnimationUtils.loadAnimation(Text_Styler.this, R.anim.wrong_pin));
			    Toast.makeText(Text_Styler.this, "Please Select Style...", Toast.LENGTH_SHORT).show();

			}
			else
			{
			    try
			    {
				PackageManager pm = getPackageManager();
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// getPackageInfo is repeated inside the try. If the package cannot be found at
				// this point, the NameNotFoundException lands in the catch below with its own
				// toast.
				pm.getPackageInfo("com.twitter.android", PackageManager.GET_META_DATA);
				shareIntent.setPackage("com.twitter.android");
				shareIntent.setAction(Intent.ACTION_SEND);
				// Sends the output field, the last converted string, not the trimmed text of
				// edt_output. For the emoji style, the leading space is therefore kept.
				shareIntent.putExtra(Intent.EXTRA_TEXT, output);
				// setPackage limits the target intent, and so the chooser, to the checked app.
				startActivity(Intent.createChooser(shareIntent, "Share with"));
			    }
			    catch (PackageManager.NameNotFoundException e)
			    {
				Toast.makeText(Text_Styler.this, "Twitter not Installed", Toast.LENGTH_SHORT).show();
			    }
			}
		    }
		}
		else
		{
		    PToast.showT(Text_Styler.this, "Twitter is not installed !");
		}
	    }
	});
    }

    /**
     * n1_ to n4_ apply their premium table once and do not touch id. They are called from a
     * purchased tap, after id has been cleared, or from a video reward, with id left as it was.
     */
    private void n4_()
    {
	edt_output.setVisibility(View.VISIBLE);
	PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
	setTextSelected(array, n4_34, true);
	String inputtext = edt_input.getText().toString().trim();
	output = convertText(inputtext, INAPP_N4);
	edt_output.setText(output);
    }

    private void n3_()
    {
	edt_output.setVisibility(View.VISIBLE);
	PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
	setTextSelected(array, n3_33, true);
	String inputtext = edt_input.getText().toString().trim();
	output = convertText(inputtext, INAPP_N3);
	edt_output.setText(output);
    }

    private void n2_()
    {
	edt_output.setVisibility(View.VISIBLE);
	PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
	setTextSelected(array, n2_32, true);
	String inputtext = edt_input.getText().toString().trim();
	output = convertText(inputtext, INAPP_N2);
	edt_output.setText(output);
    }

    private void n1_()
    {
	edt_output.setVisibility(View.VISIBLE);
	PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
	setTextSelected(array, n1_31, true);
	String inputtext = edt_input.getText().toString().trim();
	PLog.print("input text " + inputtext);
	output = convertText(inputtext, INAPP_N1);
	edt_output.setText(output);
    }

    /**
     * Applies the emoji style once. While the "EMOJIFIRST" preference is still true, it first
     * shows a list of each emoji with its name.
     */
    private void INAPP_PURCHASE_tv_with_emoji_()
    {
	if (PSharedPreference.getBoolean(this, "EMOJIFIRST", true))
	{
	    final Dialog dialog = new Dialog(Text_Styler.this);
	    dialog.setContentView(R.layout.emoji_list);
	    dialog.setTitle("Emoji List");
	    final Button okButton = dialog.findViewById(R.id.ok);
	    ListView list = dialog.findViewById(R.id.listview_emoji);
	    Emoji emoji = new Emoji();
	    ArrayList<String> arrayList = new ArrayList<String>();
	    // The loop is bounded by Emoji.name but also reads emoji.emoji at the same index, so emoji
	    // must hold at least as many entries as name.
	    for (int i = 0; i < Emoji.name.size(); i++)
	    {
		arrayList.add(emoji.emoji.get(i) + "  ( " + emoji.name.get(i) + " )");
	    }
	    list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, arrayList));
	    dialog.show();
	    okButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
		    dialog.dismiss();
		    // Only this button clears "EMOJIFIRST". Closing the dialog any other way leaves it
		    // true, so the list shows again next time.
		    PSharedPreference.setBoolean(Text_Styler.this, "EMOJIFIRST", false);
		}
	    });
	}
	// Runs right after dialog.show without waiting for it, so the output is filled behind the
	// dialog.
	edt_output.setVisibility(View.VISIBLE);
	PSetTypeface.setTextView(Text_Styler.this, edt_output, "regular.ttf");
	setTextSelected(array, INAPP_PURCHASE_tv_with_emoji_26, true);

	String inputtext = edt_input.getText().toString().trim();
	String[] inputtexts = (inputtext.split(" "));
	output = "";
	Emoji emoji = new Emoji();
	for (int i = 0; i < inputtexts.length; i++)
	{
	    inputtexts[i] = inputtexts[i].trim();
	    output += " " + emoji.withEmoji(inputtexts[i]);
	}
	edt_output.setText(output);
    }

    private void INAPP_PURCHASE_tv_round_()
    {
	PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");

	edt_output.setVisibility(View.VISIBLE);
	setTextSelected(array, INAPP_PURCHASE_tv_round_25, true);
	String inputtext = edt_input.getText().toString().trim();
	output = convertText(inputtext, myArray_round);
	edt_output.setText(output);
    }

    private void INAPP_PURCHASE_tv_capsmall_()
    {
	PSetTypeface.setTextView(Text_Styler.this, edt_output, "bold.ttf");
	edt_output.setVisibility(View.VISIBLE);
	setTextSelected(array, INAPP_PURCHASE_tv_capsmall_24, true);
	String inputtext = edt_input.getText().toString().trim();
	output = convertText(inputtext, myArray_capSmall);
	edt_output.setText(output);
    }

    /**
     * Sets no typeface, so edt_output keeps the one from the previously used style; the same holds
     * for the widespace and curl helpers below.
     */
    private void INAPP_PURCHASE_tv_fullyStylish_()
    {
	edt_output.setVisibility(View.VISIBLE);
	setTextSelected(array, INAPP_PURCHASE_tv_fullyStylish_23, true);
	String inputtext = edt_input.getText().toString().trim();
	output = convertText(inputtext, myArray_fullyStylish);
	edt_output.setText(output);
    }

    private void INAPP_PURCHASE_tv_widespace_()
    {
	edt_output.setVisibility(View.VISIBLE);
	setTextSelected(array, INAPP_PURCHASE_tv_widespace_22, true);
	String inputtext = edt_input.getText().toString().trim();
	output = convertText(inputtext, myArray_WideSpace);
	edt_output.setText(output);
    }

    private void INAPP_PURCHASE_tv_curl_()
    {
	edt_output.setVisibility(View.VISIBLE);
	setTextSelected(array, INAPP_PURCHASE_tv_curl_21, true);
	String inputtext = edt_input.getText().toString().trim();
	output = convertText(inputtext, myArray_Curl);
	edt_output.setText(output);
    }

    /**
     * Reverses the whole string with StringBuffer.reverse, which keeps surrogate pairs together,
     * so two-char symbols from the tables stay intact. Example: three converted symbols P Q R come
     * back as R Q P.
     */
    protected String changePos(String outputText)
    {
	StringBuffer sb = new StringBuffer(outputText);
	sb.reverse();
	return sb.toString();
    }


    /**
     * Maps one UTF-16 char at a time through replace and joins the results in input order. Letters
     * fold case onto a 26-entry table. Every other char, including digits, spaces and each half of
     * a surrogate pair, is copied unchanged. Example: "Hi 2" gives myArray[7] + myArray[8] + " 2".
     * Empty input gives an empty string.
     */
    protected String convertText(String inputtext, String[] myArray)
    {
	char[] inputtextarray = inputtext.toCharArray();
	String[] outputarray = new String[inputtextarray.length];
	String outputString = "";

	for (int i = 0; i < inputtextarray.length; i++)
	{
	    outputarray[i] = replace(inputtextarray[i] + "", myArray);
	}
	for (int j = 0; j < outputarray.length; j++)
	{
	    outputString += outputarray[j];
	}

	return outputString;
    }


    /**
     * Same walk as convertText, but through replaceAll, which keeps case: 'a' reads index 0 and
     * 'A' reads index 26. Example: "aB" gives myArray[0] + myArray[27]. The table must have 52
     * entries.
     */
    protected String convertAllText(String inputtext, String[] myArray)
    {
	char[] inputtextarray = inputtext.toCharArray();
	String[] outputarray = new String[inputtextarray.length];
	String outputString = "";

	for (int i = 0; i < inputtextarray.length; i++)
	{
	    // Logs once per char. The three numbers are the output slot count, the input length and
	    // the table size.
	    PLog.print(outputarray.length + " = " + inputtextarray.length + " .  " + myArray.length);
	    outputarray[i] = replaceAll(inputtextarray[i] + "", myArray);
	}
	for (int j = 0; j < outputarray.length; j++)
	{
	    outputString += outputarray[j];
	}

	return outputString;
    }

    /**
     * Only the ASCII letters a to z and A to Z match a case. Anything else returns c unchanged.
     * mapping needs 26 entries for 'z' to work.
     */
    private String replace(String c, String[] mapping)
    {
	switch (c)
	{
	    case "a":
	    case "A":
		c = mapping[0];
		break;
	    case "b":
	    case "B":
		c = mapping[1];
		break;
	    case "c":
	    case "C":
		c = mapping[2];
		break;
	    case "d":
	    case "D":
		c = mapping[3];
		break;
	    case "e":
	    case "E":
		c = mapping[4];
		break;
	    case "f":
	    case "F":
		c = mapping[5];
		break;
	    case "g":
	    case "G":
		c = mapping[6];
		break;
	    case "h":
	    case "H":
		c = mapping[7];
		break;
	    case "i":
	    case "I":
		c = mapping[8];
		break;
	    case "j":
	    case "J":
		c = mapping[9];
		break;
	    case "k":
	    case "K":
		c = mapping[10];
		break;
	    case "l":
	    case "L":
		c = mapping[11];
		break;
	    case "m":
	    case "M":
		c = mapping[12];
		break;
	    case "n":
	    case "N":
		c = mapping[13];
		break;
	    case "o":
	    case "O":
		c = mapping[14];
		break;
	    case "p":
	    case "P":
		c = mapping[15];
		break;
	    case "q":
	    case "Q":
		c = mapping[16];
		break;
	    case "r":
	    case "R":
		c = mapping[17];
		break;
	    case "s":
	    case "S":
		c = mapping[18];
		break;
	    case "t":
	    case "T":
		c = mapping[19];
		break;
	    case "u":
	    case "U":
		c = mapping[20];
		break;
	    case "v":
	    case "V":
		c = mapping[21];
		break;
	    case "w":
	    case "W":
		c = mapping[22];
		break;
	    case "x":
	    case "X":
		c = mapping[23];
		break;
	    case "y":
	    case "Y":
		c = mapping[24];
		break;
	    case "z":
	    case "Z":
		c = mapping[25];
		break;
	}
	return c;
    }

    /**
     * The n-th lower-case letter, counting from 0, reads mapping[n]; the n-th upper-case letter
     * reads mapping[n + 26]. Non-letters fall through unchanged.
     */
    private String replaceAll(String c, String[] mapping)
    {

	switch (c)
	{
	    case "a":
		c = mapping[0];
		break;
	    case "A":
		c = mapping[26];
		break;
	    case "b":
		c = mapping[1];
		break;
	    case "B":
		c = mapping[27];
		break;
	    case "c":
		c = mapping[2];
		break;
	    case "C":
		c = mapping[28];
		break;
	    case "d":
		c = mapping[3];
		break;
	    case "D":
		c = mapping[29];
		break;
	    case "e":
		c = mapping[4];
		break;
	    case "E":
		c = mapping[30];
		break;
	    case "f":
		c = mapping[5];
		break;
	    case "F":
		c = mapping[31];
		break;
	    case "g":
		c = mapping[6];
		break;
	    case "G":
		c = mapping[32];
		break;
	    case "h":
		c = mapping[7];
		break;
	    case "H":
		c = mapping[33];
		break;
	    case "i":
		c = mapping[8];
		break;
	    case "I":
		c = mapping[34];
		break;
	    case "j":
		c = mapping[9];
		break;
	    case "J":
		c = mapping[35];
		break;
	    case "k":
		c = mapping[10];
		break;
	    case "K":
		c = mapping[36];
		break;
	    case "l":
		c = mapping[11];
		break;
	    case "L":
		c = mapping[37];
		break;
	    case "m":
		c = mapping[12];
		break;
	    case "M":
		c = mapping[38];
		break;
	    case "n":
		c = mapping[13];
		break;
	    case "N":
		c = mapping[39];
		break;
	    case "o":
		c = mapping[14];
		break;
	    case "O":
		c = mapping[40];
		break;
	    case "p":
		c = mapping[15];
		break;
	    case "P":
		c = mapping[41];
		break;
	    case "q":
		c = mapping[16];
		break;
	    case "Q":
		c = mapping[42];
		break;
	    case "r":
		c = mapping[17];
		break;
	    case "R":
		c = mapping[43];
		break;
	    case "s":
		c = mapping[18];
		break;
	    case "S":
		c = mapping[44];
		break;
	    case "t":
		c = mapping[19];
		break;
	    case "T":
		c = mapping[45];
		break;
	    case "u":
		c = mapping[20];
		break;
	    case "U":
		c = mapping[46];
		break;
	    case "v":
		c = mapping[21];
		break;
	    case "V":
		c = mapping[47];
		break;
	    case "w":
		c = mapping[22];
		break;
	    case "W":
		c = mapping[48];
		break;
	    case "x":
		c = mapping[23];
		break;
	    case "X":
		c = mapping[49];
		break;
	    case "y":
		c = mapping[24];
		break;
	    case "Y":
		c = mapping[50];
		break;
	    case "z":
		c = mapping[25];
		break;
	    case "Z":
		c = mapping[51];
		break;

	}
	return c;
    }

    /**
     * Resets every view in textViews to grey on a transparent background, gives tx_blue_6 back its
     * own colour, and writes the unlocked hint. When isSet is true, it then marks selectedView
     * black on the edt background. tx_blue_6 is recoloured on each pass, so its colour beats the
     * grey reset wherever it sits in the array. With isSet false it only clears; it vibrates
     * either way.
     */
    protected void setTextSelected(TextView[] textViews, TextView selectedView, boolean isSet)
    {
	for (int i = 0; i < textViews.length; i++)
	{
	    txt_longTap.setTextColor(Color.WHITE);
	    txt_longTap.setText("Long tap on Style to Lock it while typing...");
	    textViews[i].setTextColor(Color.parseColor("#cccccc"));
	    textViews[i].setBackgroundResource(R.drawable.edt_transparent);
	    tx_blue_6.setTextColor(Color.parseColor("#00b4ff"));
	}
	if (isSet)
	{
	    selectedView.setTextColor(Color.BLACK);
	    selectedView.setBackgroundResource(R.drawable.edt);
	}
	setVib();
    }

    /**
     * Same reset as setTextSelected, but with the locked hint in R.color.locked_color and the
     * edt_locked background, so a locked style looks different from a one-time selection.
     */
    protected void setTextSelectedLocked(TextView[] textViews, TextView selectedView, boolean isSet)
    {
	for (int i = 0; i < textViews.length; i++)
	{
	    txt_longTap.setTextColor(ContextCompat.getColor(this, R.color.locked_color));
	    txt_longTap.setText("Style Locked !!!Click other to unlock");
	    textViews[i].setTextColor(Color.parseColor("#cccccc"));
	    textViews[i].setBackgroundResource(R.drawable.edt_transparent);
	    tx_blue_6.setTextColor(Color.parseColor("#00b4ff"));
	}
	if (isSet)
	{
	    selectedView.setTextColor(Color.BLACK);
	    selectedView.setBackgroundResource(R.drawable.edt_locked);
	}
	setVib();
    }

    /**
     * Asks the PackageManager for the package's info. A NameNotFoundException means the package is
     * not installed, and the method returns false.
     */
    public static boolean isPackageExisted(Context c, String targetPackage)
    {
	PackageManager pm = c.getPackageManager();
	try
	{
	    pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
	}
	catch (PackageManager.NameNotFoundException e)
	{
	    return false;
	}
	return true;
    }

    /**
     * On API 23 and above, a missing WRITE_EXTERNAL_STORAGE grant starts a runtime request with
     * code 100 and returns false at once. The answer arrives later, so false means not granted
     * yet, not refused.
     */
    public boolean isStoragePermissionGranted()
    {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	{
	    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                == PackageManager.PERMISSION_GRANTED)
	    {
		return true;
	    }
	    else
	    {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		return false;
	    }
	}
	else
	{ //permission is automatically granted on sdk<23 upon installation
	    Log.v("*", "Permission is granted");
	    return true;
	}
    }

    /**
     * DialogInterface callback of this activity. Only BUTTON_POSITIVE opens PRateShareETC.rate;
     * any other button does nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
	if (which == Dialog.BUTTON_POSITIVE)
	{
	    PRateShareETC.rate(this);
	}
    }
}
