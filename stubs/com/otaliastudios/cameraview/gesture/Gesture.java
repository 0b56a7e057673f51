/* Stand-in for CameraView's gestures (com.otaliastudios:cameraview, a camera device): see CameraView. */
package com.otaliastudios.cameraview.gesture;

public enum Gesture { PINCH, TAP }
