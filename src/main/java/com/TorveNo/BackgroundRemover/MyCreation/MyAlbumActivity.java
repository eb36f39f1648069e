/*
 * Lists images stored under StartActivity.folderPath in a two-column grid, or shows an empty-state
 * layout. onCreate starts LoadImagesTask, whose doInBackground fills the shared photos field
 * through loadImages off the main thread. Its onPostExecute then reads that field on the main
 * thread and either hides the list, shows the empty layout, or installs a PhotoAdapter. Each
 * adapter row loads its thumbnail with Glide from the item's file path.
 */
package com.TorveNo.BackgroundRemover.MyCreation;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.text.StringUtil;
import app.ui.util.ads.AdBannerLoader;
import app.ui.util.ads.AdHelper;
import app.ui.util.album.GridSpacingDecoration;
import app.ui.util.album.ImageItem;
import app.ui.util.album.ItemClickListener;

import com.TorveNo.BackgroundRemover.ExitHelper;
import com.TorveNo.BackgroundRemover.R;
import com.TorveNo.BackgroundRemover.StartActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MyAlbumActivity extends AppCompatActivity {
   /**
    * Shown only when the query succeeded but returned no images.
    */
   public RelativeLayout noDataLayout;
   public AdHelper adHelper;
   /**
    * Null until LoadImagesTask finishes, and stays null when the query throws SecurityException.
    */
   public ArrayList<ImageItem> photos;
   public RecyclerView recyclerView;

   public static ArrayList<ImageItem> loadImages(Context context, String folder) {
      String selection = "_display_name != '' AND title != ''";
      // The trailing % makes the LIKE clause a prefix match, so a folder value of A/B matches
      // A/B/c.png and also A/Bx/c.png.
      String[] selectionArgs = new String[]{StringUtil.concat(folder, "%")};
      // The tested string is a non-empty literal, so this condition always holds and the selection
      // always carries the one placeholder that selectionArgs fills.
      if (!TextUtils.isEmpty("_data LIKE ?")) {
         selection = "_display_name != '' AND title != '' AND _data LIKE ?";
      }

      // This column order fixes the indexes 0, 1 and 2 that are read into each ImageItem below.
      String[] projection = new String[]{"_id", "_data", "title"};
      System.gc();
      // Rows come sorted by title, descending, and rows with an empty display name or title are
      // left out.
      Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "title DESC");
      ArrayList<ImageItem> list = new ArrayList<>();
      // A cursor with no rows skips the loop and is still closed below, which gives an empty list.
      if (cursor != null && cursor.moveToFirst()) {
         do {
            list.add(new ImageItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
         } while(cursor.moveToNext());
      } else if (cursor == null) {
         return list;
      }

      cursor.close();
      return list;
   }

   @Override
   public void onBackPressed() {
      ExitHelper.onBackPressed();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_my_album);
      this.adHelper = new AdHelper(this);
      RelativeLayout adLayout = (RelativeLayout)this.findViewById(R.id.adMobView11);
      (new AdBannerLoader(this, adLayout)).load();
      this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            MyAlbumActivity.this.onBackPressed();
         }
      });
      this.recyclerView = (RecyclerView)this.findViewById(R.id.song_recycler);
      noDataLayout = (RelativeLayout)this.findViewById(R.id.no_data_relative);
      (new LoadImagesTask()).execute(new String[]{""});
   }

   public class LoadImagesTask extends AsyncTask<String, Void, String> {
      @Override
      public void onPostExecute(String result) {
         MyAlbumActivity activity = MyAlbumActivity.this;
         ArrayList<ImageItem> loaded = activity.photos;
         if (loaded == null) {
            // Null means the query threw, so only the list is hidden and the empty layout keeps
            // its inflated visibility.
            activity.recyclerView.setVisibility(View.GONE);
         } else if (loaded.size() != 0) {
            MyAlbumActivity.this.recyclerView.setHasFixedSize(true);
            MyAlbumActivity current = MyAlbumActivity.this;
            // Two columns, with the dimen spacing added between cells by the decoration below.
            current.recyclerView.setLayoutManager(new GridLayoutManager(current, 2));
            MyAlbumActivity.this.recyclerView.setItemAnimator(new DefaultItemAnimator());
            current = MyAlbumActivity.this;
            RecyclerView list = current.recyclerView;
            int spacing = current.getResources().getDimensionPixelSize(R.dimen.spacing);
            list.addItemDecoration(new GridSpacingDecoration(spacing));
            current = MyAlbumActivity.this;
            // The adapter holds the same list instance as photos.
            current.recyclerView.setAdapter(current.new PhotoAdapter(current, current.photos));
         } else {
            MyAlbumActivity.this.recyclerView.setVisibility(View.GONE);
            MyAlbumActivity.this.noDataLayout.setVisibility(View.VISIBLE);
         }

      }

      @Override
      public void onPreExecute() {
      }

      @Override
      public String doInBackground(String... params) {
         try {
            MyAlbumActivity activity = MyAlbumActivity.this;
            activity.photos = MyAlbumActivity.loadImages(activity, StartActivity.folderPath);
         } catch (SecurityException e) {
            e.printStackTrace();
         }
         // The return value is passed to onPostExecute but is not used there.
         return "Executed";
      }
   }

   public class PhotoAdapter extends RecyclerView.Adapter {
      public Context context;
      public ArrayList<ImageItem> items;

      public PhotoAdapter(Context context, ArrayList<ImageItem> items) {
         this.items = items;
         this.context = context;
      }

      @Override
      public int getItemCount() {
         return this.items.size();
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
         PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
         // Glide loads the file path asynchronously and replaces any earlier request aimed at this
         // recycled ImageView.
         Glide.with(this.context).load(this.items.get(position).path).into(holder.thumbnail);
         // Each bind creates a new listener carrying the current position, because holders are
         // reused for other rows.
         holder.thumbnail.setOnClickListener(new ItemClickListener(this, position));
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // attachToRoot is false because the RecyclerView attaches the row itself; parent is
         // passed so the row's layout params resolve.
         return new PhotoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.myphoto_row_adapter, parent, false));
      }

      public class PhotoViewHolder extends RecyclerView.ViewHolder {
         public ImageView thumbnail;

         public PhotoViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView)view.findViewById(R.id.iv_creationimage);
         }
      }
   }
}
