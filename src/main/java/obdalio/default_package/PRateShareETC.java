package obdalio.default_package;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import obdalio.preference.PSharedPreference;

public class PRateShareETC {

    /**
     * Opens this app's store page in the store app, or on the web when no store app is there.
     */
    public static void rate(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Counts each call in the preferences and returns true when the new count is one of
     * askCounts, e.g. {3, 20} asks on the 3rd and the 20th call.
     */
    public static boolean askforRate(Context context, int[] askCounts) {
        int count = PSharedPreference.getInteger(context, "RATECOUNT", 0) + 1;
        PSharedPreference.setInteger(context, "RATECOUNT", count);
        for (int askCount : askCounts) {
            if (askCount == count) {
                return true;
            }
        }
        return false;
    }
}
