package obdalio.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PDialog {

    /**
     * Shows a dialog with a title and a message. Each non-empty label gets a button, and both
     * buttons report to the same listener, which tells them apart by "which".
     */
    public static void showSimple(Context context, DialogInterface.OnClickListener listener, String title, String message, String positive, String negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        if (!positive.isEmpty()) {
            builder.setPositiveButton(positive, listener);
        }
        if (!negative.isEmpty()) {
            builder.setNegativeButton(negative, listener);
        }
        builder.show();
    }
}
