/*
 * Shows an empty vertical layout and sets the Facebook application id from resources. On Android
 * 6.0 (API 23) and later it asks for external storage read and write access; on older versions it
 * skips the request. In both cases it then moves on to DownloadObbActivity and finishes itself.
 * The permission answer triggers that hand-off whatever the user chose.
 */
package com.solrolin.thelastknight;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.LinearLayout;

import com.facebook.FacebookSdk;
import com.pmtteam.pmt;

public class PermissionActivity extends Activity {

    private LinearLayout            layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        pmt.Start(this);

        super.onCreate(savedInstanceState);

        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        FacebookSdk.setApplicationId(getString(R.string.solrolin_facebook_id));

        checkPermission();
    }
    private void checkPermission(){
        // Runtime permission prompts exist only from API 23, so older devices go straight on
        // without a request.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 100);
        }else {
            startMainActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request code sent by checkPermission is handled, and grantResults are not
        // inspected, so a denial still proceeds.
        if (requestCode == 100){
            startMainActivity();
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(PermissionActivity.this, DownloadObbActivity.class);
        startActivity(intent);
        finish();
    }

}
