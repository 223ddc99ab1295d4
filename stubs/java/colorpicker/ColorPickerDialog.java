/* Working replacement, written for this project, of the colour picker library that
 * Main_screen uses: a dialog with a grid of colour swatches; tapping one selects that
 * colour, tells the listener and dismisses the dialog. */
package colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;

/**
 * Builds a dialog holding a grid of round swatches from the values given to initialize, so
 * initialize must be called before the dialog is shown; each row holds mColumns swatches, so
 * colors {a, b, c} with 2 columns give rows [a, b] and [c], and a tap reports the colour and then
 * dismisses the dialog.
 */
public class ColorPickerDialog extends DialogFragment {

    private int mTitleResId;
    private int[] mColors = new int[0];
    private int mSelectedColor;
    private int mColumns = 1;
    private int mSize;
    private ColorPickerSwatch.OnColorSelectedListener mListener;

    public ColorPickerDialog() {
    }

    /** size: 1 = large swatches (64dp), anything else = small swatches (48dp). */
    public void initialize(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        mTitleResId = titleResId;
        mColors = colors;
        mSelectedColor = selectedColor;
        mColumns = columns;
        mSize = size;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        float density = context.getResources().getDisplayMetrics().density;
        int swatchSize = (int) ((mSize == 1 ? 64 : 48) * density);
        int margin = (int) (4 * density);

        ColorPickerSwatch.OnColorSelectedListener onSwatch =
                new ColorPickerSwatch.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        if (mListener != null) {
                            mListener.onColorSelected(color);
                        }
                        dismiss();
                    }
                };

        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * density);
        grid.setPadding(padding, padding, padding, padding);
        LinearLayout row = null;
        for (int i = 0; i < mColors.length; i++) {
            if (i % mColumns == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row);
            }
            int color = mColors[i];
            ColorPickerSwatch swatch =
                    new ColorPickerSwatch(context, color, color == mSelectedColor, onSwatch);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatchSize, swatchSize);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
        }

        return new AlertDialog.Builder(context)
                .setTitle(mTitleResId)
                .setView(grid)
                .create();
    }
}
