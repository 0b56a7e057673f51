/*
 * Stand-in for Firebase ML Vision's FirebaseVisionTextRecognizer (not served here): hands the
 * bitmap on to Tesseract through tess4j (Debian's tesseract-ocr, English data from TESSDATA_PREFIX
 * or /usr/share/tesseract-ocr/5/tessdata) and returns its text blocks. The work runs at once; the
 * task's listeners are called on the main thread, as Firebase calls them.
 */
package com.google.firebase.ml.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.Word;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseVisionTextRecognizer {

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        try {
            Bitmap bitmap = image.getBitmap();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            BufferedImage picture = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            picture.setRGB(0, 0, w, h, pixels, 0, w);

            String tessdata = System.getenv("TESSDATA_PREFIX");
            Tesseract tesseract = new Tesseract();
            tesseract.setDatapath(tessdata != null ? tessdata : "/usr/share/tesseract-ocr/5/tessdata");
            tesseract.setLanguage("eng");
            List<FirebaseVisionText.TextBlock> blocks = new ArrayList<>();
            for (Word block : tesseract.getWords(Collections.singletonList(picture),
                    ITessAPI.TessPageIteratorLevel.RIL_BLOCK)) {
                String text = block.getText().trim().replaceAll("\n+", "\n");
                if (!text.isEmpty()) {
                    blocks.add(new FirebaseVisionText.TextBlock(text));
                }
            }
            return Tasks.forResult(new FirebaseVisionText(blocks));
        } catch (RuntimeException | Error e) {
            return Tasks.forException(e instanceof Exception ? (Exception) e : new Exception(e));
        }
    }
}
