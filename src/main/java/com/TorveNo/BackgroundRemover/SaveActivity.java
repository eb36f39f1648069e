/*
 * Activity that decodes the file named by the finalpath extra and shows it in ivSavedImage.
 */
package com.TorveNo.BackgroundRemover;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the image the editor saved, read from the file at the "finalpath" extra.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // decodeFile returns null for a file it can't read or decode, which leaves the image view
        // empty. The whole file is decoded at full size, with no sampling.
        setContentView(R.layout.activity_save);
        ((ImageView) findViewById(R.id.ivSavedImage)).setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("finalpath")));
    }
}
