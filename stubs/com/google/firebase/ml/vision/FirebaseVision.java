/*
 * Stand-in for Firebase ML Vision (com.google.firebase:firebase-ml-vision, not served here): the
 * entry point to text recognition. Both recognizers read the picture with Tesseract on this
 * machine (see FirebaseVisionTextRecognizer); no cloud service is reached.
 */
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

public class FirebaseVision {
    private static final FirebaseVision instance = new FirebaseVision();

    public static FirebaseVision getInstance() {
        return instance;
    }

    public FirebaseVisionTextRecognizer getOnDeviceTextRecognizer() {
        return new FirebaseVisionTextRecognizer();
    }

    public FirebaseVisionTextRecognizer getCloudTextRecognizer() {
        return new FirebaseVisionTextRecognizer();
    }
}
