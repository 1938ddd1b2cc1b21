// Stand-in for Unity's expansion-file download screen. A download needs Google Play's licence
// server, whose stand-in always refuses: the screen logs that, downloads nothing and finishes
// with RESULT_CANCELED.
package com.unity3d.plugin.downloader;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class UnityDownloaderActivity extends Activity {
    private static final String TAG = "UnityDownloader";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "asked to open " + getIntent().getStringExtra("unityplayer.Activity")
                + " once the expansion file is in place");
        Log.e(TAG, "licence check refused: nothing downloaded");
        setResult(RESULT_CANCELED);
        finish();
    }
}
