/*
 * Displays one image file passed in the "imagepath" extra and offers back, share and delete
 * buttons, all routed through onClick. onCreate stores the path in imagePath and loads it with
 * Glide into a target that sets the drawable on previewImage on the main thread. Share and delete
 * both build a File from imagePath. After a successful delete the media index is rescanned and the
 * album screen is reopened.
 */
package com.TorveNo.BackgroundRemover.MyCreation;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.ui.util.ads.AdBannerLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Executors;

import com.TorveNo.BackgroundRemover.ExitHelper;
import com.TorveNo.BackgroundRemover.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {
   /**
    * Set from the "imagepath" extra; stays null when the intent has no extras.
    */
   public String imagePath;
   public ImageView previewImage;
   public Uri shareUri;

   @Override
   public void onBackPressed() {
      ExitHelper.onBackPressed();
      // The preview is closed after ExitHelper.onBackPressed returns.
      this.finish();
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_preview_share);
      RelativeLayout relativeLayout = findViewById(R.id.adMobView11);
      AdBannerLoader adBannerLoader = new AdBannerLoader(this, relativeLayout);
      adBannerLoader.load();
      ((TextView)this.findViewById(R.id.txt)).setText("Photo Viewer");

      this.previewImage = (ImageView)this.findViewById(R.id.share_image);

      this.findViewById(R.id.back).setOnClickListener(this);
      this.findViewById(R.id.share).setOnClickListener(this);
      this.findViewById(R.id.delete).setOnClickListener(this);

      if (PreviewActivity.this.getIntent().getExtras() != null) {
         this.imagePath = PreviewActivity.this.getIntent().getExtras().getString("imagepath");
      }

      // Glide delivers results through this executor, so previewImage is only touched on the main
      // thread.
      Executor executor = Executors.mainThreadExecutor();

      // This load reads the extra directly; the load below uses imagePath and runs even when there
      // are no extras.
      if (getIntent().getExtras() != null) {
         RequestBuilder<Drawable> request = Glide.with(PreviewActivity.this).load(PreviewActivity.this.getIntent().getExtras().getString("imagepath"));
         request.into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object obj, Transition transition) {
               Drawable drawable = (Drawable) obj;
               PreviewActivity.this.previewImage.setImageDrawable(drawable);
            }
         }, null, request, executor);
      }

      final RequestBuilder<Drawable> pathRequest = Glide.with(this).load(this.imagePath);
      pathRequest.into(new SimpleTarget() {
         @Override
         public void onResourceReady(Object obj, Transition transition) {
            Drawable drawable = (Drawable) obj;
            PreviewActivity.this.previewImage.setImageDrawable(drawable);
         }
      }, null, pathRequest, executor);

   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.back) {
         onBackPressed();
      } else if (id == R.id.share) {
         Intent intent = new Intent("android.intent.action.SEND");
         intent.setType("image/*");
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            shareUri = FileProvider.getUriForFile(this, "com.TorveNo.BackgroundRemover.provider", new File(this.imagePath));
         } else {
            shareUri = Uri.fromFile(new File(this.imagePath));
         }
         // Receivers read the image from EXTRA_STREAM and the caption from EXTRA_TEXT.
         intent.putExtra("android.intent.extra.STREAM", this.shareUri);
         // The caption is the app name followed by a store page link built from the package name.
         intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
         startActivity(Intent.createChooser(intent, "Share Image"));
      } else if (id == R.id.delete) {
         File file = new File(this.imagePath);
         boolean deleted = false;
         try {
            // If resolving the canonical path fails, the error is logged and nothing is deleted.
            deleted = file.getCanonicalFile().delete();
         } catch (IOException e) {
            e.printStackTrace();
         }
         // A false result from delete, such as for a missing file or one without write access,
         // ends here with a toast, and the screen stays open.
         if (!deleted) {
            Toast.makeText(getApplicationContext(), "Delete failed", Toast.LENGTH_SHORT).show();
            return;
         }
         // Scanning the path that no longer exists lets the media store drop its entry, so the
         // album's query stops returning it.
         MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, null);
         Toast.makeText(getApplicationContext(), "Delete Successfully..", Toast.LENGTH_SHORT).show();
         finish();
         Intent intent2 = new Intent(this, MyAlbumActivity.class);
         // The album activity is brought to the top and reloads without the deleted file.
         intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(intent2);
         finish();
      }
   }
}
