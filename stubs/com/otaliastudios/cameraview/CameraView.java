/*
 * Stand-in for CameraView (com.otaliastudios:cameraview), a camera device that is not rebuilt
 * here. The camera "opens" when its lifecycle owner resumes and the view is laid out, and closes
 * when the owner pauses; the picture it takes is the image file named by the system property
 * "camera.picture" (for a try or a test, a card image made on this machine). The capture
 * settings change nothing on such a picture.
 */
package com.otaliastudios.cameraview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Engine;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new ArrayList<>();
    private boolean resumed;
    private boolean opened;
    private boolean takingPicture;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    resumed = true;
                    open();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    resumed = false;
                    if (opened) {
                        opened = false;
                        for (CameraListener listener : new ArrayList<>(listeners)) {
                            listener.onCameraClosed();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        open();
    }

    /** Like a real camera, opens once its view is resumed and laid out (its preview has a size). */
    private void open() {
        if (resumed && !opened && getWidth() > 0) {
            opened = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CameraListener listener : new ArrayList<>(listeners)) {
                        listener.onCameraOpened(new CameraOptions());
                    }
                }
            });
        }
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public boolean isTakingPicture() {
        return takingPicture;
    }

    public void takePicture() {
        takingPicture = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                takingPicture = false;
                String name = System.getProperty("camera.picture");
                byte[] picture;
                try {
                    picture = Files.readAllBytes(new File(String.valueOf(name)).toPath());
                } catch (IOException e) {
                    for (CameraListener listener : new ArrayList<>(listeners)) {
                        listener.onCameraError(new CameraException(e));
                    }
                    return;
                }
                for (CameraListener listener : new ArrayList<>(listeners)) {
                    listener.onPictureTaken(new PictureResult(picture));
                }
            }
        });
    }

    // Capture settings of a real camera: a picture read from a file has none of them.
    public void mapGesture(Gesture gesture, GestureAction action) {
    }

    public void setMode(Mode mode) {
    }

    public void setEngine(Engine engine) {
    }

    public void setPreview(Preview preview) {
    }

    public void setUseDeviceOrientation(boolean use) {
    }

    public void setFacing(Facing facing) {
    }

    public void setFlash(Flash flash) {
    }

    public void setWhiteBalance(WhiteBalance whiteBalance) {
    }

    public void setHdr(Hdr hdr) {
    }

    public void setPictureFormat(PictureFormat format) {
    }

    public void setAudio(Audio audio) {
    }

    public void setPlaySounds(boolean playSounds) {
    }

    public void setPreviewFrameRate(float frameRate) {
    }

    public void setPictureSnapshotMetering(boolean metering) {
    }

    public void setZoom(float zoom) {
    }
}
