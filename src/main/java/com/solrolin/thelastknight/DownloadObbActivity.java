/*
 * Checks the game's expansion (OBB) file before starting the Unity game. On create it sets the
 * downloader's public key from resources, then compares the MD5 of the file at the expected path
 * with a hash stored in resources. A match starts UnityPlayerActivity directly. A missing file or
 * a mismatch launches UnityDownloaderActivity for a result, and the game starts when that result
 * returns. Both paths end by starting UnityPlayerActivity and finishing this activity.
 */
package com.solrolin.thelastknight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welsatix.lib.HashFile;
import com.welsatix.lib.SystemTools;
import com.unity3d.plugin.downloader.UnityDownloaderActivity;
import com.unity3d.plugin.downloader.UnityDownloaderService;

import java.io.File;

public class DownloadObbActivity extends Activity {

    public static final String TAG = "OBB";

    /**
     * The request code that onActivityResult matches to recognise the downloader's result.
     */
    private static final int RC_DOWNLOAD_OBB = 1020;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String key = getString(R.string.solrolin_google_iab_key);
        // Assigned before CheckObbFile can launch the downloader.
        UnityDownloaderService.BASE64_PUBLIC_KEY = key;
        CheckObbFile();
    }

    private void startDownloadActivity() {
        Intent launchIntent = new Intent(this, UnityDownloaderActivity.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Passes the game activity's class name and the splash drawable id to the downloader
        // activity as extras.
        launchIntent.putExtra("unityplayer.Activity", UnityPlayerActivity.class.getName());
        launchIntent.putExtra("splash_id", R.drawable.unity_static_splash);

        startActivityForResult(launchIntent, RC_DOWNLOAD_OBB);
    }

    private void CheckObbFile() {
        // The version code returned here decides which OBB path is checked.
        int ver = SystemTools.GetVersionCode(this, 102);
        String path = SystemTools.GetObbPathRaw(this, ver);
        Log.i(TAG, "CheckObbFile: path:" + path);

        File obb = new File(path);
        if (obb.exists()) {
            Log.i(TAG, "CheckObbFile: obb exist");
            String cfg_md5 = getString(R.string.obb_md5);
            // Kept when hashing throws; unless the configured hash is this same text, the
            // comparison fails and the download path is taken.
            String file_md5 = "file_md5";
            try {
                file_md5 = HashFile.getHash(path, "MD5");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The comparison ignores case, so upper- or lower-case hex in the resource both match.
            if (cfg_md5.equalsIgnoreCase(file_md5)) {
                Log.i(TAG, "CheckObbFile: obb md5 match");
                startUnityGame();
            } else {
                Log.i(TAG, "CheckObbFile: obb md5 does not match");
                startDownloadObb();
            }
        } else {
            Log.i(TAG, "CheckObbFile: obb file not exist");
            startDownloadObb();
        }
    }

    private void startDownloadObb() {
        Log.i(TAG, "start download google obb ");
        startDownloadActivity();
    }

    private void startUnityGame() {
        Log.i(TAG, "start unity activity");
        startUnityActivity();
    }

    /**
     * Any result code, including a cancelled download, leads to the game start; other request
     * codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the results come back from the download activity, let Unity launch the game
        if (requestCode == RC_DOWNLOAD_OBB)
            startUnityActivity();
    }

    /**
     * finish() removes this activity, so pressing Back in the game does not return to the OBB
     * check.
     */
    private void startUnityActivity() {
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        startActivity(intent);
        finish();
    }
}
