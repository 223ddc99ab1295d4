/* Working replacement, written for this project, of the colour picker library that
 * Main_screen uses: one colour shown as a solid circle, ringed in white
 * when it is the current colour; a click reports the colour to the listener. */
package colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ColorPickerSwatch extends View {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerSwatch(Context context, final int color, boolean checked,
                             final OnColorSelectedListener listener) {
        super(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        if (checked) {
            circle.setStroke((int) (4 * context.getResources().getDisplayMetrics().density),
                    Color.WHITE);
        }
        setBackground(circle);
        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            }
        });
    }
}
