/* Stand-in for CameraView's gesture actions (com.otaliastudios:cameraview, a camera device): see CameraView. */
package com.otaliastudios.cameraview.gesture;

public enum GestureAction { AUTO_FOCUS, ZOOM }
