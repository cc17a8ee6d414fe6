/*
 * Shows a full-screen camera preview and tries to decode a barcode from every preview frame. The
 * camera is opened only once the surface exists and is released when the surface goes away. Each
 * frame's luminance plane goes to ZXing. The first successful decode stops further frame
 * callbacks, returns the text as SCAN_RESULT and passes it to AidTools.OnResult with code 1.
 */
package com.belsatec.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.*;
import com.belsatec.*;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import java.io.IOException;

/** The scanning window. */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

  private Camera camera;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SurfaceView surfaceView = new SurfaceView(this);
    surfaceView.getHolder().addCallback(this);
    setContentView(surfaceView);
  }

  public void surfaceCreated(SurfaceHolder holder) {
    // The camera is opened here rather than in onCreate because the preview needs the holder's
    // surface.
    camera = Camera.open();
    try {
      camera.setPreviewDisplay(holder);
      camera.setPreviewCallback(this);
      camera.startPreview();
    } catch (IOException e) {
      // If the preview display cannot be set, the activity closes without setting a result.
      finish();
    }
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

  public void surfaceDestroyed(SurfaceHolder holder) {
    camera.release();
  }

  public void onPreviewFrame(byte[] data, Camera camera) {
    Camera.Size size = camera.getParameters().getPreviewSize();
    try {
      // The first width*height bytes of the frame are the luminance plane. They are read as one
      // uncropped, unmirrored region.
      String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
          data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
      // Clearing the callback makes the first decoded code the only one delivered, even though
      // finish() does not take effect at once.
      camera.setPreviewCallback(null);
      setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
      AidTools.OnResult(new ResultData(1, text));
      finish();
    } catch (ReaderException e) {
      // no code: try the next frame
    }
  }
}
