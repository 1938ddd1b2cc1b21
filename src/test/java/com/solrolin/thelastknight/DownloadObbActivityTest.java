/*
 * Checks the choice DownloadObbActivity makes on launch. If the OBB path for version 102 holds
 * "main expansion file", the game activity opens at once. If the file is missing or holds other
 * content, UnityDownloaderActivity opens instead. Any result coming back from the downloader, even
 * a cancel, then opens UnityPlayerActivity.
 */
package com.solrolin.thelastknight;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.plugin.downloader.UnityDownloaderActivity;
import com.unity3d.plugin.downloader.UnityDownloaderService;
import com.welsatix.lib.SystemTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadObbActivityTest {

    /**
     * Writes the given text to the version-102 OBB path before launch; null leaves no file there.
     */
    private DownloadObbActivity launchedWith(String obbContent) throws Exception {
        if (obbContent != null) {
            File obb = new File(SystemTools.GetObbPathRaw(RuntimeEnvironment.getApplication(), 102));
            // Creates the obb directories first, because FileOutputStream fails when the parent
            // directory is missing.
            obb.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(obb)) {
                out.write(obbContent.getBytes(StandardCharsets.UTF_8));
            }
        }
        DownloadObbActivity activity = Robolectric.buildActivity(DownloadObbActivity.class).setup().get();
        // Launching also leaves the string resource solrolin_google_iab_key in
        // UnityDownloaderService.BASE64_PUBLIC_KEY.
        assertEquals(activity.getString(R.string.solrolin_google_iab_key), UnityDownloaderService.BASE64_PUBLIC_KEY);
        return activity;
    }

    private Intent startedBy(String obbContent) throws Exception {
        return shadowOf(launchedWith(obbContent)).getNextStartedActivity();
    }

    @Test
    public void matchingObbOpensTheGame() throws Exception {
        assertEquals(UnityPlayerActivity.class.getName(),
                startedBy("main expansion file").getComponent().getClassName());
    }

    @Test
    public void missingOrDifferentObbOpensTheDownloaderWhoseAnswerOpensTheGame() throws Exception {
        for (String content : new String[] {null, "another file"}) {
            DownloadObbActivity activity = launchedWith(content);
            Intent download = shadowOf(activity).getNextStartedActivity();
            assertEquals(UnityDownloaderActivity.class.getName(), download.getComponent().getClassName());
            // The downloader intent names the game activity to open next and the splash drawable
            // id.
            assertEquals(UnityPlayerActivity.class.getName(), download.getStringExtra("unityplayer.Activity"));
            assertEquals(R.drawable.unity_static_splash, download.getIntExtra("splash_id", 0));

            // A RESULT_CANCELED answer from the downloader still leads on to the game.
            shadowOf(activity).receiveResult(download, Activity.RESULT_CANCELED, null);
            assertEquals(UnityPlayerActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
