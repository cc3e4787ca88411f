// Stand-in for the barcode scanner view me.dm7.barcodescanner.zxing.ZXingScannerView (no registry this build reaches serves it; it drives the camera, which cannot run here).
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A camera preview that decodes barcodes of the set formats and hands each result to its handler.
 * Here no camera runs: the view keeps the handler, formats, laser and flash settings and whether the
 * camera was started; {@link #handleDecoded(String)} delivers a decoded text as the camera would.
 */
public class ZXingScannerView extends FrameLayout {

    /** Receives each decoded barcode. */
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private List<BarcodeFormat> formats = new ArrayList<>();
    private boolean laserEnabled = true;
    private boolean flash;
    private boolean cameraStarted;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setFormats(Collection<BarcodeFormat> formats) {
        this.formats = new ArrayList<>(formats);
    }

    public Collection<BarcodeFormat> getFormats() {
        return formats;
    }

    public void setLaserEnabled(boolean laserEnabled) {
        this.laserEnabled = laserEnabled;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
        flash = false;
    }

    public boolean isCameraStarted() {
        return cameraStarted;
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
    }

    public boolean getFlash() {
        return flash;
    }

    /** Delivers a decoded text of the first set format to the handler, while the camera runs. */
    public void handleDecoded(String text) {
        if (cameraStarted && resultHandler != null) {
            BarcodeFormat format = formats.isEmpty() ? BarcodeFormat.QR_CODE : formats.get(0);
            resultHandler.handleResult(new Result(text, null, null, format));
        }
    }
}
