package obdalio.decoration;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class PSetTypeface {

    /**
     * Sets the typeface of a font file in the app's assets, e.g. "bold.ttf".
     */
    public static void setTextView(Context context, TextView textView, String fontAsset) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontAsset));
    }
}
