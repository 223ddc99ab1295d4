/*
 * Starts the given activity class with an explicit intent from the given context.
 */
package obdalio.screen;

import android.content.Context;
import android.content.Intent;

public class PIntent {

    public static void goNewScreen(Context context, Class<?> screen) {
        context.startActivity(new Intent(context, screen));
    }
}
