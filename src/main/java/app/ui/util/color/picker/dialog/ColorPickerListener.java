/*
 * Callback for a chosen colour, given the dialog, that colour and every colour the picker offered.
 */
package app.ui.util.color.picker.dialog;

import android.content.DialogInterface;

public interface ColorPickerListener {
    void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
