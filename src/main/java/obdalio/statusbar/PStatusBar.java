package obdalio.statusbar;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class PStatusBar {

    /**
     * Colours the status bar. Below Lollipop the status bar can't be coloured, so nothing changes.
     */
    public static void changeColor(Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
