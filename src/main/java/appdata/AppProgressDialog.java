package appdata;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while the app list syncs.
 */
public class AppProgressDialog {
	private static ProgressDialog dialog;

	public static void Show(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setMessage("Loading...");
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
