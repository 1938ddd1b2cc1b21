/*
 * Checks the static helpers in SystemTools under Robolectric. One group covers shared-preference
 * reads and writes, with their values for missing keys. Others cover the version and OBB path
 * lookups, reading assets and pairing a string array into JSON. The rest cover the emulator check
 * from Build fields, locale and currency, switching the launcher and opening a URL, metadata
 * lookups, and the phone check from the device id.
 */
package com.welsatix.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.solrolin.thelastknight.DownloadObbActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemToolsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void prefsHelpersReadMissingKeysAsZeroAndNull() {
        // A missing key reads as 0 for ints and null for strings, and CheckTypeInPrefs returns
        // false for it.
        assertEquals(0, SystemTools.GetSharedPrefsInt("k", activity));
        assertNull(SystemTools.GetSharedPrefsString("k", activity));
        assertFalse(SystemTools.CheckTypeInPrefs("k", activity));
        SystemTools.SaveSharedPrefsString("k", "v", activity);
        SystemTools.SaveSharedPrefsInt("n", 3, activity);
        assertTrue(SystemTools.CheckTypeInPrefs("k", activity));
        assertEquals(3, SystemTools.GetSharedPrefsInt("n", activity));
        // After ClearSharedPrefs, the string written earlier reads as null again.
        SystemTools.ClearSharedPrefs(activity);
        assertNull(SystemTools.GetSharedPrefsString("k", activity));
    }

    @Test
    public void packageInfoAndObbPaths() {
        assertEquals("1.0.2", SystemTools.getVersionName(activity));
        // 102 comes back even though 1 is passed as the second argument.
        assertEquals(102, SystemTools.GetVersionCode(activity, 1));
        String pkg = "com.solrolin.thelastknight";
        // The path is external storage, /Android/obb/<package>/, then
        // main.<version>.<package>.obb; version 7 gives main.7.com.solrolin.thelastknight.obb.
        assertEquals(Environment.getExternalStorageDirectory() + "/Android/obb/" + pkg + "/main.7." + pkg + ".obb",
                SystemTools.GetObbPathRaw(activity, 7));
        // GetObbPath is null where GetObbPathRaw still builds a path; no file was written there.
        assertNull(SystemTools.GetObbPath(activity, 7));
    }

    @Test
    public void assetsAreReadAndAMissingOneIsNull() {
        // The first line of adbrix_rev.csv is its header, id,desc,type. A missing asset gives
        // null, not an empty array.
        assertEquals("id,desc,type", new String(SystemTools.ReadFromAssetsAsByte(activity, "adbrix_rev.csv")).split("\n")[0]);
        assertNull(SystemTools.ReadFromAssetsAsByte(activity, "none.csv"));
    }

    @Test
    public void stringArrayPairsBecomeJsonKeysAndValues() throws Exception {
        String[] arr = activity.getResources().getStringArray(android.R.array.emailAddressTypes);
        JSONObject json = SystemTools.stringArray2Json(activity, android.R.array.emailAddressTypes, null);
        assertEquals(arr[1], json.getString(arr[0]));
        // Entries are taken in pairs, the even index as key and the next as value, so the object
        // holds length/2 keys.
        assertEquals(arr.length / 2, json.length());
    }

    @Test
    public void emulatorIsToldByModelManufacturerOrDevice() {
        ShadowBuild.setModel("Pixel 7");
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setDevice("panther");
        // A real model, maker and device read as not an emulator.
        assertFalse(SystemTools.IsEmulatorSimple());
        ShadowBuild.setModel("Android SDK built for x86");
        // Changing only the model to an emulator value is enough to read true.
        assertTrue(SystemTools.IsEmulatorSimple());
        ShadowBuild.setModel("Pixel 7");
        ShadowBuild.setDevice("generic_x86");
        // With the model real again, an emulator-like device alone also reads true.
        assertTrue(SystemTools.IsEmulatorSimple());
    }

    @Test
    public void localeAndCurrencyHelpers() {
        assertEquals("$", SystemTools.GetCurrency(Locale.US));
        SystemTools.InitLocaleLanguage(activity, "fr", "FR");
        // InitLocaleLanguage with "fr" and "FR" makes GetLanguage return Locale.FRANCE.
        assertEquals(Locale.FRANCE, SystemTools.GetLanguage(activity));
    }

    @Test
    public void launchActivitySwitchAndUrlIntent() {
        SystemTools.ChangeLaunchActivity(activity, DownloadObbActivity.class.getName());
        PackageManager pm = activity.getPackageManager();
        // The calling activity's component is disabled and the named one enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(activity.getComponentName()));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(activity, DownloadObbActivity.class)));

        SystemTools.JumpToUrl(activity, "http://localhost/news");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/news", view.getDataString());
        // The URL is opened from the application context, so FLAG_ACTIVITY_NEW_TASK must be set
        // there.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void metadataIsNullWhenNoneIsDeclared() {
        // Both lookups return null, rather than throwing, when no such key is declared.
        assertNull(SystemTools.GetActivityMetadata(activity, "key"));
        assertNull(SystemTools.GetApplicationMetadata(activity, "key"));
    }

    @Test
    public void cellphoneIsAPhoneWithARealDeviceId() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        // A device id with real digits counts as a phone, while the id made of zeros does not.
        assertTrue(SystemTools.isCellphone(activity));
        shadowOf(tm).setDeviceId("000000000000000");
        assertFalse(SystemTools.isCellphone(activity));
    }
}
