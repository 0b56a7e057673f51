/* Stand-in for CameraView's CameraOptions (com.otaliastudios:cameraview, a camera device): what the stand-in camera offers. */
package com.otaliastudios.cameraview;

public class CameraOptions {
    public float getPreviewFrameRateMaxValue() {
        return 30f;
    }

    public boolean isAutoFocusSupported() {
        return true;
    }

    public boolean isZoomSupported() {
        return true;
    }
}
