package com.brilezo.narutowallpapers.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brilezo.narutowallpapers.R;

/**
 * Shows one wallpaper, opened from a card on Home or Favourites: the full image at "link", with
 * the author ("description") and size the card gave. The image view shares the card image's
 * transition name.
 */
public class DetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        ((TextView) findViewById(R.id.details_author)).setText(getIntent().getStringExtra("description"));
        ((TextView) findViewById(R.id.details_size)).setText(getIntent().getStringExtra("size"));
        Glide.with(this).load(getIntent().getStringExtra("link")).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) findViewById(R.id.details_image));
    }
}
