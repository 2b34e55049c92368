/*
 * Photo viewer: it reads the tapped position from the intent, maps it through the photo_files
 * array to an asset URI, and has Glide decode the photo into the photo view. The decode is capped
 * by the recorded texture limits once they are known.
 */
package com.tormero.allah.wallpaper.insurance;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Shows the full photo of photo_files at the extra "index_position".
 */
public class Photogallery_1600003284_6a855d2b75_Content extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_content);

        // Defaults to 0, the first photo, when the extra is missing; an out-of-range value throws
        // at the array read below.
        int position = getIntent().getIntExtra("index_position", 0);
        String[] photos = getResources().getStringArray(R.array.Photogallery_1600003284_6a855d2b75_photo_files);
        Uri photo = Uri.parse("file:///android_asset/Photogallery_1600003284_6a855d2b75/gallery_0/" + photos[position]);

        BitmapRequestBuilder<Uri, Bitmap> request = Glide.with(this).load(photo).asBitmap();
        // Both limits must be positive; until the first accelerated draw records them they are 0,
        // and the photo loads without the cap.
        if (TextureLimits.maxBitmapWidth > 0 && TextureLimits.maxBitmapHeight > 0) {
            // A photo larger than the canvas can draw is decoded smaller; none is scaled up.
            request = request.atMost().override(TextureLimits.maxBitmapWidth, TextureLimits.maxBitmapHeight).dontTransform();
        }
        request.into((ImageView) findViewById(R.id.photo));
    }
}
