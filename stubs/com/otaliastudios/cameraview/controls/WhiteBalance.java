/* Stand-in for CameraView's control values (com.otaliastudios:cameraview, a camera device): see CameraView. */
package com.otaliastudios.cameraview.controls;

public enum WhiteBalance { AUTO }
