/*
 * Lets the user pick one of a row of image filters, preview it over the original picture, and hand
 * the result back to the editor. onCreate reads the source bitmap, gives every thumbnail a
 * placeholder and starts ThumbnailTask, which fills the thumbnails one by one from a small square
 * copy. Tapping a thumbnail records selectedFilter and runs ApplyFilterTask on the full-size
 * bitmap, which stores its output in filteredBitmap for the save button. The opacity seek bar then
 * sets how strongly that result shows. hasChanges, set inside applyFilter, decides whether leaving
 * asks for confirmation.
 */
package com.TorveNo.BackgroundRemover.Filters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;

import app.ui.util.image.filter.core.effects.FilterConfig;
import app.ui.util.image.filter.core.effects.FilterEngine;
import app.ui.util.image.filter.core.effects.BlendHelper;

import photo.effects.core.ImageEffects;

import com.TorveNo.BackgroundRemover.BlendMeApplication;
import com.TorveNo.BackgroundRemover.EditorActivity;
import com.TorveNo.BackgroundRemover.R;

import java.util.ArrayList;

public class Filters_Act extends Activity {

 public BlendHelper blendHelper;
 public ProgressBar progressBar;
 public ImageView backgroundView;
 /**
  * originalBitmap is the full-size source, previewBitmap a small square copy used only for
  * thumbnails, and filteredBitmap the last full-size result; null there means nothing to save.
  */
 public Bitmap originalBitmap, previewBitmap, filteredBitmap;
 public AppCompatSeekBar opacitySeekBar;

 public FilterConfig filterConfig = new FilterConfig();
 public FilterEngine filterEngine;
 /**
  * Written by the thumbnail click handler on the UI thread and read by ApplyFilterTask on its
  * background thread, so each task filters whatever index was current when it ran.
  */
 public int selectedFilter = 0;
 /**
  * Filled in index order by ThumbnailTask and emptied when it finishes; onProgressUpdate looks
  * entries up by thumbnail index, so it must start empty.
  */
 public ArrayList<Bitmap> thumbnails = new ArrayList<>();
 /**
  * Field initializers run in declaration order, so filterConfig already exists here and there is
  * one view slot per thumbnail id.
  */
 public ImageView[] thumbViews = new ImageView[filterConfig.thumbIds.length];
 public ImgView previewView;
 public boolean hasChanges = false;

 @Override
 public void onBackPressed() {
  // Applying a filter other than 0 to the image sets hasChanges, which leads to this confirmation
  // dialog.
  if (hasChanges) {
   new AlertDialog.Builder(this)
           .setMessage("Are you sure you want to exit without save changes?")
           .setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
             // Clearing the flag first makes the re-entered onBackPressed take the plain finish
             // branch instead of showing the dialog again.
             exitWithoutSaving(dialogInterface);
            }
           })
           .setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
             dialog.dismiss();
            }
           })
           .setCancelable(true)
           .show();

  } else {
   overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
   finish();
  }
 }

 public void exitWithoutSaving(DialogInterface dialog) {
  dialog.dismiss();
  hasChanges = false;
  onBackPressed();
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_filters);
  ((ImageView) findViewById(R.id.back)).setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
  findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View view) {
    onBackPressed();
   }
  });
  ((TextView) findViewById(R.id.txt)).setText("Filter");
  ((ImageView) findViewById(R.id.iv_right)).setVisibility(View.VISIBLE);
  ((ImageView) findViewById(R.id.iv_right)).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View view) {
    // filteredBitmap is still null if no filter has run or if filter 0 (the original) was picked
    // last; the screen then closes without setting a result.
    if(filteredBitmap==null)
    {
     finish();
     return;
    }
    new SaveBitmapTask().execute(filteredBitmap);
   }
  });
  previewView = findViewById(R.id.Filters_imageV);

  backgroundView = findViewById(R.id.Filters_BGImgv);
  opacitySeekBar = findViewById(R.id.Filter_Opacity_Seek);
  progressBar = findViewById(R.id.progressbar);
  progressBar.setVisibility(View.INVISIBLE);
  getResources().getInteger(R.integer.Filters_View_Icon_Round_Size);
  getResources().getInteger(R.integer.Filters_View_Icon_Stroke_Size);
  filterEngine = new FilterEngine(this);
  blendHelper = new BlendHelper();

  // Bind UI components
  for (int a = 0; a < filterConfig.thumbIds.length; a++) {
   thumbViews[a] = findViewById(filterConfig.thumbIds[a]);
  }
  // If this lookup returns null, none of the listeners below are attached and only the toast is
  // shown.
  originalBitmap = BlendMeApplication.instance.getBitmap("BlendFinal");
  if(originalBitmap!=null) {
   previewBitmap = cropToSquare(originalBitmap);
   // Square crop first, then a non-filtered scale to the icon size, so every thumbnail comes from
   // the same small square image.
   previewBitmap =
           Bitmap.createScaledBitmap(previewBitmap,
                   getResources().getInteger(R.integer.Filters_View_Icon_Size),
                   getResources().getInteger(R.integer.Filters_View_Icon_Size),
                   false);
   backgroundView.setImageDrawable(new BitmapDrawable(Resources.getSystem(), originalBitmap));
   // The preview view can only be sized after the background view has been measured, so the setup
   // waits for the first pre-draw pass.
   backgroundView.getViewTreeObserver().addOnPreDrawListener(new LayoutListener());


   // Add event listeners
   for (int a = 0; a < thumbViews.length; a++) {
 // Copied into a final local so each anonymous listener keeps its own index.
 final int position = a;

    thumbViews[a].setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View view) {
      // Set current selection
      selectedFilter = position;

      // Clear the marks on all thumbnails
      for (int b = 0; b < thumbViews.length; b++) {
       // Only one thumbnail shows the selection mark at a time; the filtered thumbnail itself
       // stays in the background drawable.
       thumbViews[b].setImageBitmap(null);
      }
      ImageView imageView = thumbViews[position];
      // Reads the background set by ThumbnailTask, or the placeholder if that thumbnail is not
      // ready yet; both are BitmapDrawables, so the cast holds.
      Bitmap b = ((BitmapDrawable) thumbViews[position].getBackground()).getBitmap();
      int color = filterConfig.colors[position];
      String text = filterConfig.labels[position];
      // Mark the selected thumbnail with a filled circle and its label
      Bitmap marked = b.copy(b.getConfig(), true);
      Canvas canvas = new Canvas(marked);
      Paint paint = new Paint();
      paint.setColor(color);
      // The radius equals the full width and the centre is the middle, so the circle covers the
      // whole square and the copy becomes a solid colour disc.
      canvas.drawCircle(b.getWidth() / 2, b.getHeight() / 2, b.getWidth(), paint);
      paint.setColor(Color.WHITE);
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(fitTextSize(text, (float) (b.getWidth() * 0.5)));
      // Text is centred horizontally with its baseline a sixth of the height below the middle; for
      // a 150 px thumbnail that is y = 75 + 25 = 100.
      canvas.drawText(text, b.getWidth() / 2, b.getHeight() / 2 + b.getHeight() / 6, paint);
      imageView.setImageBitmap(blendHelper.toCircle(cropToSquare(marked)));
      // The filter runs in the background while the seek bar is reset at once, so the opacity
      // changes before the new image arrives.
      new ApplyFilterTask().execute();
      // setProgress fires OpacityListener, so 75 becomes an opacity of 191 (75 × 2.55 = 191.25,
      // truncated); filters 33 and 31 switch to 100 (255) and 14 and 5 to 50 (127).
      opacitySeekBar.setProgress(75);

      if(selectedFilter==33)//oil Paint
      {
       opacitySeekBar.setProgress(100);
      }
      if(selectedFilter==14)
      {
       opacitySeekBar.setProgress(50);
      }
      if(selectedFilter==31)
      {
       opacitySeekBar.setProgress(100);
      }
      if(selectedFilter==5)
      {
       opacitySeekBar.setProgress(50);
      }
     }
    });
   }

   opacitySeekBar.setOnSeekBarChangeListener(new OpacityListener());

   // Every slot starts with the same unlabelled circular image until ThumbnailTask replaces it.
   Bitmap bitmap = cropToSquare(previewBitmap);
   bitmap = blendHelper.toCircle(bitmap);
   for (int a = 0; a < filterConfig.thumbIds.length; a++) {
    thumbViews[a].setBackground(new BitmapDrawable(getResources(), bitmap));
   }

   new ThumbnailTask().execute();
  }else
  {
   Toast.makeText(getApplicationContext(), "Image not found, Please try again", Toast.LENGTH_LONG).show();

  }
 }

 public class SaveBitmapTask extends AsyncTask<Bitmap, Void, Void>
 {
  @Override
  public void onPreExecute() {
   progressBar.setVisibility(View.VISIBLE);
  }
  @Override
  public Void doInBackground(Bitmap... bitmaps) {
   // Stored under the same "BlendFinal" key that onCreate reads through getBitmap.
   BlendMeApplication.bitmapCache.put("BlendFinal", bitmaps[0]);
   return null;
  }

  @Override
  public void onPostExecute(Void aVoid) {
   progressBar.setVisibility(View.INVISIBLE);

   // Reports success even though the intent only names the editor class and carries no extras.
   setResult(RESULT_OK, new Intent(Filters_Act.this, EditorActivity.class));
   finish();
  }
 }

 public class ApplyFilterTask extends AsyncTask<Void, Void, Bitmap> {
  @Override
  public void onPreExecute() {
   progressBar.setVisibility(View.VISIBLE);
  }
  @Override
  public Bitmap doInBackground(Void... unused) {
   Bitmap b = null;
   try {
    // Always filters the full-size originalBitmap; because source is originalBitmap here,
    // applyFilter also sets hasChanges unless the index is 0.
    b = applyFilter(originalBitmap, selectedFilter);
    try {
     // Redraws the result at full alpha into a fresh bitmap of the same size and config; if
     // applyFilter returned null, this throws and the empty catch leaves b as null.
     Bitmap b1 = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
             b.getConfig());
     Canvas canvas = new Canvas(b1);
     Paint paint = new Paint();
     paint.setAlpha(255);
     canvas.drawBitmap(b, 0, 0, paint);
     b = b1;
    } catch (Exception e) {
    }
    // Draws the filtered image over the original; a null b makes overlayTexture fail and return
    // the original.
    b = overlayTexture(originalBitmap, b);

    // Assigned on the background thread, and only when every step above succeeded; the outer catch
    // leaves the previous value.
    filteredBitmap = b;
   } catch (Exception ex) {
    b = originalBitmap;
   }
   return b;
  }

  @Override
  public void onPostExecute(Bitmap result) {
   super.onPostExecute(result);
   if (result != null) {
    previewView.setEffectedImage(result);
    // Filter 0 yields the original itself, so it is treated as nothing to save.
    if (selectedFilter == 0) {
     filteredBitmap = null;
    }
   }
   progressBar.setVisibility(View.INVISIBLE);
  }
 }

 public class ThumbnailTask extends AsyncTask< Void, Integer, Void > {
  @Override
  public void onPreExecute() {
  }

  @Override
  public Void doInBackground( Void... unsued ) {
   for (int a = 0; a < thumbViews.length; a++) {

    // Index 0 uses the unfiltered preview, so applyFilter is never called with 0 here and cannot
    // clear hasChanges.
    thumbnails.add(
            a == 0 ? writeTextOnDrawable(previewBitmap, filterConfig.colors[a], filterConfig.labels[a]) : writeTextOnDrawable(applyFilter(previewBitmap, a), filterConfig.colors[a], filterConfig.labels[a]));

    // Entry a was added just before this call, so the UI-thread update below can read index a.
    publishProgress(a);
   }
   return null;
  }

  @Override
  public void onPostExecute(Void unused) {
   super.onPostExecute(unused);
   // The drawables set in onProgressUpdate still hold the bitmaps, so only the list is emptied.
   thumbnails.clear();

  }

  @Override
  public void onProgressUpdate(Integer... a) {
   thumbViews[a[0]].setBackground(
           new BitmapDrawable(getResources(), thumbnails.get(a[0])));
  }
 }

 /**
  * A one-time hook: it unregisters itself on its first call, sizes the preview to the measured
  * background and hands it the full-size image.
  */
 public class LayoutListener implements ViewTreeObserver.OnPreDrawListener {
  @Override
  public boolean onPreDraw() {
   backgroundView.getViewTreeObserver().removeOnPreDrawListener(this);
   int height = backgroundView.getMeasuredHeight(), width = backgroundView.getMeasuredWidth();
   // Both sizes are reset only when both are negative; a single negative value is passed through
   // as it is.
   if (width < 0 && height < 0) {
    width = 0;
    height = 0;
   }
   previewView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
   previewView.setImage(originalBitmap);
   previewView.setAvailability(true);
   // Returning true lets this frame draw.
   return true;
  }
 }

 public class OpacityListener implements SeekBar.OnSeekBarChangeListener {
  @Override
  public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
   // Scales progress by 2.55, so 100 maps to 255 and 40 to 102.
   previewView.setOpacity(((int) (i * 2.55)));
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
 }

 // Draws a colored band with the label at the bottom and cuts the result to a circle
 public Bitmap writeTextOnDrawable(Bitmap bitmap, int color, String text) {
  // Draws on a mutable copy, so the bitmap passed in is left unchanged.
  Bitmap marked = bitmap.copy(bitmap.getConfig(), true);
  Canvas canvas = new Canvas(marked);
  Paint paint = new Paint();
  paint.setColor(color);
  paint.setAlpha(255);
  // The band covers the bottom third; for a 150 px square it spans y = 100 to 150, and the
  // baseline below sits at 125.
  canvas.drawRect(0, bitmap.getHeight() - bitmap.getHeight() / 3, bitmap.getWidth(), bitmap.getHeight(), paint);
  paint.setColor(Color.WHITE);
  paint.setTextAlign(Paint.Align.CENTER);
  // The label is sized to about a quarter of the width, half the size used for the selection mark.
  paint.setTextSize(fitTextSize(text, (float) (bitmap.getWidth() * 0.25)));
  canvas.drawText(text, bitmap.getWidth() / 2, bitmap.getHeight() - bitmap.getHeight() / 6, paint);
  return blendHelper.toCircle(cropToSquare(marked));
 }

 /**
  * Returns a new bitmap for a filter index between 0 and 36, null for any other index, and source
  * unchanged if any step throws. Most cases either run adjustColors followed by finish, or blend
  * source with a texture or a solid colour bitmap scaled to source's size. The meaning of each
  * numeric argument belongs to FilterEngine and BlendHelper.
  */
 public Bitmap applyFilter(Bitmap source, int selectedOption) {
  Bitmap b = null;
  try {
   // Only calls on the full-size image count as a change; thumbnail calls pass previewBitmap and
   // leave the flag alone.
   hasChanges |= source == originalBitmap;
   switch (selectedOption) {
    case 0:
     // Original
     b = originalBitmap;
     hasChanges = false;
     break;
    case 1:
     b = filterEngine.adjustColors(source, -43, 1.34f, 114, 1.06f, 1.01f, 1.04f, .82f);
     b = filterEngine.finish(b);
     break;
    case 2:
     b = filterEngine.adjustColors(source, -64, 1.74f, 114, 1.10f, 1.06f, 1.06f, .75f);
     b = filterEngine.finish(b);
     break;
    case 3:
     b = filterEngine.grayscale(source);
     break;
    case 4:
     b = filterEngine.adjustColors(source, -57, 1.12f, 114, 1.10f, 1.06f, 1.11f, .76f);
     b = filterEngine.finish(b);
     break;
    case 5:
     b = filterEngine.sepia(source);
     break;
    case 6:
     b = filterEngine.vignette(source);
     break;
    case 7:
     b = filterEngine.adjustColors(source, 7, 1.0f, 00, 1.10f, 1.06f, 1.13f, 1.09f);
     b = filterEngine.finish(b);
     break;
    case 8:
     b = filterEngine.adjustColors(source, -125, 2.02f, 000, 1.10f, 1.06f, 1.13f, .83f);
     b = filterEngine.finish(b);
     break;
    case 9:
     b = filterEngine.adjustColors(source, -34, 1.90f, 000, 1.10f, 1.06f, 1.13f, .83f);
     b = filterEngine.finish(b);
     break;
    case 10:
     b = filterEngine.adjustColors(source, 30, 1.0f, 0, 1.10f, 1.06f, 1.13f, .73f);
     b = filterEngine.finish(b);
     // Decodes the texture resource and stretches it to source's size without filtering on every
     // call, so a tap decodes it again.
     b = filterEngine.blendHelper.blend(b,
             Bitmap.createScaledBitmap(BitmapFactory.decodeResource(filterEngine.context.getResources(), filterEngine.textures[4]),
                     source.getWidth(), source.getHeight(), false), 3);
     break;
    case 11:
     b = filterEngine.adjustColors(source, -3, 1.0f, 108, 1.49f, 1.26f, 1.13f, .83f);
     b = filterEngine.finish(b);
     break;
    case 12:
     b = filterEngine.blendHelper.blend(source, filterEngine.blendHelper.blur(source, 10.0f, filterEngine.context), 6);
     b = filterEngine.overlayColor(b, "#493c28", 7);
     break;
    case 13:
     b = filterEngine.vignette(source);
     b = filterEngine.overlayColor(b, "#ffffeb", 2);
     break;
    case 14:
     b = filterEngine.sepia(source);
     b = filterEngine.overlayColor(b, "#725546", 6);
     b = filterEngine.overlayColor(b, "#054e61", 5);
     b = filterEngine.overlay(source, filterEngine.withAlpha(b, 148));
     break;
    case 15:
     b = filterEngine.adjustColors(source, 7, 1.0f, 140, 1.57f, 1.16f, .84f, 0.77f);
     b = filterEngine.finish(b);
     break;
    case 16:
     b = filterEngine.adjustColors(source, -80, 1.6f, 46, 1.49f, 1.16f, .84f, 0.77f);
     b = filterEngine.finish(b);
     break;
    case 17:
     b = filterEngine.adjustColors(source, -74, 1.f, 46, 1.48f, 1.16f, .84f, 0.77f);
     b = filterEngine.finish(b);
     break;
    case 18:
     // A solid colour layer the size of source is built and blended in; case 36 does the same with
     // a different colour at alpha 100.
     b = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
     b.eraseColor(Color.parseColor("#6c2133"));
     b = filterEngine.blendHelper.blend(source, b, 5);
     break;
    case 19:
     b = filterEngine.adjustColors(source, -16, 1.0f, 170, 1.17f, .97f, 1.27f, .85f);
     b = filterEngine.finish(b);
     break;
    case 20:
     b = filterEngine.blendHelper.blend(source,
             Bitmap.createScaledBitmap(BitmapFactory.decodeResource(filterEngine.context.getResources(), filterEngine.textures[3]),
                     source.getWidth(), source.getHeight(), false), 6);
     break;
    case 21:
     Bitmap texture = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(filterEngine.context.getResources(),
             filterEngine.textures[2]), source.getWidth(), source.getHeight(), false);
     b = filterEngine.blendHelper.blend(source, texture, 6);
     // Blends the same scaled texture a second time onto the first result, which strengthens the
     // effect.
     b = filterEngine.blendHelper.blend(b, texture, 6);
     break;
    case 22:
     b = filterEngine.blendHelper.blend(source,
             Bitmap.createScaledBitmap(BitmapFactory.decodeResource(filterEngine.context.getResources(), filterEngine.textures[1]),
                     source.getWidth(), source.getHeight(), false), 6);
     break;
    case 23:
     b = filterEngine.withAlpha(filterEngine.grayscale(source), 90);
     b = filterEngine.blendHelper.merge(source, b);
     b = filterEngine.overlayColor(b, "#3f0f40", 7);
     b = filterEngine.overlayColor(b, "#81ae80", 6);
     break;
    case 24:
     b = filterEngine.blendHelper.blend(source,
             Bitmap.createScaledBitmap(BitmapFactory.decodeResource(filterEngine.context.getResources(), filterEngine.textures[0]),
                     source.getWidth(), source.getHeight(), false), 6);
     break;
    case 25:
     b = filterEngine.adjustColors(source, -37, 1.83f, 71, 0.74f, 0.9f, 1.35f, .85f);
     b = filterEngine.finish(b);
     b = filterEngine.blendHelper.merge(source, filterEngine.withAlpha(b, 128));
     break;
    case 26:
     b = filterEngine.overlayColor(source, "#3d107b", 7);
     break;
    case 27:
     b = filterEngine.withAlpha(filterEngine.adjustTone(source, 1.0f, 80.0f), 90);
     b = filterEngine.blendHelper.merge(source, b);
     b = filterEngine.overlayColor(b, "#724549", 5);
     b = filterEngine.overlayColor(b, "#834d69", 6);
     break;
    case 28:
     b = filterEngine.withAlpha(filterEngine.grayscale(source), 90);
     b = filterEngine.blendHelper.merge(source, b);
     b = filterEngine.overlayColor(b, "#3f0f40", 7);
     b = filterEngine.overlayColor(b, "#80aeab", 6);
     break;
    case 29:
     b = filterEngine.overlayColor(source, "#205a85", 6);
     break;
    case 30:
     Bitmap sepiaBitmap = filterEngine.sepia(source);
     Bitmap block = ImageEffects.apply(sepiaBitmap, ImageEffects.Type.BLOCK);
     // Sketch and block versions of one sepia image are blended, toned sepia again at half alpha,
     // and then blended over the untouched source.
     b = filterEngine.blendHelper.blend(ImageEffects.apply(sepiaBitmap, ImageEffects.Type.SKETCH), block, 2);
     b = filterEngine.withAlpha(filterEngine.sepia(b), 128);
     b = filterEngine.blendHelper.blend(source, b, 6);
     break;
    case 31:
     b = filterEngine.styleEffect(source);
     break;
    case 32:
     b = filterEngine.blendHelper.blend(source, filterEngine.blendHelper.blur(source, 10.0f, filterEngine.context), 6);
     b = ImageEffects.apply(b, ImageEffects.Type.SHARPEN);
     break;
    case 33:
     // Oil Paint
     b = ImageEffects.apply(source, ImageEffects.Type.OIL);
     break;
    case 34:
     b = filterEngine.colorEffect(source);
     break;
    case 35:
     Bitmap paper = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(filterEngine.context.getResources(),
             R.drawable.old_paper), source.getWidth(), source.getHeight(), false);
     b = filterEngine.blendHelper.blend(filterEngine.blendHelper.toneDown(source), paper, 2);
     break;
    case 36:
     b = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
     b.eraseColor(Color.parseColor("#bd59d4"));
     b = filterEngine.blendHelper.blend(source, filterEngine.withAlpha(b, 100), 5);
     break;
    default:
     // Returns straight from the method; in ApplyFilterTask a null result makes the later steps
     // fail and fall back to the original.
     return null;
   }
  } catch (Exception ex) {
   // hasChanges may already have been set above, even though the image is returned unchanged.
   return source;
  }
  return b;
 }

 /**
  * Draws texture over source through a clamped shader after cropping texture to a source-sized
  * window around its centre, and falls back to source with a toast if anything throws.
  */
 public Bitmap overlayTexture(Bitmap source, Bitmap texture) {
  Bitmap b = null;
  try {
   // Centre offsets: a 1200×900 texture over a 1000×800 source gives x = 100 and y = 50. A
   // negative x is clamped to 0 but y is not, and a crop outside the texture throws into the catch
   // below.
   texture = Bitmap.createBitmap(texture,
           texture.getWidth() / 2 - source.getWidth() / 2 <= -1 ? 0 : texture.getWidth() / 2 - source.getWidth() / 2,
           texture.getHeight() / 2 - source.getHeight() / 2,
           source.getWidth(),
           source.getHeight());
   b = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
   Canvas canvas = new Canvas(b);
   canvas.drawBitmap(source, 0, 0, null);
   Paint paint = new Paint();
   // SRC_OVER keeps the source wherever the texture is transparent and covers it wherever the
   // texture is opaque.
   paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
   paint.setShader(new BitmapShader(texture,
           Shader.TileMode.CLAMP,
           Shader.TileMode.CLAMP));
   // Once cropped, the texture has the source's size, so this rectangle fills the whole output.
   canvas.drawRect(0, 0, texture.getWidth(), texture.getHeight(), paint);
  } catch (Exception ex) {
   // Called from the filter task's background thread, so the toast goes to the UI thread.
   runOnUiThread(new Runnable() {
    @Override
    public void run() {
     Toast.makeText(getApplicationContext(), "Image not found, Please try again", Toast.LENGTH_LONG).show();
    }
   });
   // The caller then gets the unfiltered source.
   b = source;
  }
  return b;
 }


 /**
  * Returns the centred square with side min(width, height); on any exception, including a null
  * bitmap, it returns the argument as it is.
  */
 public Bitmap cropToSquare(Bitmap bitmap) {
  Bitmap ltCrop = null;
  try {
   // Landscape or square: 1200×800 gives x = 600 − 400 = 200 and an 800×800 crop; a square gives x
   // = 0 and the full bitmap.
   if (bitmap.getWidth() >= bitmap.getHeight()) {
    ltCrop = Bitmap.createBitmap(
            bitmap,
            bitmap.getWidth() / 2 - bitmap.getHeight() / 2,
            0,
            bitmap.getHeight(),
            bitmap.getHeight());
   } else {
    ltCrop = Bitmap.createBitmap(
            bitmap,
            0,
            bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
            bitmap.getWidth(),
            bitmap.getWidth());
   }
  } catch (Exception ex) {
   ltCrop = bitmap;
  }
  return ltCrop;
 }

 @Override
 public void onDestroy() {
  super.onDestroy();
 }

 /**
  * Linear search over whole sizes: it returns the first size at which the measured text is at
  * least width wide, so the text ends up just reaching or slightly passing the target.
  */
 public final int fitTextSize(String text, float width) {
  Paint p = new Paint();
  int a = 0;
  do {
   p.setTextSize(++a);
  } while (p.measureText(text) < width);
  return a;
 }

}
