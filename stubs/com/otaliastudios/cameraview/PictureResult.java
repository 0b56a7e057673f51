/* Stand-in for CameraView's PictureResult (com.otaliastudios:cameraview, a camera device): the taken picture's bytes. */
package com.otaliastudios.cameraview;

import android.graphics.BitmapFactory;

public class PictureResult {
    private final byte[] data;

    PictureResult(byte[] data) {
        this.data = data;
    }

    public void toBitmap(BitmapCallback callback) {
        callback.onBitmapReady(BitmapFactory.decodeByteArray(data, 0, data.length));
    }
}
