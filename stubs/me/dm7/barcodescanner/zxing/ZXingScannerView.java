/*
 * Stand-in for dm7's ZXingScannerView (me.dm7.barcodescanner:zxing), a camera preview that is not
 * rebuilt here. While the camera runs, its frame is the image file named by the system property
 * "camera.frame" (for a try or a test, a code image made on this machine); zxing core decodes it
 * in the chosen formats and the result goes to the ResultHandler on the main thread.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ZXingScannerView extends FrameLayout {
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private ResultHandler resultHandler;

    private final Runnable scanFrame = new Runnable() {
        @Override
        public void run() {
            Bitmap frame = BitmapFactory.decodeFile(String.valueOf(System.getProperty("camera.frame")));
            if (frame == null || resultHandler == null) {
                return;
            }
            int w = frame.getWidth();
            int h = frame.getHeight();
            int[] pixels = new int[w * h];
            frame.getPixels(pixels, 0, w, 0, 0, w, h);
            try {
                Result result = new MultiFormatReader().decode(
                        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
                resultHandler.handleResult(result);
            } catch (NotFoundException e) {
                // no code in this frame: the scanner keeps waiting
            }
        }
    };

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setFlash(boolean flag) {
        // the torch of a real camera: a frame read from a file has none
    }

    public void startCamera() {
        mainHandler.post(scanFrame);
    }

    public void stopCamera() {
        mainHandler.removeCallbacks(scanFrame);
    }
}
