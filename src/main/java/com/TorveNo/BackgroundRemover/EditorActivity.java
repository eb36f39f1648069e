/*
 * Runs the editing screen for the image stored under "BlendFinal" in the app's bitmap cache. That
 * image is shown inside a canvas layout, and the user can put a plain or gradient background
 * layer, image stickers and text over it, or mirror it. Tool tabs in a bottom bar slide option
 * panels in and out and highlight the active tab; only one image sticker is in edit mode at a
 * time. The filter tab writes the working bitmap back to the cache and opens the filter screen,
 * then reloads that cache entry when the screen returns. The save button draws the whole canvas
 * into a bitmap, stores it as a JPEG in shared picture storage and opens SaveActivity with the
 * resulting path.
 */
package com.TorveNo.BackgroundRemover;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.EditorImageLoadCallback;
import app.shared.core.editor.tools.common.TextStickerManager;
import app.shared.core.editor.tools.common.background.ColorAdapter;
import app.shared.core.editor.tools.common.background.GradientAdapter;
import app.editor.sticker.TextStickerView;
import text.editor.fragment.TextEditorFragment;
import app.shared.core.launch.ActivityLauncher;
import app.shared.core.sticker.StickerView;
import app.ui.util.color.picker.ColorRenderers;
import app.ui.util.color.picker.dialog.ColorPickerDialog;
import app.ui.util.color.picker.dialog.ColorPickerListener;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.TorveNo.BackgroundRemover.Filters.Filters_Act;
import com.TorveNo.BackgroundRemover.Util.CustomScrollView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

import util.text.StringUtil;

public class EditorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Colour or gradient layer behind the image. bgAlphaSeek drives the alpha of its background
     * drawable, and the layer is made invisible when the background is cleared.
     */
    public ImageView bgColorView;
    public RelativeLayout bgColorLayer;
    public RelativeLayout canvasLayout;
    public LinearLayout colorOptionButton;
    public ImageView bgIcon;
    public LinearLayout overlayOptionPanel;
    public RelativeLayout colorPanel;
    public RecyclerView colorList;
    public RecyclerView gradientList;
    public RecyclerView stickerList;
    public LinearLayout filterButton, stickerButton, flipButton;
    public ImageView frameImage, effectsIcon, textIcon, stickerIcon, flipIcon;
    public ActivityLauncher activityLauncher;
    /**
     * Working image shown in frameImage. It is set from the cache at start, replaced by each flip
     * and by the filter screen's result, and sent to the filter screen.
     */
    public Bitmap currentBitmap;
    public ProgressBar progressBar;
    public AppCompatSeekBar opacitySeek;
    public ImageView overlayImage;
    public AppCompatSeekBar bgAlphaSeek;
    /**
     * Display width in pixels, used only to size the sticker thumbnails.
     */
    public int screenWidth;
    /**
     * Assigned only when the cache held a bitmap at start; it then carries the stored canvas size.
     */
    public RelativeLayout.LayoutParams canvasParams;
    public RelativeLayout stickerPanel;
    public int savedWidth, savedHeight;
    public String savedName;
    /**
     * Path of the last saved JPEG, passed to SaveActivity under the "finalpath" extra.
     */
    public String finalPath;
    public TextView colorLabel, flipLabel, stickerLabel, textLabel, effectsLabel;
    public ColorAdapter colorAdapter;
    public GradientAdapter gradientAdapter;
    public StickerAdapter stickerAdapter;
    /**
     * Image sticker views on the canvas, in the order they were added; a delete removes a sticker
     * from both the canvas and this list.
     */
    public ArrayList<View> stickerViews;
    /**
     * The image sticker currently in edit mode, or null before the first sticker is added.
     */
    public StickerView currentStickerView;
    public Typeface fontTypeface;
    /**
     * Static, so it is shared by every instance of the activity. cancelTouchOnSticker sends it a
     * cancel event, and onBackPressed clears it before leaving.
     */
    public static TextStickerView activeView;

    public String[] stickerAssets = {
            "sticker/emotion01.png", "sticker/emotion02.png", "sticker/emotion03.png", "sticker/emotion04.png", "sticker/emotion05.png",
            "sticker/s1.png", "sticker/s2.png", "sticker/s3.png", "sticker/s4.png", "sticker/s5.png",
            "sticker/s6.png", "sticker/s7.png", "sticker/s8.png", "sticker/s9.png", "sticker/s10.png",
            "sticker/s11.png", "sticker/s12.png", "sticker/s13.png", "sticker/s14.png", "sticker/s15.png",
            "sticker/s16.png", "sticker/s17.png", "sticker/s18.png", "sticker/s19.png", "sticker/s20.png",
            "sticker/s21.png", "sticker/s22.png", "sticker/s23.png", "sticker/s24.png", "sticker/s25.png",
            "sticker/s26.png", "sticker/s27.png", "sticker/s28.png", "sticker/s29.png", "sticker/s30.png"
    };

    /**
     * Wraps the bitmap in a new StickerView on top of the canvas, takes edit mode away from the
     * previous sticker and gives it to the new one.
     */
    public void addSticker(Bitmap inputBitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(inputBitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                canvasLayout.removeView(stickerView);
                stickerViews.remove(stickerView);
            }

            @Override
            public void onEdit(StickerView sticker) {
                if (currentStickerView != null) {
                    currentStickerView.setInEdit(false);
                }
                currentStickerView = sticker;
                sticker.setInEdit(true);
            }
        });

        // MATCH_PARENT on both sides, so the sticker view covers the canvas and is drawn
        // when the canvas is captured.
        canvasLayout.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        stickerViews.add(stickerView);
        if (currentStickerView != null) {
            try {
                currentStickerView.setInEdit(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        currentStickerView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Adds a TextEditorFragment into the fl_texteditorfragment container, passes the flag as
     * "isEditNot", and puts the transaction on the back stack under the fragment's class name. The
     * steps are done directly on BackStackRecord, so the back-stack permission check that
     * addToBackStack performs is repeated here by hand.
     */
    public final void openTextEditor(boolean edit) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            BackStackRecord editorFragmentTransaction = new BackStackRecord(fragmentManager);
            Fragment edit_fragment = new TextEditorFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEditNot", edit);
            edit_fragment.setArguments(bundle);
            editorFragmentTransaction.doAddOp(R.id.fl_texteditorfragment, edit_fragment, null, 1);
            String name = TextEditorFragment.class.getName();
            if (!editorFragmentTransaction.mAllowAddToBackStack) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            }
            editorFragmentTransaction.mAddToBackStack = true;
            editorFragmentTransaction.mName = name;
            // False asks for an ordinary commit, not one that tolerates state loss.
            editorFragmentTransaction.commitInternal(false);

        }
    }

    /**
     * Grid of sticker thumbnails loaded from assets with Picasso; each cell is a square of
     * thumbSize pixels.
     */
    public class StickerAdapter extends RecyclerView.Adapter {
        public String[] stickers;
        public int thumbSize;
        // Outer activity, reached by the sticker click and load listeners
        public final EditorActivity activity = EditorActivity.this;

        public StickerAdapter(Context context, String[] stickers, int i) {
            this.stickers = stickers;
            // Four columns, matching the span of 4 set in onCreate, less the dimension, which is
            // already in pixels. E.g. width 1080, dimension 8 px: 270 - 8 = 262.
            this.thumbSize = (i / 4) - ((int) context.getResources().getDimension(R.dimen.four));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(StringUtil.inflate(parent, R.layout.sticker_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return this.stickers.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StickerViewHolder viewHolder = (StickerViewHolder) holder;
            // Each thumbnail is loaded from its asset path and resized to a thumbSize square, with
            // the placeholder shown until it arrives; EditorImageLoadCallback receives the outcome
            // together with the holder.
            RequestCreator request = Picasso.get().load(StringUtil.newBuilder("file:///android_asset/").append(stickers[position]).toString());
            request.placeholderResId = R.drawable.placebackground;
            request.data.resize(this.thumbSize, this.thumbSize);
            request.into(viewHolder.stickerImage, new EditorImageLoadCallback(this, viewHolder));
        }

        /**
         * Sizes its container to the thumbnail square when it is created, so every cell has the
         * same size before any image loads. A tap on the image starts the full-size load through
         * StickerClickListener.
         */
        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView stickerImage;
            public RelativeLayout stickerContainer;
            public ProgressBar stickerProgress;
            // Owning adapter, reached by the sticker click and load listeners
            public final StickerAdapter adapter = StickerAdapter.this;

            public StickerViewHolder(View itemView) {
                super(itemView);
                stickerImage = itemView.findViewById(R.id.ivImage);
                stickerProgress = itemView.findViewById(R.id.progressbar);
                this.stickerContainer = itemView.findViewById(R.id.rl_layout);
                stickerContainer.getLayoutParams().height = thumbSize;
                stickerContainer.getLayoutParams().width = thumbSize;
                stickerContainer.requestLayout();
                stickerImage.setOnClickListener(new StickerClickListener(this, StickerAdapter.this));
            }
        }
    }

    /**
     * Option 0 removes the colour layer. Option 1 opens a colour picker whose OK button calls back
     * into onColorPicked. Any other option paints the layer with color and resets its alpha. The
     * gradient list's selection is cleared first, because a colour background replaces a gradient
     * one.
     */
    public void setBackgroundOption(int color, int option) {
        if (gradientAdapter != null) {
            gradientAdapter.selectedPosition = -1;
            gradientAdapter.notifyDataSetChanged();
        }

        if (option == 0) {
            bgColorView.setBackground(null);
            bgColorView.setVisibility(View.INVISIBLE);

        } else if (option == 1) {
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
            colorPickerDialog.dialogBuilder.setTitle("Choose Color");
            ColorRenderers.Renderer color_choice = ColorRenderers.Renderer.FLOWER;
            colorPickerDialog.picker.setRenderer(ColorRenderers.getRenderer(color_choice));
            colorPickerDialog.picker.setDensity(12);
            AlertDialog.Builder dialogBuilder = colorPickerDialog.dialogBuilder;
            // The picked colour comes back through onColorPicked with option 5, which lands in the
            // plain-colour branch below.
            ColorConfirmListener confirmListener = new ColorConfirmListener(colorPickerDialog, new ColorPickerListener() {
                @Override
                public void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                    EditorActivity.this.onColorPicked(selectedColor);
                }
            });
            dialogBuilder.setPositiveButton("OK", confirmListener);

            // Cancel adds nothing beyond the dialog's own dismissal.
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
            dialogBuilder.setNegativeButton("CANCEL", cancelListener);
            colorPickerDialog.create().show();
        } else {
            bgColorView.setBackgroundColor(color);
            bgColorView.setVisibility(View.VISIBLE);
            resetOverlayAlpha();
        }
    }

    /**
     * Works the same way for gradients: it clears the colour list's selection, option 0 removes
     * the layer, and any other option draws the colours as a top-right to bottom-left
     * GradientDrawable and resets its alpha.
     */
    public void setGradientBackground(int[] gradient, int option) {

        if (colorAdapter != null) {
            colorAdapter.selectedPosition = -1;
            colorAdapter.notifyDataSetChanged();
        }

        if (option == 0) {
            bgColorView.setBackground(null);
            bgColorView.setVisibility(View.INVISIBLE);
            return;
        }

        bgColorView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TR_BL, gradient));
        bgColorView.setVisibility(View.VISIBLE);

        resetOverlayAlpha();
    }

    /**
     * Option 5 is neither 0 nor 1, so setBackgroundOption applies the colour directly.
     */
    public void onColorPicked(int colorValue) {
        this.setBackgroundOption(colorValue, 5);
    }

    /**
     * Any touch on the canvas takes edit mode away from the current sticker. Returning false
     * leaves the event unconsumed.
     */
    public boolean onCanvasTouch() {
        deselectSticker();
        return false;
    }

    /**
     * Sets a new background layer to alpha 80 of 255, about 31 percent, and moves bgAlphaSeek to
     * the same value. The seek bar's listener uses progress unchanged as alpha, so the bar and the
     * layer stay in step.
     */
    public final void resetOverlayAlpha() {
        int alpha = 80;
        bgAlphaSeek.setProgress(alpha);
        int percent = (int) Math.round(alpha / 255.0 * 100);

        // A cleared layer has no background drawable, so there is nothing to fade.
        if (bgColorView.getBackground() != null) {
            if (bgColorView.getBackground() != null) {
                bgColorView.getBackground().setAlpha(alpha);
            }
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Sends the active text sticker a synthetic ACTION_CANCEL at (0,0). This ends any gesture it
     * was tracking before the canvas is captured.
     */
    public final void cancelTouchOnSticker() {
        View view = activeView;
        if (view != null) {
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis() + 100;
            MotionEvent motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_CANCEL,
                    0.0f,
                    0.0f,
                    0
            );
            view.dispatchTouchEvent(motionEvent);
        }
    }

    /**
     * Slides a view down by its parent's full height over 700 ms while speeding up; 2 is
     * Animation.RELATIVE_TO_PARENT, and Y moves from 0 to 1.0.
     */
    public final Animation createSlideOutAnimation() {
        TranslateAnimation slideOutAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2, 1.0f);
        slideOutAnimation.setDuration(700);
        slideOutAnimation.setInterpolator(new AccelerateInterpolator());
        return slideOutAnimation;
    }

    /**
     * Closes a visible panel with the slide-out and clears the highlight on prevView. A hidden
     * panel is instead opened by sliding it up from one parent height below. Opening does not
     * highlight a tab, so the callers call selectTab first.
     */
    public final void toggleOptionPanel(View view, View prevView) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(createSlideOutAnimation());
            view.setVisibility(View.INVISIBLE);
            deselectTab(prevView);
            return;
        }

        TranslateAnimation slideInAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 1.0f, 2, 0.0f);
        slideInAnimation.setDuration(700);
        slideInAnimation.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(slideInAnimation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Only a visible panel is animated out. On a hidden panel this does nothing, so each tab
     * handler can call it on every other panel.
     */
    public final void hidePanel(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(createSlideOutAnimation());
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets all five tabs to their unselected icon and primary colour, then highlights the one
     * whose id matches view. An id outside the five leaves every tab unselected.
     */
    public final void selectTab(View view) {
        effectsIcon.setImageResource(R.drawable.effectunselected);
        effectsLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        textIcon.setImageResource(R.drawable.textsunelected);
        textLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        stickerIcon.setImageResource(R.drawable.stickerunselected);
        stickerLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        flipIcon.setImageResource(R.drawable.flipunselected);
        flipLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        bgIcon.setImageResource(R.drawable.ic_background);
        colorLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

        switch (view.getId()) {
            case R.id.llcoloroverlay:
                bgIcon.setImageResource(R.drawable.ic_background_selected);
                colorLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_red));
                break;
            case R.id.llfilter:
                effectsIcon.setImageResource(R.drawable.effectselected);
                effectsLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_red));
                break;
            case R.id.lltext:
                textIcon.setImageResource(R.drawable.textselected);
                textLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_red));
                break;
            case R.id.llsticker:
                stickerIcon.setImageResource(R.drawable.stickerselected);
                stickerLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_red));
                break;
            case R.id.llflip:
                flipIcon.setImageResource(R.drawable.flipselected);
                flipLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_red));
                break;
        }
    }

    /**
     * Clears only the given tab's highlight and leaves the other tabs as they are.
     */
    public final void deselectTab(View view) {
        switch (view.getId()) {
            case R.id.llcoloroverlay:
                bgIcon.setImageResource(R.drawable.ic_background);
                colorLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                break;
            case R.id.llfilter:
                effectsIcon.setImageResource(R.drawable.effectunselected);
                effectsLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                break;
            case R.id.lltext:
                textIcon.setImageResource(R.drawable.textsunelected);
                textLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                break;
            case R.id.llsticker:
                stickerIcon.setImageResource(R.drawable.stickerunselected);
                stickerLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                break;
            case R.id.llflip:
                flipIcon.setImageResource(R.drawable.flipunselected);
                flipLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                break;
        }
    }

    public void deselectSticker() {
        if (currentStickerView != null) {
            currentStickerView.setInEdit(false);
        }
    }

    /**
     * While the text editor fragment is present, back does nothing here and the fragment stays.
     * Otherwise the first visible panel among overlayOptionPanel and colorPanel is closed. Only
     * when both are hidden is activeView cleared and ExitHelper.exit called. super is never
     * called, so this method never pops the fragment back stack.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_texteditorfragment);
        if (fragment != null) return;
        else if (overlayOptionPanel.getVisibility() == View.VISIBLE) hidePanel(overlayOptionPanel);
        else if (colorPanel.getVisibility() == View.VISIBLE) hidePanel(colorPanel);
        else {
            activeView = null;
            ExitHelper.exit();
        }
    }

    /**
     * Hands the working bitmap to the filter screen through the application's cache under
     * "BlendFinal". The store runs off the main thread. Afterwards the progress bar is hidden, the
     * filter tab is enabled again, and Filters_Act is started with request code 50, whatever
     * doInBackground returned.
     */
    public class SaveBitmapTask extends AsyncTask<Bitmap, Void, Boolean> {

        @Override
        public Boolean doInBackground(Bitmap... params) {
            Boolean flag = true;
            try {
                BlendMeApplication blendMeApplication = BlendMeApplication.instance;
                Bitmap bitmap = params[0];
                // A null application instance throws here, and the catch turns that into false.
                Objects.requireNonNull(blendMeApplication);
                BlendMeApplication.bitmapCache.put("BlendFinal", bitmap);
            } catch (Exception e) {
                flag = false;
            }
            return flag;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            progressBar.setVisibility(View.INVISIBLE);
            filterButton.setEnabled(true);
            Intent filterIntent = new Intent(EditorActivity.this, Filters_Act.class);
            startActivityForResult(filterIntent, 50);
        }

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the alpha of overlayImage from opacitySeek.
     */
    public class OpacityChangeListener implements SeekBar.OnSeekBarChangeListener {
        public OpacityChangeListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Multiplying by 2.55 maps a 0–100 progress to image alpha 0–255; for example 50 gives
            // 127.5, which truncates to 127.
            overlayImage.setImageAlpha((int) (progress * 2.55d));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Reads the picker's selected colour and all of its colours at the moment OK is pressed, and
     * passes them to the callback.
     */
    public class ColorConfirmListener implements DialogInterface.OnClickListener {
        public final ColorPickerDialog colorDialog;
        public final ColorPickerListener colorCallback;

        public ColorConfirmListener(ColorPickerDialog colorDialog, ColorPickerListener colorCallback) {
            this.colorDialog = colorDialog;
            this.colorCallback = colorCallback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            colorCallback.onColorPicked(dialog, colorDialog.picker.getSelectedColor(),
                    colorDialog.picker.getAllColors());
        }
    }

    /**
     * Writes bitmap as a JPEG at quality 100. Below Android 10 it writes into dir, creating dir if
     * needed, asks the media scanner to index the file and returns it. From Android 10 on, dir is
     * not used. A MediaStore image row is created under Pictures/<app name> and marked pending,
     * the JPEG is written through the resolver, and the pending flag is then cleared. In that case
     * the returned File is relative to the storage root.
     */
    public File saveBitmap(Bitmap bitmap, File dir, String filename) throws IOException {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // If the directory cannot be made, opening the stream below throws
                // FileNotFoundException, which is an IOException.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File image = new File(dir, filename);
                // Try-with-resources closes the stream even if compress or flush throws.
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(image))) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                }
                // Asks the media scanner to add the new file to the media store.
                Intent scanFileIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanFileIntent.setData(Uri.fromFile(image));
                sendBroadcast(scanFileIntent);
                return image;
            }
            String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + getResources().getString(R.string.app_name);
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", filename);
            contentValues.put("mime_type", "image/jpeg");
            contentValues.put("relative_path", relativeLocation);
            // date_added is in seconds and datetaken in milliseconds, so only date_added is
            // divided by 1000.
            contentValues.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
            contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            // A pending row stays hidden from other apps until the write is finished.
            contentValues.put("is_pending", (Integer) 1);

            ContentResolver resolver = getContentResolver();
            try {
                Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), contentValues);
                if (uri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }
                OutputStream stream = resolver.openOutputStream(uri);
                if (stream == null) {
                    throw new IOException("Failed to get output stream.");
                }
                try {
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                        throw new IOException("Failed to save bitmap.");
                    }
                    // This File only names the relative location; the caller adds the storage
                    // root.
                    File image = new File(relativeLocation, filename);
                    stream.close();
                    contentValues.clear();
                    // Clearing is_pending publishes the finished image.
                    contentValues.put("is_pending", 0);
                    resolver.update(uri, contentValues, null, null);
                    return image;
                } catch (Exception e) {
                    // The unfinished row is dropped, so no hidden pending entry stays behind.
                    stream.close();
                    resolver.delete(uri, null, null);
                    throw e;
                }
            } catch (IOException e) {
                // IOExceptions pass through unchanged.
                throw e;
            } catch (Throwable th) {
                // A non-IO failure on the MediaStore path is reported as a failed save too.
                throw new IOException(th);
            }
        } catch (Throwable th2) {
            // Every throwable leaves this method unchanged; sneakyRethrow only lets the compiler
            // accept a Throwable where IOException is declared.
            throw EditorActivity.sneakyRethrow(th2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 50: returning from the filter screen
        if (requestCode == 50) {
            currentBitmap = BlendMeApplication.instance.getBitmap("BlendFinal");
            frameImage.setImageBitmap(currentBitmap);
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab hides the other panels before it acts, so the colour panel and the sticker
        // panel are never open together.
        switch (view.getId()) {
            case R.id.llcoloroverlay:
                selectTab(colorOptionButton);
                hidePanel(overlayOptionPanel);
                hidePanel(stickerPanel);
                toggleOptionPanel(colorPanel, colorOptionButton);
                // The adapters are created once, on the first open; later taps only toggle the
                // panel.
                if (colorAdapter != null && gradientAdapter != null) break;

                colorAdapter = new ColorAdapter(this, BlendMeApplication.instance.getColors());
                colorList.setAdapter(colorAdapter);
                gradientAdapter = new GradientAdapter(this, BlendMeApplication.instance.getGradients());
                gradientList.setAdapter(gradientAdapter);
                break;
            case R.id.llfilter:
                // Stays disabled until SaveBitmapTask's onPostExecute, so repeated taps cannot
                // start several tasks or several filter screens.
                filterButton.setEnabled(false);
                selectTab(filterButton);
                hidePanel(colorPanel);
                hidePanel(overlayOptionPanel);
                hidePanel(stickerPanel);
                progressBar.setVisibility(View.VISIBLE);
                new SaveBitmapTask().execute(currentBitmap);
                break;
            case R.id.llflip:
                // A flip needs both a shown drawable and a working bitmap.
                if (frameImage == null || frameImage.getDrawable() == null || currentBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Image not found, Please try again", Toast.LENGTH_LONG).show();
                } else {
                    hidePanel(colorPanel);
                    hidePanel(overlayOptionPanel);
                    hidePanel(stickerPanel);
                    selectTab(flipButton);
                    Bitmap flipped = currentBitmap;
                    try {
                        Matrix matrix = new Matrix();
                        // preScale(-1, 1) mirrors the image horizontally. createBitmap builds a
                        // new filtered bitmap, and if it throws, the unflipped bitmap is kept.
                        matrix.preScale(-1.0f, 1.0f);
                        flipped = Bitmap.createBitmap(flipped, 0, 0, flipped.getWidth(), flipped.getHeight(), matrix, true);
                    } catch (Exception e) {
                    }
                    currentBitmap = flipped;
                    frameImage.setImageBitmap(currentBitmap);
                }
                break;
            case R.id.lltext:
                hidePanel(colorPanel);
                hidePanel(overlayOptionPanel);
                hidePanel(stickerPanel);
                // False opens the editor for new text rather than for editing existing text.
                openTextEditor(false);
                break;
            case R.id.llsticker:
                selectTab(stickerButton);
                hidePanel(colorPanel);
                hidePanel(overlayOptionPanel);
                toggleOptionPanel(stickerPanel, stickerButton);
                // Built once with the display width. With the four-pixel dimension this gives, for
                // example, 1080 / 4 - 4 = 266 pixels per thumbnail.
                if (stickerAdapter == null) {
                    stickerAdapter = new StickerAdapter(getApplicationContext(), stickerAssets, screenWidth);
                    stickerList.setAdapter(stickerAdapter);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        activityLauncher = new ActivityLauncher(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.txt)).setText("Editor");
        ((ImageView) findViewById(R.id.iv_right)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_right)).setOnClickListener(new View.OnClickListener() {
            // Save: closes the overlay panel and ends sticker editing and touches, so no handles
            // or half-finished gestures are drawn. It then renders the canvas into an ARGB_8888
            // bitmap of the canvas size, saves it and opens SaveActivity with the path.
            @Override
            public void onClick(View v) {
                EditorActivity.this.hidePanel(EditorActivity.this.overlayOptionPanel);
                EditorActivity.this.deselectSticker();
                EditorActivity.this.cancelTouchOnSticker();
                try {
                    // The capture uses the canvas layout-param size, which onCreate sets from
                    // saveLayoutWidth and saveLayoutHeight only when a "BlendFinal" bitmap
                    // exists. If either side is not a positive pixel count, createBitmap throws
                    // and the outer catch only logs it.
                    Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getLayoutParams().width, canvasLayout.getLayoutParams().height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Runs layout again with the current bounds, so the children are placed before
                    // the canvas draws them into the bitmap.
                    canvasLayout.layout(canvasLayout.getLeft(), canvasLayout.getTop(), canvasLayout.getRight(), canvasLayout.getBottom());
                    canvasLayout.draw(canvas);
                    canvasLayout.setDrawingCacheEnabled(false);
                    try {
                        // The name is <app name>_<epoch milliseconds>.jpg, so each save gets a new
                        // file. dir is used only below Android 10.
                        File file = EditorActivity.this.saveBitmap(bitmap, new File(Environment.getExternalStorageDirectory(), EditorActivity.this.getString(R.string.app_name)), EditorActivity.this.getString(R.string.app_name) + "_" + System.currentTimeMillis() + ".jpg");
                        // The MediaStore path returns a file relative to the external storage
                        // root.
                        EditorActivity.this.finalPath = file.isAbsolute() ? file.getPath() : Environment.getExternalStorageDirectory() + File.separator + file.getPath();
                        Toast.makeText(EditorActivity.this, "Image saved", Toast.LENGTH_SHORT).show();

                    } catch (IOException e) {
                        // Nothing was saved, so SaveActivity is not opened.
                        Toast.makeText(EditorActivity.this, "Image not saved, Please try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(EditorActivity.this, "Image saved", Toast.LENGTH_SHORT).show();
                    // SaveActivity is started through activityLauncher with the absolute path of
                    // the saved image.
                    Intent editor = new Intent(EditorActivity.this, SaveActivity.class);
                    editor.putExtra("finalpath", finalPath);
                    activityLauncher.launch(editor);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        stickerViews = new ArrayList<>();
        stickerList = (RecyclerView) findViewById(R.id.rvfreesticker);
        // Four vertical columns, matching the quarter-width cells that StickerAdapter computes.
        stickerList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4, 1, false));

        RecyclerView overlayList = (RecyclerView) findViewById(R.id.rvfreeoverlay);
        overlayList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4, 1, false));
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        frameImage = (ImageView) findViewById(R.id.ivFrame);
        effectsIcon = (ImageView) findViewById(R.id.ivEffects);
        textIcon = (ImageView) findViewById(R.id.ivText);
        stickerIcon = (ImageView) findViewById(R.id.ivSticker);
        flipIcon = (ImageView) findViewById(R.id.ivFlip);
        opacitySeek = (AppCompatSeekBar) findViewById(R.id.Filter_Opacity_Seek);
        overlayImage = (ImageView) findViewById(R.id.bgOverlay);
        canvasLayout = (RelativeLayout) findViewById(R.id.rlMainTop);
        bgColorLayer = (RelativeLayout) findViewById(R.id.rlMainovelaycolor);
        bgColorView = (ImageView) findViewById(R.id.bgcoloroverlay);
        filterButton = (LinearLayout) findViewById(R.id.llfilter);
        stickerButton = (LinearLayout) findViewById(R.id.llsticker);
        flipButton = (LinearLayout) findViewById(R.id.llflip);
        colorOptionButton = (LinearLayout) findViewById(R.id.llcoloroverlay);
        colorLabel = (TextView) findViewById(R.id.txt_colorbackground);
        flipLabel = (TextView) findViewById(R.id.txt_flips);
        stickerLabel = (TextView) findViewById(R.id.txt_sticker);
        textLabel = (TextView) findViewById(R.id.txt_text);
        effectsLabel = (TextView) findViewById(R.id.txt_effects);
        gradientList = (RecyclerView) findViewById(R.id.rvgradientbg);
        colorList = (RecyclerView) findViewById(R.id.rvnormaltbg);
        CustomScrollView customScrollView = (CustomScrollView) findViewById(R.id.customScroll);
        filterButton.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lltext)).setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        colorOptionButton.setOnClickListener(this);

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // The background layer is a square with the app's screenWidth on each side.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgColorLayer.getLayoutParams();
        // The layer uses the application's screenWidth, not the screenWidth field set just above.
        layoutParams.width = BlendMeApplication.instance.screenWidth;
        layoutParams.height = BlendMeApplication.instance.screenWidth;
        bgColorLayer.setLayoutParams(layoutParams);
        bgColorLayer.requestLayout();

        // The bitmap is handed over by the previous screen through the application cache.
        Bitmap bitmap = BlendMeApplication.instance.getBitmap("BlendFinal");
        if (bitmap != null) {
            canvasParams = (RelativeLayout.LayoutParams) canvasLayout.getLayoutParams();
            canvasParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // saveLayoutWidth and saveLayoutHeight fix the canvas size, and through it the size of
            // the saved image.
            canvasParams.width = BlendMeApplication.instance.saveLayoutWidth;
            canvasParams.height = BlendMeApplication.instance.saveLayoutHeight;
            canvasLayout.setLayoutParams(canvasParams);
            canvasLayout.requestLayout();
            frameImage.setImageBitmap(bitmap);
            currentBitmap = bitmap;
        }
        canvasLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return EditorActivity.this.onCanvasTouch();
            }
        });
        this.bgAlphaSeek = (AppCompatSeekBar) findViewById(R.id.tvBgSeekbar);
        this.overlayOptionPanel = (LinearLayout) findViewById(R.id.ll_overlayoption);
        this.bgIcon = (ImageView) findViewById(R.id.llTextBg);
        this.colorPanel = (RelativeLayout) findViewById(R.id.rl_coloroption);
        this.stickerPanel = (RelativeLayout) findViewById(R.id.rl_stickeroption);
        // 0 is horizontal orientation, so the colours and gradients scroll sideways.
        this.gradientList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.colorList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.bgAlphaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress becomes the drawable's alpha unchanged, for example 80 after
                // resetOverlayAlpha.
                if (EditorActivity.this.bgColorView != null && EditorActivity.this.bgColorView.getBackground() != null) {
                    try {
                        EditorActivity.this.bgColorView.getBackground().setAlpha(progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.opacitySeek.setOnSeekBarChangeListener(new OpacityChangeListener());

    }

    @Override
    public void onDestroy() {
        // TextStickerManager state is cleared and released here, so it does not outlive this
        // screen.
        TextStickerManager.clear();
        TextStickerManager.release();
        super.onDestroy();
    }
}
