/*
 * Wraps Android platform services in static helpers for a game SDK: device and advertising
 * identifiers, package and version info, shared preferences, asset reading, locale, clipboard,
 * overlays, launcher activity switching, APK install, OBB expansion files and manifest meta-data.
 * No state is kept between calls, and each helper gets its system service or package info from the
 * passed context. Lookup failures are mostly caught, printed, and turned into null or a
 * caller-supplied default instead of being thrown. GetObbPath decides whether MountObb does
 * anything, and all the shared preference helpers use one private file named after the package.
 */
package com.welsatix.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.provider.Settings.Secure;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"}) public final class SystemTools {

    // Acquires with no timeout, so the returned lock stays held until the caller releases it.
    // ON_AFTER_RELEASE keeps the screen lit a little longer after that release.
    @SuppressLint("Wakelock") public static WakeLock WakeLockAquire(Context _context, String _name) {
        PowerManager pm = (PowerManager) _context.getSystemService(Context.POWER_SERVICE);
        WakeLock wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, _name);
        wakeLock.acquire();

        return wakeLock;
    }

    public static String getDeviceId(Context _context) {
        TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    // Returns true only when the telephony id is non-null and differs from the fixed string it is
    // compared with. A device with no telephony id returns false.
    public static boolean isCellphone(Context _context) {
        TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        boolean flag = false;
        if (null != imei) {
            if (!imei.equals("000000000000000")) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * this method required api level 3
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public static String GetAndroidId(Context _context) {
        return Secure.getString(_context.getContentResolver(), Secure.ANDROID_ID);
    }

    // Generates a fresh random UUID on every call, so two calls give different values. The context
    // is not read.
    public static String getDeviceUUID(final Context _context) {
        return UUID.randomUUID().toString();
    }

    // Any of the three caught failures leaves adInfo null, and the method then returns null
    // instead of throwing. The Play services client blocks while it fetches and refuses to run on
    // the main thread.
    public static String GetADID(Context _context) {
        // Google Advertising ID
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(_context);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        String adId = null;
        if (adInfo != null) {
            adId = adInfo.getId();
        }
        return adId;
    }

    public static String GetSerialNumber(Context _context) {
        return Build.getSerial();
    }

    public static String GetSimSerialNumber(Context _context) {
        TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimSerialNumber();
    }

    @SuppressWarnings("deprecation")
    public static String GetSerialId() {
        return Build.SERIAL;
    }

    // Looks up this app's own package. If the lookup throws, packInfo stays null and null is
    // returned.
    public static String getVersionName(Context _context) {
        PackageManager packageManager = _context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(_context.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        if (null != packInfo) {
            return packInfo.versionName;
        }
        return null;
    }

    // Checks model, manufacturer and device in that order and returns true at the first lowercase
    // match. For example, a model containing "sdk" returns true without reading the other two
    // fields. Each field is compared with the empty string first so that an empty field is
    // skipped.
    public static boolean IsEmulatorSimple() {
        boolean emulator = !"".equals(Build.MODEL);
        if (emulator) {
            if (Build.MODEL.toLowerCase().contains("sdk")) {
                return true;
            }
        }

        emulator = !"".equals(Build.MANUFACTURER);
        if (emulator) {
            if (Build.MANUFACTURER.toLowerCase().contains("unknown")) {
                return true;
            }
        }

        emulator = !"".equals(Build.DEVICE);
        if (emulator) {
            if (Build.DEVICE.toLowerCase().contains("generic")) {
                return true;
            }
        }
        return false;
    }

    // Fills the given object, or a new one when _reference is null. Passing an existing object
    // merges the entries into it and returns the same instance.
    public static JSONObject stringArray2Json(Context _context, int _array_id, JSONObject _reference) {
        JSONObject json = null;
        if (null == _reference) {
            json = new JSONObject();
        } else {
            json = _reference;
        }
        String[] arr = _context.getResources().getStringArray(_array_id);
        int i = 0;

        try {
            // the array holds key, value pairs one after the other
            while (i < arr.length) {
                json.put(arr[i], arr[i + 1]);
                i = i + 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    // The "clip" label is only the clip's description; the copied text is _str.
    public static void CopyTextToClipboard(String _str, Context _context) {
        ClipboardManager cm = (ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("clip", _str));
    }

    // Every preference helper goes through this one file, which is named after the package and
    // private to the app, so a key written by one helper is seen by all the others.
    private static SharedPreferences getSharedPrefs(Context _context) {
        return _context.getSharedPreferences(_context.getPackageName(), Context.MODE_PRIVATE);
    }

    private static Editor getSharedPrefsEditor(Context _context) {
        return getSharedPrefs(_context).edit();
    }

    public static void SaveSharedPrefsInt(final String key, final int value, Context _context) {
        Editor editor = getSharedPrefsEditor(_context);
        editor.putInt(key, value);
        // commit writes synchronously before returning, so a read right after it sees the value.
        editor.commit();
    }

    public static int GetSharedPrefsInt(final String _key, Context _context) {
        // Returns 0 for a missing key, which cannot be told apart from a stored 0.
        return getSharedPrefs(_context).getInt(_key, 0);
    }

    public static void SaveSharedPrefsString(final String _key, final String _value, Context _context) {
        Editor editor = getSharedPrefsEditor(_context);
        editor.putString(_key, _value);
        editor.commit();
    }

    public static String GetSharedPrefsString(final String _key, Context _context) {
        // Returns null for a missing key, and CheckTypeInPrefs relies on that.
        return getSharedPrefs(_context).getString(_key, null);
    }

    public static void ClearSharedPrefs(Context _context) {
        final Editor editor = getSharedPrefsEditor(_context);
        editor.clear();
        editor.commit();
    }

    // Looks the key up as a string, so it answers only for values saved through
    // SaveSharedPrefsString.
    public static boolean CheckTypeInPrefs(final String _key, Context _context) {
        String value = GetSharedPrefsString(_key, _context);
        return (value != null);
    }

    // Returns null when the asset cannot be opened. The caller owns the open stream and has to
    // close it.
    public static InputStream ReadFromAssets(Context _context, String path) {
        AssetManager am = _context.getResources().getAssets();
        InputStream is = null;

        try {
            is = am.open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    // Sizes the buffer from available(), fills it with one read, then closes the stream. Returns
    // null if the asset cannot be opened.
    public static byte[] ReadFromAssetsAsByte(Context _context, String path) {
        InputStream is = ReadFromAssets(_context, path);
        byte[] buffer = null;
        if (null != is) {
            int size = 0;
            try {
                size = is.available();
                buffer = new byte[size];
                is.read(buffer);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    // Finds this app's process by matching its name with the package name. Returns false if none
    // matches, and otherwise true only at the background importance level.
    public static boolean IsAppInBackground(Context _context) {
        ActivityManager am = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(_context.getPackageName())) {
                return process.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }

    // Changes the locale of this context's resources, so later resource lookups through them use
    // the given language and country.
    public static void InitLocaleLanguage(Context _context, String _lang, String _country) {
        Locale locale = new Locale(_lang, _country);
        Resources resources = _context.getResources();
        Configuration configuration = resources.getConfiguration();

        // Up to Jelly Bean the public locale field is set directly. Later versions use setLocale,
        // which also updates the layout direction.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            configuration.locale = locale;
        } else {
            configuration.setLocale(locale);
        }

        // Without this call the edited configuration is not applied to the resources.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    // Adds an image at the bottom-right corner of the screen in an application overlay window
    // sized to the image. The view is added here and not removed.
    public static void DisplayOverdrawImage(Context _context, int _res_id) {
        ImageView img = new ImageView(_context);
        img.setImageResource(_res_id);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        WindowManager windowService = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
        windowService.addView(img, params);
    }

    public static Locale GetLanguage(Context _context) {
        Locale locale = null;
        // From Nougat on, the configuration holds a list of locales, and the first one, the top
        // preference, is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = _context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = _context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    public static Locale GetDefaultLocale() {
        return Locale.getDefault();
    }

    // Resolves the currency for the locale's country and returns its symbol as shown in the
    // default locale.
    public static String GetCurrency(Locale in) {
        return Currency.getInstance(in).getSymbol();
    }

    // Returns null when the permission is unknown or has no description.
    public static String GetPermissionInfoDesc(String _name, Context _context) {
        String ret = null;
        try {
            PackageManager pm = _context.getPackageManager();
            PermissionInfo permissionInfo = pm.getPermissionInfo(_name, PackageManager.GET_META_DATA);
            if ((null != permissionInfo) && (null != permissionInfo.loadDescription(pm))) {
                ret = permissionInfo.loadDescription(pm).toString();
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    // Looks for the file under the data directory root, not under the app's own files directory. A
    // missing file is logged and nothing else happens.
    public static void InstallApk(Context _context, String _file_name) {
        String path = Environment.getDataDirectory().getPath();
        File file = new File(path, _file_name);
        if (!file.exists()) {
            Log.e("SysTools", "InstallApk file not exist" + path + _file_name);
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        _context.getApplicationContext().startActivity(installIntent);
        // Kills this process right after starting the installer, so no code after this call in the
        // caller runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void JumpToUrl(Context _context, String _url) {
        Uri uri = Uri.parse(_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.getApplicationContext().startActivity(intent);
    }

    // Disables the current activity's component first, then enables the named one. With
    // DONT_KILL_APP the app keeps running while the change applies.
    public static void ChangeLaunchActivity(Activity _activity, String _launchActivityName) {
        PackageManager pm = _activity.getPackageManager();
        pm.setComponentEnabledSetting(_activity.getComponentName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(_activity, _launchActivityName),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @SuppressWarnings("deprecation")
    public static int GetVersionCode(Context _context, int _default_value) {
        PackageInfo packInfo = null;
        try {
            packInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return _default_value;
        }

        if (null == packInfo) {
            return _default_value;
        } else {
            return packInfo.versionCode;
        }
    }

    // Builds the expected main OBB path without checking storage or the file. For example, version
    // 7 for package p gives <external storage>/Android/obb/p/main.7.p.obb.
    public static String GetObbPathRaw(Context _context, int _version_code) {
        String packageName = _context.getPackageName();
        File sdcardDir = Environment.getExternalStorageDirectory();
        File obbDir = new File(sdcardDir.toString() + "/Android/obb/" + packageName);
        return obbDir + File.separator + "main." + _version_code + "." + packageName + ".obb";
    }

    // Builds the same path as GetObbPathRaw but returns null unless external storage is mounted,
    // the OBB folder exists, the version code is above zero and the file exists.
    public static String GetObbPath(Context _context, int _version_code) {
        String packageName = _context.getPackageName();
        String state = Environment.getExternalStorageState();
        String obbFilePath = null;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            File obbDir = new File(sdcardDir.toString() + "/Android/obb/" + packageName);
            if (obbDir.exists()) {
                if (_version_code > 0) {
                    obbFilePath = obbDir + File.separator + "main." + _version_code + "." + packageName + ".obb";
                    if (!(new File(obbFilePath).isFile())) {
                        obbFilePath = null;
                    }
                }
            }
        }
        return obbFilePath;
    }

    // Does nothing when GetObbPath finds no file. Otherwise it asks the storage manager to mount
    // the file with no key and reports state changes to the listener.
    public static void MountObb(final Activity _activity, int _version_code) {
        String path = GetObbPath(_activity, _version_code);
        if (path == null) {
            return;
        }
        final StorageManager storageManager = (StorageManager) _activity.getSystemService(Activity.STORAGE_SERVICE);
        storageManager.mountObb(path, null, new OnObbStateChangeListener() {

            @Override
            public void onObbStateChange(String path, int state) {
                super.onObbStateChange(path, state);
                // After a successful mount, the storage manager is asked for the path where the
                // contents can be seen.
                if (state == OnObbStateChangeListener.MOUNTED) {
                    String mountPath = storageManager.getMountedObbPath(path);
                }
            }
        });
    }

    // Returns null when the activity lookup fails or it has no meta-data. Otherwise it reads the
    // key as a string from the activity's meta-data.
    public static String GetActivityMetadata(@NonNull Activity _curActivity, @NonNull String _key) {
        ActivityInfo info = null;
        try {
            info = _curActivity.getPackageManager()
                    .getActivityInfo(_curActivity.getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (null == info || null == info.metaData) {
            return null;
        }

        return info.metaData.getString(_key);
    }

    // Returns null when the application lookup fails or it has no meta-data. Otherwise it reads the
    // key as a string from the application's meta-data.
    public static String GetApplicationMetadata(@NonNull Activity _curActivity, @NonNull String key) {
        ApplicationInfo info = null;
        try {
            info = _curActivity.getPackageManager()
                    .getApplicationInfo(_curActivity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        if (null == info || null == info.metaData) {
            return null;
        }

        return info.metaData.getString(key);
    }

    // Returns null when the service lookup fails or it has no meta-data. Otherwise it reads the
    // key as a string from the service's meta-data.
    public static String GetServiceMetadata(@NonNull Context _context, @NonNull Class<?> _service_class,
            @NonNull String _key) {
        // The component is built from this context's package and the given class. A service not
        // found there ends in the caught exception and a null result.
        ComponentName componentName = new ComponentName(_context, _service_class);
        ServiceInfo info = null;
        try {
            info = _context.getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        if (null == info || null == info.metaData) {
            return null;
        }

        return info.metaData.getString(_key);
    }

    // Returns null when the receiver lookup fails or it has no meta-data. Otherwise it reads the
    // key as a string from the receiver's meta-data.
    public static String GetReceiverMetadata(@NonNull Context _context, @NonNull Class<?> _receiver_class,
            @NonNull String _key) {
        // Receivers are looked up as ActivityInfo, which carries the meta-data bundle the same way
        // as activities.
        ComponentName receiverName = new ComponentName(_context, _receiver_class);
        ActivityInfo info = null;
        try {
            info = _context.getPackageManager().getReceiverInfo(receiverName, PackageManager.GET_META_DATA);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        if (null == info || null == info.metaData) {
            return null;
        }

        return info.metaData.getString(_key);
    }
}
