/*
 * Pairs an AlertDialog.Builder with a new ColorPickerView. create puts the view on the builder and
 * builds the dialog, so anything set on dialogBuilder must come before create.
 */
package app.ui.util.color.picker.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.ui.util.color.picker.ColorPickerView;

/** An alert dialog around a colour wheel; callers set the title and buttons on dialogBuilder. */
public class ColorPickerDialog {
    public AlertDialog.Builder dialogBuilder;
    public ColorPickerView picker;

    public ColorPickerDialog(Context context) {
        dialogBuilder = new AlertDialog.Builder(context);
        picker = new ColorPickerView(context);
    }

    public AlertDialog create() {
        dialogBuilder.setView(picker);
        return dialogBuilder.create();
    }
}
