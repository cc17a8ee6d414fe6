/*
 * Bridges Unity to Android services. It asks the media scanner to index a saved file, opens the
 * scanner activity, and writes or reads plain text on the system clipboard. Each finished action
 * reports back to Unity as ResultData JSON, using codes 3, 4 and 5. The clipboard manager is
 * cached in a static field only by CopyTextToClipboard, so GetTextFromClipboard returns "null"
 * until a copy has run.
 */
package com.belsatec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.belsatec.zxing.android.CaptureActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class AidTools {

    public final static String CALLBACK_GAMEOBJECT_NAME = "AidTool";
    public final static String CALLBACK_RESULT = "OnResult";
    /**
     * Shared across instances and filled only on the first copy, so reads depend on a prior
     * CopyTextToClipboard call.
     */
    public static ClipboardManager clipboard = null;
    private static final int REQUEST_CODE_SCAN = 0;
    private static String TAG = "AidTools";

    public void SavePhoto(Context context, String path) {
        Log.d(TAG, "SavePhoto");

        // The broadcast only queues indexing of the file, and success (code 3) is reported without
        // waiting for the scan.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(scanIntent);

        ResultData resultData = new ResultData(3, "success");
        OnResult(resultData);
    }

    //开启扫描窗口
    public void LaunchScanner(Activity context) {
        Intent scanIntent = new Intent(context, CaptureActivity.class);
        context.startActivityForResult(scanIntent, REQUEST_CODE_SCAN);
    }

    @SuppressLint("NewApi")
    public void CopyTextToClipboard(Context context, String text) throws Exception {
        Log.d(TAG, "CopyTextToClipboard");
        // Looper.prepare throws if the thread already has a looper, so it is called only when none
        // exists.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData textCd = ClipData.newPlainText("data", text);
        clipboard.setPrimaryClip(textCd);

        ResultData resultData = new ResultData(4, "success");
        OnResult(resultData);
    }

    @SuppressLint("NewApi")
    public String GetTextFromClipboard() {
        Log.d(TAG, "GetTextFromClipboard");
        // The literal text "null" is returned when nothing was copied yet or the clip is not plain
        // text.
        String text = "null";
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            // Only the first item of a multi-item clip is read.
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

            ResultData resultData = new ResultData(5, "success");
            OnResult(resultData);

            text = item.getText().toString();
        }
        return text;
    }

    //结果回调
    public static void OnResult(ResultData resultData) {
        // Unity calls the OnResult method on the game object named AidTool with the JSON string.
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, CALLBACK_RESULT, resultData.toJsonStr());
    }
}
