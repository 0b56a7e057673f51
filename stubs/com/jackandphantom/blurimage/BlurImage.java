package com.jackandphantom.blurimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Stand-in for BlurImage (jackandphantom), which no registry here serves: blurs a bitmap into an
 * ImageView with android.graphics, by scaling it down by the intensity and back up with
 * filtering. The blur runs on the calling thread whatever Async asks.
 */
public class BlurImage {
    private Bitmap bitmap;
    private float intensity = 1f;

    private BlurImage() {
    }

    public static BlurImage with(Context context) {
        return new BlurImage();
    }

    public BlurImage load(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public BlurImage intensity(float intensity) {
        this.intensity = Math.max(1f, intensity);
        return this;
    }

    public BlurImage Async(boolean async) {
        return this;
    }

    public void into(ImageView imageView) {
        if (bitmap == null) {
            return;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() / intensity));
        int height = Math.max(1, Math.round(bitmap.getHeight() / intensity));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        imageView.setImageBitmap(Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true));
    }
}
