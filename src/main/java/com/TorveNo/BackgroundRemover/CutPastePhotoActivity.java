/*
 * An Android screen that stacks cut-out photos as movable layers over a background and renders the
 * result for an editor screen. The background can be a bundled asset, a picked document, a solid
 * colour or a gradient. Each layer is a RelativeLayout with three ImageViews. It sits both as a
 * child of saveLayout, which draws it, and in the layers list, which drives the thumbnail strip,
 * in opposite orders. selectLayer copies a layer's three views into cutImage, originalImage and
 * maskImage, and the edit, duplicate, flip, cut and crop actions work on those. Results return
 * through onActivityResult under request codes 50 (cut-out screen), 69 (cropper) and 10012
 * (document picker). The save button draws saveLayout into a bitmap, caches it and opens
 * EditorActivity.
 */
package com.TorveNo.BackgroundRemover;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.CutPasteApplyTask;
import app.ui.util.CutPasteBitmapTask;
import app.ui.util.CutPasteItemClickListener;
import app.ui.util.GraphicsUtil;
import app.ui.util.ImageLoadCallback;
import app.ui.util.photo.blend.paste.CutPasteSession;
import app.ui.util.photo.blend.paste.ImageSize;
import app.ui.util.photo.blend.paste.view.LayerTouchListener;
import app.ui.util.photo.blend.paste.view.NormalColorAdapter;
import app.ui.util.photo.blend.paste.view.GradientColorAdapter;
import app.ui.util.photo.blend.paste.transform.ScreenFitTransform;
import app.ui.util.color.picker.ColorRenderers;
import app.ui.util.color.picker.dialog.ColorPickerDialog;
import app.ui.util.color.picker.dialog.ColorPickerListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.yalantis.ucrop.UCropActivity;

import pl.aprilapps.easyphotopicker.Callbacks;
import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class CutPastePhotoActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * One size entry per layer ever added, indexed by the Integer tag on each layer's first child.
     * Deleting a layer leaves its entry in place, so the indices held by other layers stay valid.
     * The list is recreated in onCreate.
     */
    public static ArrayList<ImageSize> imageSizes;
    public static ArrayList<Object> pendingObjects = new ArrayList<>();
    public static AppCompatSeekBar borderSeekBar;
    /**
     * Set in onCreate and onResume and cleared in onPause, so it refers to this activity only
     * while it is in the foreground.
     */
    public static CutPastePhotoActivity instance;
    public int borderSize;
    public ImageView frameImage;
    public RecyclerView frameRecycler;
    /**
     * Layer containers with the newest first. saveLayout appends new layers as its last child, so
     * this order is the reverse of the drawing order.
     */
    public ArrayList<View> layers;
    public EasyImage easyImage;
    /**
     * The selected layer's shown view (child 1). Its alpha is driven by the border seek bar, and
     * its content description holds the border width as text.
     */
    public ImageView cutImage = null;
    /**
     * The selected layer's hidden first child. Its Integer tag is the layer's index into
     * imageSizes.
     */
    public ImageView originalImage = null;
    /**
     * The selected layer's hidden third child, which keeps the source bitmap. A tag of "1" marks a
     * layer that came from the cut-out screen.
     */
    public ImageView maskImage = null;
    public FrameAdapter frameAdapter;
    public RelativeLayout saveLayout;
    public ImageView moveUpIcon;
    public ImageView moveDownIcon;
    public TextView moveUpText;
    public TextView moveDownText;
    public ProgressBar progressBar;
    /**
     * Container of the selected layer, or null after a delete until another layer is selected.
     */
    public RelativeLayout selectedLayout = null;
    /**
     * Index of the selected layer in layers, so 0 is the newest and topmost layer. Rebinding the
     * thumbnail strip also rewrites it, which keeps it in step after a reorder.
     */
    public int selectedPosition = 0;
    public int screenHeight;
    public int screenWidth;
    /**
     * Tells SaveTempImageTask and the request-69 result that the saved image is headed for the
     * cropper rather than the cut-out screen.
     */
    public boolean cropPending = false;
    /**
     * Each new layer container takes this id. The save button looks the id up to decide whether
     * there is a layer to render.
     */
    public int nextLayoutId = 1;
    public ImageView blendIcon;
    public ImageView backgroundIcon;
    public ImageView bgIcon;
    public ImageView addImageIcon;
    public ImageView editorIcon;
    public ImageView colorIcon;
    public TextView blendText;
    public TextView backgroundText;
    public TextView addImageText;
    public TextView editorText;
    public TextView colorText;
    public LinearLayout blendLayout;
    public LinearLayout backgroundLayout;
    public LinearLayout galleryLayout;
    public LinearLayout addImageLayout;
    public LinearLayout editorLayout;
    public LinearLayout colorOption;
    public LinearLayout blendOptionLayout;
    public LinearLayout editOptionLayout;
    public RelativeLayout colorOptionLayout;
    public LinearLayout upViewLayout;
    public LinearLayout downViewLayout;
    public RelativeLayout backgroundOptionLayout;
    public RelativeLayout topLayout;
    public String[] backgroundPaths = {"landscape/bg1.jpg", "landscape/bg2.jpg", "landscape/bg3.jpg", "landscape/bg4.jpg", "landscape/bg5.jpg", "landscape/bg6.jpg", "landscape/bg7.jpg", "landscape/bg8.jpg", "landscape/bg9.jpg", "landscape/bg10.jpg", "landscape/bg11.jpg", "landscape/bg12.jpg", "portrait/bg1.jpg", "sqaure/bg1.jpg", "sqaure/bg2.jpg"};
    public RecyclerView freeRecycler;
    public View colorLeftTab;
    public TextView normalColorButton;
    public TextView gradientColorButton;
    public RecyclerView gradientRecycler;
    public RecyclerView normalRecycler;
    /**
     * imageSizes index of the selected layer, or -1 before any selection. FrameAdapter compares
     * each layer's tag with it to place the selection mark.
     */
    public int selectedIndex = -1;
    public NormalColorAdapter normalColorAdapter;
    public GradientColorAdapter gradientColorAdapter;
    public BackgroundAdapter backgroundAdapter;

    /**
     * Loads the file or URI string as a Drawable with both caches bypassed, so an overwritten temp
     * file is read again. Loading is asynchronous, and ImageLoadListener passes the result on to
     * CutPasteApplyTask on the UI thread.
     */
    public final void loadPickedImage(String str) {
        RequestBuilder request = Glide.with(getApplicationContext()).asDrawable().load(str)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true));
        request.listener(new ImageLoadListener());
        request.submit();
    }

    /**
     * Scales the bitmap to the screen, builds a three-view layer and makes it the selected layer.
     * A null bitmap, which loadBitmapFromFile returns on failure, adds nothing. Example on a
     * 1080x1920 screen, where the target box is 1080x1800. An 800x2400 image is not wider but is
     * taller, so it becomes 600x1800. A 2000x1000 image becomes 1080x540. A 500x400 image takes
     * the else branch and is enlarged to 1080x864.
     */
    public void addImageLayer(Bitmap bitmap, boolean isFromCutCut) {
        if (bitmap != null) {
            int availableWidth = screenWidth;
            int availableHeight = screenHeight;
            float width = (float) bitmap.getWidth();
            float height = (float) bitmap.getHeight();
            float targetWidth = (float) availableWidth;
            // 120 pixels of height are kept back from the screen height before fitting.
            float targetHeight = (float) (availableHeight - 120);
            float aspect = width / height;
            float inverseAspect = height / width;
            // Fit to the height when the image is not wider than the screen but taller than the space left, else fit to the width
            if (!(width > targetWidth) && !(height <= targetHeight)) {
                targetWidth = targetHeight * aspect;
            } else {
                targetHeight = targetWidth * inverseAspect;
            }
            // createBitmap-style scaling truncates the float sizes to whole pixels. Filtering is
            // off, so scaling uses nearest-neighbour sampling.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) targetWidth, (int) targetHeight, false);
            int scaledWidth = scaledBitmap.getWidth();
            int scaledHeight = scaledBitmap.getHeight();
            ImageSize imageSize = new ImageSize();
            imageSize.height = scaledHeight;
            imageSize.width = scaledWidth;
            // The new size is appended before the tag is set, so size() - 1 is this layer's index.
            imageSizes.add(imageSize);
            // Each layer holds: 0 = hidden original tagged with its size index, 1 = shown image, 2 = hidden source image
            RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
            relativeLayout.setId(nextLayoutId);
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setImageBitmap(scaledBitmap);
            imageView.setTag(Integer.valueOf(imageSizes.size() - 1));
            imageView.setVisibility(View.INVISIBLE);
            relativeLayout.addView(imageView);
            ImageView cutView = new ImageView(getApplicationContext());
            ImageView maskView = new ImageView(getApplicationContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            cutView.setLayoutParams(layoutParams);
            // A cut-out image is shown as is with a border width of 1. Any other image gets soft
            // edges half a third of its shorter side wide. Example: for 600x1800 the shorter side
            // is 600, 600/3 = 200, and 200/2 = 100.
            if (isFromCutCut) {
                maskView.setTag("1");
                cutView.setImageBitmap(scaledBitmap);
                borderSize = 1;
            } else {
                maskView.setTag("0");
                borderSize = (scaledHeight < scaledWidth ? scaledHeight / 3 : scaledWidth / 3) / 2;
                cutView.setImageBitmap(GraphicsUtil.softEdges(scaledBitmap, borderSize, scaledWidth, scaledHeight));
                cutView.setImageAlpha(255);
            }
            cutView.setTag("0");
            // The border width is kept as text in the content description for later reads of this
            // layer.
            cutView.setContentDescription("" + borderSize);
            relativeLayout.addView(cutView);
            maskView.setImageBitmap(scaledBitmap);
            maskView.setVisibility(View.INVISIBLE);
            relativeLayout.addView(maskView);
            cutImage = cutView;
            originalImage = imageView;
            maskImage = maskView;
            // Inserted at the front of layers but appended to saveLayout, so the new layer is
            // drawn on top and shown first in the strip.
            layers.add(0, relativeLayout);
            saveLayout.addView(relativeLayout);
            // The strip adapter is created on the first layer. It shares the layers list, so later
            // changes only need a notify.
            if (frameAdapter == null) {
                frameAdapter = new FrameAdapter(layers);
                frameRecycler.setAdapter(frameAdapter);
            } else {
                frameAdapter.notifyDataSetChanged();
            }
            // Index 0 is the layer just inserted.
            selectLayerAt(0);
        }
    }

    /**
     * Entry 0 of the solid-colour list opens a free picker. Any other entry paints the background
     * square, screenWidth on each side, with the given colour and sizes the save area to match.
     * The gradient list's highlight is cleared first so that only one list shows a selection.
     */
    public void chooseBackgroundColor(int color, int position) {
        if (gradientColorAdapter != null) {
            gradientColorAdapter.selectedPosition = -1;
            gradientColorAdapter.notifyDataSetChanged();
        }
        if (position != 0) {
            // The image is cleared so that the background colour set below is what shows.
            frameImage.setImageBitmap(null);
            frameImage.setVisibility(View.VISIBLE);
            frameImage.getLayoutParams().width = screenWidth;
            frameImage.getLayoutParams().height = screenWidth;
            frameImage.setBackgroundColor(color);
            resizeSaveLayout(screenWidth, screenWidth);
            return;
        }
        // The first entry opens a free color picker
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
        colorPickerDialog.dialogBuilder.setTitle("Choose Color");
        ColorRenderers.Renderer renderer = ColorRenderers.Renderer.FLOWER;
        colorPickerDialog.picker.setRenderer(ColorRenderers.getRenderer(renderer));
        // Picker setup: the flower renderer at a density of 12.
        colorPickerDialog.picker.setDensity(12);
        AlertDialog.Builder builder = colorPickerDialog.dialogBuilder;
        // The OK button reads the picker's current colour when pressed and applies it as a square
        // background through applyBackgroundColor.
        ColorPickListener colorPickListener = new ColorPickListener(colorPickerDialog, new ColorPickerListener() {
            @Override
            public void onColorPicked(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                applyBackgroundColor(selectedColor);
            }
        });
        builder.setPositiveButton("OK", colorPickListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton("CANCEL", cancelListener);
        colorPickerDialog.create().show();
    }

    /**
     * Fills the background square with a gradient running from top-right to bottom-left through
     * the given colours. The solid-colour list's highlight is cleared first, mirroring
     * chooseBackgroundColor.
     */
    public void setGradientBackground(int[] colors) {
        if (normalColorAdapter != null) {
            normalColorAdapter.selectedPosition = -1;
            normalColorAdapter.notifyDataSetChanged();
        }
        frameImage.setImageBitmap(null);
        frameImage.setVisibility(View.VISIBLE);
        frameImage.getLayoutParams().width = screenWidth;
        frameImage.getLayoutParams().height = screenWidth;
        frameImage.setBackground(new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors));
        resizeSaveLayout(screenWidth, screenWidth);
    }

    /**
     * Runs on the confirmed delete dialog. It finds the layer whose first-child tag equals the
     * selected layer's tag, drops it from layers and removes the selected container from
     * saveLayout. When any layers remain it selects the last one in layers, which is the oldest
     * and bottom-most layer.
     */
    public void deleteLayer(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        int i = 0;
        while (true) {
            if (i >= layers.size()) {
                break;
            } else if (((Integer) ((RelativeLayout) layers.get(i)).getChildAt(0).getTag()).intValue() == ((Integer) originalImage.getTag()).intValue()) {
                layers.remove(i);
                frameAdapter.notifyDataSetChanged();
                break;
            } else {
                i++;
            }
        }
        saveLayout.removeView(selectedLayout);
        selectedLayout = null;
        // With no layers left nothing is selected, and the edit actions keep pointing at the
        // removed views.
        if (layers.size() != 0) {
            selectLayer(layers.get(layers.size() - 1));
            updateMoveButtons();
        }
    }

    /**
     * Dispatches the edit panel's actions against the selected layer. Every action, including ids
     * not listed here, ends by toggling the edit panel.
     */
    public void menuClicked(View view) {
        Bitmap maskBitmap;
        switch (view.getId()) {
            // Moves the selected layer one step down, behind the next entry in layers. Example
            // with saveLayout children [bg, B, A], A selected at position 0: indexOfChild is 2 and
            // B's index is 1. After both are removed, A goes in at 1 and B at 2, giving [bg, A,
            // B]. The lower index is added first so that the second index is still in range.
            case R.id.ll_downView:
                int indexOfChild = saveLayout.indexOfChild(selectedLayout);
                if (layers.size() - 1 > selectedPosition) {
                    View nextView = layers.get(selectedPosition + 1);
                    int nextIndex = saveLayout.indexOfChild(nextView);
                    saveLayout.removeView(selectedLayout);
                    saveLayout.removeView(nextView);
                    saveLayout.addView(selectedLayout, nextIndex);
                    saveLayout.addView(nextView, indexOfChild);
                    // The list swap keeps layers in reverse drawing order. selectedPosition itself
                    // is updated when the strip rebinds and finds the selected tag.
                    Collections.swap(layers, selectedPosition, selectedPosition + 1);
                    frameAdapter.notifyDataSetChanged();
                    break;
                }
                break;
            // Moves the selected layer one step up, in front of the previous entry. Example with
            // [bg, B, A], B selected at position 1: currentIndex is 1 and A is at 2. A goes in at
            // 1 and B at 2, giving [bg, A, B].
            case R.id.ll_upView:
                int currentIndex = saveLayout.indexOfChild(selectedLayout);
                if (selectedPosition > 0) {
                    View previousView = layers.get(selectedPosition - 1);
                    int previousIndex = saveLayout.indexOfChild(previousView);
                    saveLayout.removeView(selectedLayout);
                    saveLayout.removeView(previousView);
                    saveLayout.addView(previousView, currentIndex);
                    saveLayout.addView(selectedLayout, previousIndex);
                    Collections.swap(layers, selectedPosition, selectedPosition - 1);
                    frameAdapter.notifyDataSetChanged();
                    break;
                }
                break;
            // Asks for confirmation and does not allow the dialog to be cancelled. The deletion
            // itself happens in deleteLayer.
            case R.id.ll_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure, You wanted to Delete this Image?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLayer(dialog);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
                break;
            // Re-cut. Only when the shown view is tagged "1" are its soft edges rebuilt from the
            // mask bitmap, at alpha 230. Either way the mask bitmap is then saved and opened in
            // the cut-out screen under request 50.
            case R.id.ll_cutcut:
                cropPending = false;
                if (cutImage.getTag().toString().equals("1") && (maskBitmap = ((BitmapDrawable) maskImage.getDrawable()).getBitmap()) != null && cutImage != null && originalImage != null) {
                    cutImage.setTag("0");
                    int width = maskBitmap.getWidth();
                    int height = maskBitmap.getHeight();
                    // Same border rule as in addImageLayer: half of a third of the shorter side.
                    borderSize = (height < width ? height / 3 : width / 3) / 2;
                    originalImage.setImageBitmap(maskBitmap);
                    Bitmap borderedBitmap = GraphicsUtil.softEdges(maskBitmap, borderSize, width, height);
                    cutImage.setContentDescription("" + borderSize);
                    cutImage.setImageAlpha(230);
                    cutImage.setImageBitmap(borderedBitmap);
                    ((BitmapDrawable) originalImage.getDrawable()).getBitmap();
                    selectLayer(selectedLayout);
                }
                // The task ignores its arguments and always saves the mask bitmap.
                new SaveTempImageTask().execute(new String[0]);
                break;
            case R.id.ll_crop:
                // The flag makes SaveTempImageTask send the saved mask to the cropper instead.
                cropPending = true;
                new SaveTempImageTask().execute(new String[0]);
                break;
            // Adds a copy of the layer built from its mask bitmap, keeping the cut-out flag so
            // that the copy gets the same edge treatment.
            case R.id.ll_duplicate:
                if (cutImage != null) {
                    if (maskImage.getTag().toString().equals("1")) {
                        addImageLayer(((BitmapDrawable) maskImage.getDrawable()).getBitmap(), true);
                        break;
                    } else {
                        addImageLayer(((BitmapDrawable) maskImage.getDrawable()).getBitmap(), false);
                        break;
                    }
                }
                break;
            // Mirrors the shown bitmap horizontally and puts the result on both the shown and the
            // original view. The mask view keeps the unmirrored bitmap, so a later duplicate, cut
            // or crop starts from the unflipped image.
            case R.id.ll_flip:
                if (cutImage != null) {
                    Bitmap bitmap = ((BitmapDrawable) cutImage.getDrawable()).getBitmap();
                    Matrix matrix = new Matrix();
                    matrix.preScale(-1.0f, 1.0f);
                    Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if (createBitmap != null && cutImage != null) {
                        cutImage.setImageBitmap(createBitmap);
                        originalImage.setImageBitmap(createBitmap);
                        selectLayer(selectedLayout);
                        break;
                    }
                }
                break;
        }
        if (editOptionLayout.getVisibility() != View.VISIBLE) {
            showViewWithSlide(editOptionLayout);
        } else if (editOptionLayout.getVisibility() == View.VISIBLE) {
            hideViewWithSlide(editOptionLayout);
        }
    }

    /**
     * Makes the given container the current layer. It copies its three children into the shared
     * fields, mirrors the shown view's alpha onto the seek bar, records the layer's size index for
     * the strip and attaches the touch listener. It does nothing until at least one size has been
     * recorded.
     */
    public final void selectLayer(View view) {
        RelativeLayout relativeLayout;
        if (imageSizes != null && imageSizes.size() > 0) {
            relativeLayout = (RelativeLayout) view;
            selectedLayout = relativeLayout;
            originalImage = (ImageView) relativeLayout.getChildAt(0);
            cutImage = (ImageView) relativeLayout.getChildAt(1);
            maskImage = (ImageView) relativeLayout.getChildAt(2);
            if (cutImage != null) {
                // The bar is the inverse of alpha. With a bar maximum of M, alpha 230 shows as M -
                // 230, and onProgressChanged reverses this.
                borderSeekBar.setProgress(borderSeekBar.getMax() - cutImage.getImageAlpha());
            }
            int intValue = ((Integer) originalImage.getTag()).intValue();
            ImageSize imageSize;
            // A tag beyond the size list falls back to index 0 rather than failing.
            if (imageSizes.size() > intValue) {
                selectedIndex = intValue;
                frameAdapter.notifyDataSetChanged();
                imageSize = imageSizes.get(intValue);
            } else {
                selectedIndex = 0;
                frameAdapter.notifyDataSetChanged();
                imageSize = imageSizes.get(0);
            }
            int height = imageSize.height;
            ((BitmapDrawable) originalImage.getDrawable()).getBitmap();
            // Only the selected layer gets a touch listener, because selectLayerAt clears it on
            // all the others.
            view.setOnTouchListener(new LayerTouchListener());
            updateMoveButtons();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        easyImage.handleActivityResult(requestCode, resultCode, intent, this, new Callbacks() {
            @Override
            public void onImagePickerError(Throwable throwable, MediaSource source) {
                throwable.printStackTrace();
            }

            @Override
            public void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource source) {
                // An empty pick shows a toast and goes no further.
                if (mediaFiles.length <= 0) {
                    Toast.makeText(CutPastePhotoActivity.this, "Not Found", 1).show();
                    return;
                }
                File file = mediaFiles[0].file;
                // Only the first picked file is used, even though the builder allows multiple
                // selection.
                openCutOut(Uri.fromFile(mediaFiles[0].file));
            }

            private void openCutOut(Uri uri) {
                // Setting the session flag makes the request-50 result below add a new layer from
                // the returned private file.
                CutPasteSession.active = true;
                Intent intent = new Intent(getApplicationContext(), CutOutActivity.class);
                intent.putExtra("imageUri", uri.toString());
                startActivityForResult(intent, 50);
            }

            @Override
            public void onCanceled(MediaSource source) {
            }
        });
        // Request 10012 is the document picker opened from the gallery
        // background option. It then falls through to the final return.
        if (resultCode == RESULT_OK && requestCode == 10012) {
            frameImage.setImageURI(intent.getData());
        }
        Uri outputUri;
        // Request 30 is accepted and ignored.
        if (requestCode == 30)
            return;
        if (requestCode == 50) {
            // -1 is RESULT_OK. A cancelled cut-out changes nothing.
            if (resultCode != -1)
                return;
            // The result of re-cutting the current layer replaces that layer's bitmaps instead of
            // adding a new layer.
            if (intent.getBooleanExtra("isFromEdit", false)) {
                replaceLayerBitmap(loadBitmapFromFile(intent.getStringExtra("imageUri")), true);
                return;
            }
            setOptionUnselected(addImageLayout);
            if (CutPasteSession.active) {
                // A missing isFromCutCut extra counts as true, so the image is shown without soft
                // edges.
                addImageLayer(loadBitmapFromFile(intent.getStringExtra("imageUri")), intent.getBooleanExtra("isFromCutCut", true));
                return;
            }
            // Outside a cut-out session the returned string is loaded through Glide instead of
            // read as a private file.
            loadPickedImage(intent.getStringExtra("imageUri"));
            return;
        } else if (requestCode != 69 || resultCode != -1) {
            return;
        } else {
            // A crop started from the edit panel. The cropped file is loaded fresh, without
            // caches, and handed to CutPasteBitmapTask on the UI thread.
            if (cropPending) {
                cropPending = false;
                RequestBuilder request = Glide.with(getApplicationContext()).asDrawable()
                        .load((Uri) intent.getParcelableExtra("com.yalantis.ucrop.OutputUri"))
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true));
                request.listener(new BackgroundLoadListener());
                request.submit();
                return;
            }
            outputUri = (Uri) intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            if (outputUri == null) {
                Toast.makeText(this, "Cannot retrieve cropped image", 0).show();
                return;
            }
            // A crop that was not started from the edit panel is loaded as an image through the
            // normal pick path.
            setOptionUnselected(addImageLayout);
            loadPickedImage(outputUri.toString());
        }
    }

    @Override
    public void onBackPressed() {
        if (backgroundOptionLayout.getVisibility() == View.VISIBLE) {
            hideViewWithSlide(backgroundOptionLayout);
        } else if (blendOptionLayout.getVisibility() == View.VISIBLE) {
            hideViewWithSlide(blendOptionLayout);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to exit without save changes?");
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llColor:
                setOptionSelected(colorOption);
                hideView(blendOptionLayout);
                hideView(backgroundOptionLayout);
                hideView(editOptionLayout);
                toggleView(colorOptionLayout, colorOption);
                // Both colour adapters are created together the first time the colour panel opens,
                // from the application's colour lists.
                if (normalColorAdapter == null || gradientColorAdapter == null) {
                    normalColorAdapter = new NormalColorAdapter(this, BlendMeApplication.instance.getNormalColors());
                    normalRecycler.setAdapter(normalColorAdapter);
                    gradientColorAdapter = new GradientColorAdapter(this, BlendMeApplication.instance.getGradientColors());
                    gradientRecycler.setAdapter(gradientColorAdapter);
                    return;
                }
                return;
            case R.id.lladdimage:
                setOptionSelected(addImageLayout);
                hideView(blendOptionLayout);
                hideView(backgroundOptionLayout);
                hideView(colorOptionLayout);
                hideView(editOptionLayout);
                // The chooser result returns through onActivityResult and EasyImage.
                easyImage.openChooser(this);
                return;
            case R.id.lleditor:
                setOptionSelected(editorLayout);
                hideView(blendOptionLayout);
                hideView(backgroundOptionLayout);
                hideView(colorOptionLayout);
                // The edit panel opens only once a layer is selected. Otherwise a toast asks the
                // user to touch an image.
                if (selectedLayout != null) {
                    toggleView(editOptionLayout, editorLayout);
                    return;
                }
                Toast.makeText(getApplicationContext(), "Please touch on image first.", 1).show();
                return;
            case R.id.llbackground:
                setOptionSelected(backgroundLayout);
                hideView(blendOptionLayout);
                hideView(colorOptionLayout);
                hideView(editOptionLayout);
                toggleView(backgroundOptionLayout, backgroundLayout);
                // The background grid adapter is built once. It is sized from the screen width.
                if (backgroundAdapter == null) {
                    backgroundAdapter = new BackgroundAdapter(getApplicationContext(), backgroundPaths, screenWidth);
                    freeRecycler.setAdapter(backgroundAdapter);
                    return;
                }
                return;
            case R.id.ll_gal_background:
                setOptionSelected(galleryLayout);
                // Opens the system document picker for images. Flag 1 grants read permission on
                // the returned URI, and 64 makes that grant persistable. The result arrives as
                // request 10012.
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/*");
                intent.addFlags(64);
                intent.addFlags(1);
                startActivityForResult(intent, 10012);
                return;
            case R.id.llblendimage:
                setOptionSelected(blendLayout);
                hideView(backgroundOptionLayout);
                hideView(colorOptionLayout);
                hideView(editOptionLayout);
                toggleView(blendOptionLayout, blendLayout);
                return;
            case R.id.txt_gradient_color_btn:
                selectColorTab(gradientColorButton);
                return;
            case R.id.txt_normal_color_btn:
                selectColorTab(normalColorButton);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cut_paste_photo);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((ImageView) findViewById(R.id.iv_right)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (((RelativeLayout) findViewById(nextLayoutId)) != null) {
                        // The bitmap takes the save area's layout-param size, which
                        // resizeSaveLayout sets to the background's pixel size. The save area is
                        // laid out again before drawing so the canvas sees its current bounds. Any
                        // exception is only printed, and the screen stays as it is.
                        Bitmap createBitmap = Bitmap.createBitmap(saveLayout.getLayoutParams().width, saveLayout.getLayoutParams().height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(createBitmap);
                        saveLayout.layout(saveLayout.getLeft(), saveLayout.getTop(), saveLayout.getRight(), saveLayout.getBottom());
                        saveLayout.draw(canvas);
                        // Caching and the switch to EditorActivity happen in CacheBitmapTask.
                        new CacheBitmapTask().execute(createBitmap);
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "Image not found, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EasyImage.Builder builder = new EasyImage.Builder(this);
        builder.chooserTitle = "Pick media";
        builder.copyImagesToPublicGalleryFolder = false;
        builder.chooserType = ChooserType.CAMERA_AND_GALLERY;
        builder.folderName = "EasyImage sample";
        builder.allowMultiple = true;
        easyImage = builder.build();
        // The static fields are reset on every creation, so layers from an earlier instance are
        // not carried over.
        instance = this;
        layers = new ArrayList<>();
        imageSizes = new ArrayList<>();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // The screen width is shared through the application object for other screens.
        BlendMeApplication.instance.screenWidth = screenWidth;
        borderSeekBar = (AppCompatSeekBar) findViewById(R.id.borderSeekbar);
        frameRecycler = (RecyclerView) findViewById(R.id.frameView);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        blendOptionLayout = (LinearLayout) findViewById(R.id.ll_blendoption);
        editOptionLayout = (LinearLayout) findViewById(R.id.ll_editoption);
        colorOptionLayout = (RelativeLayout) findViewById(R.id.rl_coloroption);
        upViewLayout = (LinearLayout) findViewById(R.id.ll_upView);
        downViewLayout = (LinearLayout) findViewById(R.id.ll_downView);
        backgroundOptionLayout = (RelativeLayout) findViewById(R.id.rl_backgroundoption);
        topLayout = (RelativeLayout) findViewById(R.id.llTop);
        borderSeekBar.setOnSeekBarChangeListener(this);
        frameImage = (ImageView) findViewById(R.id.frameImage);
        saveLayout = (RelativeLayout) findViewById(R.id.relSave);
        moveUpIcon = (ImageView) findViewById(R.id.img_move_up);
        moveDownIcon = (ImageView) findViewById(R.id.img_move_down);
        moveUpText = (TextView) findViewById(R.id.txt_move_up);
        moveDownText = (TextView) findViewById(R.id.txt_move_down);
        blendIcon = (ImageView) findViewById(R.id.ivblend);
        backgroundIcon = (ImageView) findViewById(R.id.ivbackground);
        bgIcon = (ImageView) findViewById(R.id.ivbg);
        addImageIcon = (ImageView) findViewById(R.id.ivaddimage);
        editorIcon = (ImageView) findViewById(R.id.iveditor);
        colorIcon = (ImageView) findViewById(R.id.ivColor);
        blendText = (TextView) findViewById(R.id.txt_blend);
        backgroundText = (TextView) findViewById(R.id.txt_background);
        addImageText = (TextView) findViewById(R.id.txt_addimage);
        editorText = (TextView) findViewById(R.id.txt_editor);
        colorText = (TextView) findViewById(R.id.txt_Color);
        blendLayout = (LinearLayout) findViewById(R.id.llblendimage);
        backgroundLayout = (LinearLayout) findViewById(R.id.llbackground);
        galleryLayout = (LinearLayout) findViewById(R.id.ll_gal_background);
        addImageLayout = (LinearLayout) findViewById(R.id.lladdimage);
        editorLayout = (LinearLayout) findViewById(R.id.lleditor);
        colorOption = (LinearLayout) findViewById(R.id.llColor);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rlTopView);
        freeRecycler = (RecyclerView) findViewById(R.id.rvfree);
        colorLeftTab = (View) findViewById(R.id.colorlefttab);
        normalColorButton = (TextView) findViewById(R.id.txt_normal_color_btn);
        gradientColorButton = (TextView) findViewById(R.id.txt_gradient_color_btn);
        normalColorButton.setOnClickListener(this);
        gradientColorButton.setOnClickListener(this);
        gradientRecycler = (RecyclerView) findViewById(R.id.rvgradientbg);
        normalRecycler = (RecyclerView) findViewById(R.id.rvnormaltbg);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // The top area is made a square with sides equal to the screen width.
        layoutParams.height = screenWidth;
        layoutParams.width = screenWidth;
        topLayout.setLayoutParams(layoutParams);
        topLayout.requestLayout();
        int i = getResources().getDisplayMetrics().widthPixels;
        // The solid and gradient grids scroll horizontally (orientation 0). The asset grid has 4
        // vertical columns (orientation 1).
        gradientRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, 0, false));
        normalRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5, 0, false));
        frameRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        frameRecycler.setNestedScrollingEnabled(false);
        freeRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4, 1, false));
        // A starting image passed in the intent becomes the first layer. Inside a cut-out session
        // it is read from private storage and marked as a cut-out. Otherwise it is loaded through
        // Glide.
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            if (CutPasteSession.active) {
                try {
                    addImageLayer(loadBitmapFromFile(getIntent().getStringExtra("imageUri")), true);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Image not found, Please try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                loadPickedImage(getIntent().getStringExtra("imageUri"));
            }
        }
        String str = "";
        // Unless the session asks to skip it, the first bundled landscape asset becomes the
        // starting background.
        if (!CutPasteSession.skipDefaultBackground) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("file:///android_asset/");
            str = stringBuilder.append(backgroundPaths[0]).toString();
        }
        loadBackgroundImage(str);
        blendLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        addImageLayout.setOnClickListener(this);
        editorLayout.setOnClickListener(this);
        colorOption.setOnClickListener(this);
        // The blend panel starts open, and the solid-colour tab starts selected.
        blendLayout.performClick();
        selectColorTab(normalColorButton);
    }

    /**
     * Shows a hidden panel by sliding it up from one parent height below over 700 ms. A visible
     * panel is slid out, hidden and its option button unhighlighted. Type 2 measures the offsets
     * relative to the parent.
     */
    public final void toggleView(View view, View optionView) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(createSlideOutAnimation());
            view.setVisibility(View.INVISIBLE);
            setOptionUnselected(optionView);
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 1.0f, 2, 0.0f);
        translateAnimation.setDuration(700);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(translateAnimation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Returns a fresh 700 ms animation moving a view from its place down by one parent height,
     * used when hiding panels.
     */
    public final Animation createSlideOutAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2, 1.0f);
        translateAnimation.setDuration(700);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Paints a screen-wide square background in the given colour and sizes the save area to match.
     * This is what the colour picker's OK button applies.
     */
    public void applyBackgroundColor(int i) {
        frameImage.setImageBitmap(null);
        frameImage.setVisibility(View.VISIBLE);
        frameImage.getLayoutParams().width = screenWidth;
        frameImage.getLayoutParams().height = screenWidth;
        frameImage.setBackgroundColor(i);
        resizeSaveLayout(screenWidth, screenWidth);
    }

    /**
     * Loads a background into frameImage through Picasso, scaled by ScreenFitTransform to the
     * screen width. Any colour or gradient background is removed first. The progress bar stays up
     * until BackgroundViewLoadCallback resizes the save area or reports an error.
     */
    public void loadBackgroundImage(String str) {
        frameImage.setBackground(null);
        progressBar.setVisibility(View.VISIBLE);
        RequestCreator request = Picasso.get().load(str);
        request.transform(new ScreenFitTransform(screenWidth));
        request.into(frameImage, new BackgroundViewLoadCallback());
    }

    /**
     * Decodes a bitmap from a file in the app's private files folder, named by a plain file name.
     * It returns null if the file is missing or any step fails, and callers such as addImageLayer
     * treat null as no image.
     */
    public final Bitmap loadBitmapFromFile(String str) {
        Bitmap bitmap = null;
        try {
            FileInputStream openFileInput = openFileInput(str);
            bitmap = BitmapFactory.decodeStream(openFileInput);
            openFileInput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Selects the layer at a position in layers and clears the touch listeners of all the others.
     * Only the selected layer takes touches, and the others stay where they are.
     */
    public final void selectLayerAt(int position) {
        selectedPosition = position;
        for (int index = 0; index < layers.size(); index++) {
            View view = layers.get(index);
            if (position == index) {
                selectLayer(view);
            } else {
                view.setOnTouchListener(null);
            }
        }
    }

    /**
     * Sets the pixel size of the save area. Every background path calls this, so the rendered
     * output always takes the background's size.
     */
    public final void resizeSaveLayout(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) saveLayout.getLayoutParams();
        // The save area stays centred. The size is mirrored into BlendMeApplication for other screens.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.width = width;
        layoutParams.height = height;
        BlendMeApplication.instance.saveLayoutWidth = width;
        BlendMeApplication.instance.saveLayoutHeight = height;
        saveLayout.setLayoutParams(layoutParams);
        saveLayout.requestLayout();
    }

    /**
     * Enables moving up only when a layer sits before the selection in layers, and moving down
     * only when one sits after it. Example: with 3 layers and position 2, up is on and down is
     * off.
     */
    public final void updateMoveButtons() {
        if (selectedPosition > 0) {
            moveUpIcon.setImageResource(R.drawable.move_up);
            moveUpText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            upViewLayout.setEnabled(true);
        } else {
            moveUpIcon.setImageResource(R.drawable.move_up_disable);
            moveUpText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_b2b2b2));
            upViewLayout.setEnabled(false);
        }
        if (layers.size() - 1 > selectedPosition) {
            moveDownIcon.setImageResource(R.drawable.move_down);
            moveDownText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            downViewLayout.setEnabled(true);
            return;
        }
        moveDownIcon.setImageResource(R.drawable.move_down_disable);
        moveDownText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_b2b2b2));
        downViewLayout.setEnabled(false);
    }

    /**
     * Puts the bitmap returned from the cut-out screen on all three views of the selected layer
     * and updates that layer's recorded size. It then reselects the layer so the strip and
     * controls refresh. It does nothing when the bitmap is null or no layer has been selected.
     */
    public final void replaceLayerBitmap(Bitmap bitmap, boolean isCutCut) {
        if (bitmap != null && cutImage != null) {
            cutImage.setImageBitmap(bitmap);
            originalImage.setImageBitmap(bitmap);
            maskImage.setImageBitmap(bitmap);
            if (isCutCut) {
                cutImage.setContentDescription("1");
                // The tag is an Integer here while other paths use Strings. toString() still
                // yields "1" or "0", so the string checks elsewhere behave the same.
                maskImage.setTag(Integer.valueOf(1));
            } else {
                maskImage.setTag(Integer.valueOf(0));
            }
            int intValue = ((Integer) originalImage.getTag()).intValue();
            imageSizes.get(intValue).height = bitmap.getHeight();
            imageSizes.get(intValue).width = bitmap.getWidth();
            selectLayer(selectedLayout);
        }
    }

    /**
     * Resets one option button to its unselected icon and colour. The gallery-background button
     * also resets the blend button.
     */
    public final void setOptionUnselected(View view) {
        int id = view.getId();
        if (id == R.id.llColor) {
            colorIcon.setImageResource(R.drawable.colorunselected);
            colorText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        } else if (id == R.id.lleditor) {
            editorIcon.setImageResource(R.drawable.editorundunselected);
            editorText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        } else if (id != R.id.ll_gal_background) {
            switch (id) {
                case R.id.lladdimage:
                    addImageIcon.setImageResource(R.drawable.addimageunselected);
                    addImageText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                    return;
                case R.id.llbackground:
                    backgroundIcon.setImageResource(R.drawable.backgroundunselected);
                    backgroundText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                    return;
                case R.id.llblendimage:
                    blendIcon.setImageResource(R.drawable.blendundunselected);
                    blendText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                    return;
                default:
                    return;
            }
        } else {
            bgIcon.setImageResource(R.drawable.backgroundunselected);
            blendIcon.setImageResource(R.drawable.blendundunselected);
            blendText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        }
    }

    public final void hideView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(createSlideOutAnimation());
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets every option button and then highlights the one given. The gallery-background button
     * highlights only its own icon, leaving all the text colours unselected.
     */
    public final void setOptionSelected(View view) {
        addImageIcon.setImageResource(R.drawable.addimageunselected);
        addImageText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        blendIcon.setImageResource(R.drawable.blendundunselected);
        blendText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        backgroundIcon.setImageResource(R.drawable.backgroundunselected);
        backgroundText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        bgIcon.setImageResource(R.drawable.backgroundunselected);
        colorIcon.setImageResource(R.drawable.colorunselected);
        colorText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        editorIcon.setImageResource(R.drawable.editorundunselected);
        editorText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        int id = view.getId();
        if (id == R.id.llColor) {
            colorIcon.setImageResource(R.drawable.colorseleted);
            colorText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_red));
        } else if (id == R.id.lleditor) {
            editorIcon.setImageResource(R.drawable.editorselected);
            editorText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_red));
        } else if (id != R.id.ll_gal_background) {
            switch (id) {
                case R.id.lladdimage:
                    addImageIcon.setImageResource(R.drawable.addimageselected);
                    addImageText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_red));
                    return;
                case R.id.llbackground:
                    backgroundIcon.setImageResource(R.drawable.backgroundselected);
                    backgroundText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_red));
                    return;
                case R.id.llblendimage:
                    blendIcon.setImageResource(R.drawable.blendselected);
                    blendText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_red));
                    return;
                default:
                    return;
            }
        } else {
            bgIcon.setImageResource(R.drawable.backgroundselected);
        }
    }

    /**
     * Slides the view in only when it is INVISIBLE. A GONE view is left unchanged.
     */
    public final void showViewWithSlide(View view) {
        if (view.getVisibility() == View.INVISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 1.0f, 2, 0.0f);
            translateAnimation.setDuration(700);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            view.startAnimation(translateAnimation);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the list for the chosen colour tab, hides the other list and swaps the two tabs'
     * styles and borders. Any other view is ignored.
     */
    public final void selectColorTab(View view) {
        RecyclerView recyclerView;
        if (view.getId() == R.id.txt_normal_color_btn) {
            colorLeftTab.setBackgroundColor(getResources().getColor(R.color.light_red));
            normalColorButton.setTextAppearance(this, R.style.TabTextStyleSelected);
            gradientColorButton.setTextAppearance(this, R.style.TabTextStyleUnSelected);
            normalColorButton.setBackgroundResource(R.drawable.selected_border_left_tab);
            gradientColorButton.setBackgroundResource(R.drawable.unselected_border_right_tab);
            normalRecycler.setVisibility(View.VISIBLE);
            recyclerView = gradientRecycler;
        } else if (view.getId() == R.id.txt_gradient_color_btn) {
            colorLeftTab.setBackgroundColor(getResources().getColor(R.color.light_red));
            normalColorButton.setTextAppearance(this, R.style.TabTextStyleUnSelected);
            gradientColorButton.setTextAppearance(this, R.style.TabTextStyleSelected);
            gradientColorButton.setBackgroundResource(R.drawable.selected_border_right_tab);
            normalColorButton.setBackgroundResource(R.drawable.unselected_border_left_tab);
            gradientRecycler.setVisibility(View.VISIBLE);
            recyclerView = normalRecycler;
        } else {
            return;
        }
        recyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Slides a visible view down out of sight over 700 ms and marks it INVISIBLE. Views already
     * hidden are left alone.
     */
    public final void hideViewWithSlide(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2, 1.0f);
            translateAnimation.setDuration(700);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            view.startAnimation(translateAnimation);
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        CutPasteSession.release();
        CutPasteSession.hideLoading();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (instance != null) {
            instance = null;
        }
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.borderSeekbar) {
            try {
                cutImage.setImageAlpha(borderSeekBar.getMax() - progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (instance == null) {
            instance = this;
        }
        BlendMeApplication application = BlendMeApplication.instance;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Bridges the dialog's OK button to a colour callback. It reads the picker's selected colour
     * and all colours when the button is pressed, not when the dialog is built.
     */
    public class ColorPickListener implements DialogInterface.OnClickListener {
        public final ColorPickerDialog colorDialog;
        public final ColorPickerListener colorListener;

        public ColorPickListener(ColorPickerDialog cpd, ColorPickerListener listener) {
            this.colorDialog = cpd;
            this.colorListener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.colorListener.onColorPicked(dialog, this.colorDialog.picker.getSelectedColor(), this.colorDialog.picker.getAllColors());
        }
    }

    /**
     * Receives the cropped image from the edit-panel crop flow. Returning false from both methods
     * leaves Glide's normal handling in place.
     */
    public class BackgroundLoadListener implements RequestListener {
        public final CutPastePhotoActivity activity = CutPastePhotoActivity.this;

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource source, boolean first) {
            Drawable drawable = (Drawable) resource;
            // Glide may report the result off the main thread, so the bitmap work is posted to the
            // UI thread.
            runOnUiThread(new CutPasteBitmapTask(this, drawable));
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean first) {
            Toast.makeText(getApplicationContext(), "Image not found, Please try again", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Ends a Picasso background load. On success the save area takes the size of the loaded
     * bitmap, after ScreenFitTransform has applied. On failure the progress bar is hidden and a
     * toast shown.
     */
    public class BackgroundViewLoadCallback implements com.squareup.picasso.Callback {

        @Override
        public void onError(Exception exception) {
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(getApplicationContext(), "Image not found, Please try again", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess() {
            progressBar.setVisibility(View.INVISIBLE);
            // The drawable Picasso set is cast to BitmapDrawable to read the bitmap's pixel size.
            Bitmap bitmap = ((BitmapDrawable) frameImage.getDrawable()).getBitmap();
            resizeSaveLayout(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /**
     * Thumbnail strip over the layers list, in the same order. Binding an item also updates the
     * activity's selection state.
     */
    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<View> frameViews;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final CutPastePhotoActivity activity = CutPastePhotoActivity.this;
            public ImageView frameImage;
            public ImageView selectedMark;

            public ViewHolder(View view) {
                super(view);
                this.frameImage = (ImageView) view.findViewById(R.id.frame_image);
                this.selectedMark = (ImageView) view.findViewById(R.id.frame_image_selected);
                // CutPasteItemClickListener gets the holder and the adapter to handle taps on a
                // thumbnail.
                view.setOnClickListener(new CutPasteItemClickListener(this,
                        FrameAdapter.this));
            }
        }

        public FrameAdapter(ArrayList<View> frameViews) {
            this.frameViews = frameViews;
        }

        /**
         * Listener attached to every thumbnail load. Returning false lets Glide put the image into
         * the view as usual.
         */
        public class FrameLoadListener implements RequestListener {

            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean first) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource source, boolean first) {
                Drawable drawable = (Drawable) resource;
                return false;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frameitem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            RelativeLayout selectedView = (RelativeLayout) frameViews.get(position);
            ImageView origImage = (ImageView) selectedView.getChildAt(0);
            RequestBuilder request = Glide.with(CutPastePhotoActivity.this).asDrawable().load(origImage.getDrawable());
            DiskCacheStrategy cacheStrategy = DiskCacheStrategy.NONE;
            BaseRequestOptions options = request.apply(RequestOptions.diskCacheStrategyOf(cacheStrategy)).apply(RequestOptions.diskCacheStrategyOf(cacheStrategy));
            Transformation[] transformations = {new CenterCrop(),
                    new RoundedCorners((int) getResources().getDimension(R.dimen.five))};
            RequestBuilder drawableRequestBuilder = (RequestBuilder) options.transform(new MultiTransformation<>(transformations), true);
            drawableRequestBuilder.listener(new FrameLoadListener());
            drawableRequestBuilder.into(viewHolder.frameImage);
            if (selectedIndex == ((Integer) origImage.getTag()).intValue()) {
                selectedPosition = position;
                updateMoveButtons();
                viewHolder.selectedMark.setVisibility(View.VISIBLE);
                return;
            }
            viewHolder.selectedMark.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return frameViews.size();
        }
    }

    /**
     * Receives the Drawable from loadPickedImage. It posts CutPasteApplyTask to the UI thread, and
     * returning false keeps Glide's default handling.
     */
    public class ImageLoadListener implements RequestListener {
        public final CutPastePhotoActivity activity = CutPastePhotoActivity.this;

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource source, boolean first) {
            Drawable drawable = (Drawable) resource;
            runOnUiThread(new CutPasteApplyTask(this, drawable));
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean first) {
            return false;
        }
    }

    /**
     * Writes the selected layer's mask bitmap to a fixed private PNG file, then opens either the
     * cropper (request 69) or the cut-out screen (request 50) on it. The choice is made by
     * cropPending.
     */
    public class SaveTempImageTask extends AsyncTask<String, Void, Boolean> {
        public Bitmap bitmap;
        public String fileName;
        public boolean isCutCut = false;

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            bitmap = ((BitmapDrawable) maskImage.getDrawable()).getBitmap();
            // Any mask tag other than "0" counts as a cut-out. This covers both "1" and an Integer
            // 1 set by replaceLayerBitmap.
            isCutCut = !maskImage.getTag().toString().equals("0");
        }

        @Override
        public Boolean doInBackground(String... strArr) {
            try {
                String str = "editcutcutimage.png";
                fileName = str;
                // MODE_PRIVATE replaces the file, so each run overwrites the previous temp image.
                // PNG is lossless, so the quality value of 100 has no effect.
                FileOutputStream openFileOutput = openFileOutput("editcutcutimage.png", MODE_PRIVATE);
                boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, openFileOutput);
                openFileOutput.close();
                return Boolean.valueOf(written);
            } catch (Exception e) {
                return Boolean.valueOf(false);
            }
        }

        @Override
        public void onPostExecute(Boolean bool) {
            progressBar.setVisibility(View.INVISIBLE);
            // Without the written file there is nothing to cut or crop.
            if (!bool) {
                Toast.makeText(getApplicationContext(), "Image not saved, Please try again", Toast.LENGTH_SHORT).show();
                return;
            }

            if (cropPending) {
                // The cropper reads the private file by URI and writes its result to a fixed PNG
                // in the cache folder. That output path arrives back in onActivityResult under
                // request 69.
                Uri inputUri = Uri.fromFile(getFileStreamPath(fileName));
                Uri outputUri = Uri.fromFile(new File(getCacheDir(), "BlendCropImage.png"));
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
                bundle.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);
                Bundle options = new Bundle();
                options.putInt("com.yalantis.ucrop.ToolbarColor", getResources().getColor(R.color.colorPrimary));
                options.putInt("com.yalantis.ucrop.StatusBarColor", getResources().getColor(R.color.colorPrimary));
                options.putInt("com.yalantis.ucrop.UcropRootViewBackgroundColor", getResources().getColor(R.color.white));
                options.putInt("com.yalantis.ucrop.CompressionQuality", 100);
                options.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.PNG.name());
                bundle.putAll(options);
                intent.setClass(CutPastePhotoActivity.this, UCropActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 69);
            } else {
                String str = fileName;
                boolean cutCut = isCutCut;
                // isFromEdit marks the result as a re-cut of the current layer, so request 50
                // replaces the layer's bitmap instead of adding a new one.
                Intent intent = new Intent(getApplicationContext(), CutOutActivity.class);
                intent.putExtra("imageUri", str);
                intent.putExtra("isCutCutImage", cutCut);
                intent.putExtra("isFromEdit", true);
                startActivityForResult(intent, 50);
            }
        }
    }

    /**
     * Puts the rendered composition in the shared bitmap cache under "BlendFinal", after clearing
     * everything else, and then opens EditorActivity. The editor opens whether or not caching
     * succeeded, and the loading indicator spans the whole task.
     */
    public class CacheBitmapTask extends AsyncTask<Bitmap, Void, Boolean> {

        @Override
        public Boolean doInBackground(Bitmap... bitmapArr) {
            boolean cached;
            try {
                BlendMeApplication.bitmapCache.evictAll();
                BlendMeApplication.bitmapCache.put("BlendFinal", bitmapArr[0]);
                cached = true;
            } catch (Exception e) {
                cached = false;
            }
            return Boolean.valueOf(cached);
        }

        @Override
        public void onPostExecute(Boolean bool) {
            dismissLoading();
            startActivity(new Intent(getApplicationContext(), EditorActivity.class));
        }

        private void dismissLoading() {
            CutPasteSession.hideLoading();
        }

        @Override
        public void onPreExecute() {
            CutPasteSession.showLoading(CutPastePhotoActivity.this);
        }
    }

    /**
     * Grid of bundled background assets. Tapping a thumbnail loads the full asset as the
     * background through loadBackgroundImage.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter {
        public String[] backgroundPaths;
        public int thumbnailSize;

        public class BackgroundViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;
            public ImageView thumbnail;

            public BackgroundViewHolder(View view) {
                super(view);
                progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
                thumbnail = (ImageView) view.findViewById(R.id.ivImage);
                thumbnail.getLayoutParams().height = thumbnailSize;
                thumbnail.getLayoutParams().width = thumbnailSize;
                thumbnail.requestLayout();
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter position indexes the activity's own path array. This is the
                        // same array the adapter was built with.
                        int position = getAdapterPosition();
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("file:///android_asset/");
                        loadBackgroundImage(stringBuilder.append(CutPastePhotoActivity.this.backgroundPaths[position]).toString());
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            BackgroundViewHolder backgroundViewHolder = (BackgroundViewHolder) holder;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("file:///android_asset/");
            RequestCreator request = Picasso.get().load(stringBuilder.append(backgroundPaths[i]).toString());
            request.placeholderResId = R.drawable.placebackground;
            request.data.resize(thumbnailSize, thumbnailSize);
            request.into(backgroundViewHolder.thumbnail, new ImageLoadCallback(this, backgroundViewHolder));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new BackgroundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, viewGroup, false));
        }

        /**
         * Fits four thumbnails across the given width, less a margin. Example: width 1080 with the
         * dimension at 8 px and density 2.0 gives 270 - 16 = 254 pixels. The dimension is read in
         * pixels and multiplied by the density again.
         */
        public BackgroundAdapter(Context context, String[] strArr, int i) {
            backgroundPaths = strArr;
            thumbnailSize = i / 4 - (int) ((float) ((int) context.getResources().getDimension(R.dimen.four)) * Resources.getSystem().getDisplayMetrics().density);
        }

        @Override
        public int getItemCount() {
            return backgroundPaths.length;
        }
    }
}
