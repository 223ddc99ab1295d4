/*
 * Starts one activity in Robolectric and leaves its output as files and printed lines. The class
 * name comes from the activity system property or, if that is absent, from the launcher entry in
 * the app's manifest. Choreographer frames are paused so endless animations cannot block the
 * looper. Three rounds of real waiting and simulated clock time let network answers land. The
 * laid-out window is then drawn into a PNG, and a depth-first walk prints the visible texts.
 */
package com.obdalio.twittertextstyle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The app's start in Robolectric (see README): opens the launcher activity, or the one named by
 * -Dactivity=Name, saves its window as target/Name.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A missing or empty property means the launcher activity; a name without a dot is a
        // simple class name in the app's package.
        String name = System.getProperty("activity");
        if (name == null || name.isEmpty()) {
            // Resolves ACTION_MAIN with CATEGORY_LAUNCHER inside this app's package only; if
            // nothing resolves, info is null and the test fails there.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
            name = info.activityInfo.name;
        } else if (!name.contains(".")) {
            // For example "More" becomes com.obdalio.twittertextstyle.More; a dotted name is used
            // as it stands.
            name = "com.obdalio.twittertextstyle." + name;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // Frames only as the clock moves: the screens' endless animations would never let idle end.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Three rounds of 300 ms real sleep and one simulated second each: about 0.9 s of real
        // time and 3 s of looper time.
        for (int second = 0; second < 3; second++) {
            // Answers from the network arrive in real time.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println("started " + name + (activity.isFinishing() ? " (finished itself)" : ""));
        View decor = activity.getWindow().getDecorView();
        // A window never laid out, for instance of an activity that finished itself, has zero
        // size, and createBitmap rejects zero dimensions, so the image is skipped.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The file takes the simple class name, e.g. target/More.png, whatever form of name
            // was given.
            File out = new File("target/" + type.getSimpleName() + ".png");
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("saved " + out);
        }
        printTexts(decor);
    }

    /**
     * Visits views depth first; an INVISIBLE or GONE view is skipped along with all of its
     * children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed, so empty fields add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
