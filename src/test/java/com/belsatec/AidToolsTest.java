/*
 * Runs AidTools under Robolectric and checks each call's side effects together with the last
 * message logged under the Unity tag, which UnityPlayer.UnitySendMessage writes.
 */
package com.belsatec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import com.belsatec.zxing.android.CaptureActivity;
import com.google.zxing.*;
import com.google.zxing.qrcode.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

@org.junit.runner.RunWith(RobolectricTestRunner.class)
public class AidToolsTest {
  AidTools aidTools = new AidTools();
  Application app = RuntimeEnvironment.getApplication();

  /**
   * Only the newest Unity log entry is compared, and msg is inserted unescaped, so callers pass it
   * already in JSON-escaped form.
   */
  static void assertSent(int code, String msg) {
    var logs = ShadowLog.getLogsForTag("Unity");
    assertEquals("AidTool OnResult {\"code\":" + code + ",\"msg\":\"" + msg + "\"}", logs.get(logs.size() - 1).msg);
  }

  @Test
  public void savePhoto() {
    aidTools.SavePhoto(app, "/a");
    assertEquals("file:///a#Intent;action=android.intent.action.MEDIA_SCANNER_SCAN_FILE;end",
        shadowOf(app).getBroadcastIntents().get(0).toUri(0));
    assertSent(3, "success");
  }

  @Test
  public void clipboard() throws Exception {
    // Before anything is copied, the read gives the four-letter string "null".
    assertEquals("null", aidTools.GetTextFromClipboard());
    aidTools.CopyTextToClipboard(app, "hi");
    assertSent(4, "success");
    assertEquals("hi", aidTools.GetTextFromClipboard());
    assertSent(5, "success");
  }

  @Test
  public void scanner() throws Exception {
    var unity = Robolectric.setupActivity(Activity.class);
    aidTools.LaunchScanner(unity);
    var started = shadowOf(unity).getNextStartedActivityForResult();
    assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
    assertEquals(0, started.requestCode);
    var scanner = Robolectric.setupActivity(CaptureActivity.class);
    var camera = android.hardware.Camera.open();
    // The buffer is sized as a 640x480 NV21 frame: 307200 luminance bytes plus 153600 chroma
    // bytes.
    var frame = new byte[640 * 720];
    scanner.onPreviewFrame(frame, camera);
    // An all-zero frame holds no code, so the ReaderException is swallowed and the scanner stays
    // open.
    assertFalse(scanner.isFinishing());
    // The quote and backslash in the content exercise the JSON escaping in ResultData.
    var code = new QRCodeWriter().encode("a\"\\", BarcodeFormat.QR_CODE, 640, 480);
    for (int i = 0; i < 640 * 480; i++) {
      // Light modules become luminance 0xFF (-1 as a byte), and dark ones stay 0. Here i%640 is x
      // and i/640 is y, so i=641 maps to (1,1).
      if (!code.get(i % 640, i / 640)) frame[i] = -1;
    }
    scanner.onPreviewFrame(frame, camera);
    assertTrue(scanner.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
    assertEquals("a\"\\", shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT"));
    // The logged msg is the quoted form, with the quote and the backslash each escaped.
    assertSent(1, "a\\\"\\\\");
  }
}
