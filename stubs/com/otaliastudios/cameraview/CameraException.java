/* Stand-in for CameraView's CameraException (com.otaliastudios:cameraview, a camera device): see CameraView. */
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {
    public CameraException(Throwable cause) {
        super(cause);
    }
}
