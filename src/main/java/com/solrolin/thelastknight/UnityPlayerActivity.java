/*
 * Hosts a Unity player inside an Android activity and bridges the game's ISDKProxy calls to a
 * login, payment and share SDK proxy and to an Adjust tracking proxy. onCreate builds the
 * UnityPlayer view, then the handler, the SDK proxy and the tracking proxy. Init later sends Unity
 * "sdkInited" and then a "ReInit" JSON of device and string-resource settings. Login, logout and
 * pay run on the UI thread and pass listener fields whose callbacks report back to Unity through
 * UnityMessageWrapper or UnitySendMessage. Lifecycle, key and motion events are forwarded to the
 * UnityPlayer, and queued local notifications are handed to a service on pause and stopped on
 * resume.
 */
package com.solrolin.thelastknight;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welsatix.lib.ISDKProxy;
import com.welsatix.lib.SystemTools;
import com.welsatix.lib.UnityMessageWrapper;
import com.welsatix.lib.notifier.LocalNotificationItem;
import com.welsatix.lib.notifier.LocalNotificationService;
import com.welsatix.lib.notifier.Notifier;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends FragmentActivity implements ISDKProxy {
    public static final String LOGIN_TYPE_GUEST = "Guest";
    public static final String LOGIN_TYPE_FACEBOOK = "Facebook";
    public static final String LOGIN_TYPE_GOOGLE = "GooglePlay";
    public String m_versionName = "";
    private boolean User_Created = false;
    private ArrayList<Long> Uid_list = new ArrayList<>();
    private boolean m_EnterServer = false;
    /**
     * Recomputed on each sdkLogin call: true when the call lands within TIME_INTERVAL of
     * m_lastLoginTime. It decides whether that timestamp moves and is logged, but it does not stop
     * the login request.
     */
    private boolean SdkLogin = false;
    /**
     * Operator code matched by the handler's switch; postMessage puts operators in Message.arg1.
     */
    private final int TASK_PAYSUCCESS_ID = 100001;
    private ArrayList<Integer> uGInfo;
    /**
     * Set to true by Init and by the payment-success callback on the UI thread.
     */
    private boolean m_paymentActivityFinish = true;
    private boolean mEnableLocalNotification = false;
    private SolroLinSDKProxy mSdkProxy;
    private AdjustProxy mAdjustProxy;

    //for test
    private static boolean m_Debug = false;

    private static final boolean ENABLE_PAYMENT = false;

    private final static int OP_ACH_SHOW = 1;
    private final static int OP_LB_SHOW = 2;
    private final static int OP_ACH_UNLOCK = 3;
    private final static int OP_ACH_INCRE = 4;
    private final static int OP_LB_SUBMIT = 5;

    //for nsk local notification
    private static final String ENABLE_NOTI_PREF = "enable_noti";

    /**
     * Cleared on the UI thread just before the SDK logout request.
     */
    private String m_googleUserId;

    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;

    // Notification stuff
    private List<LocalNotificationItem> m_notificationItemList;
    /**
     * Wall-clock milliseconds of the latest sdkLogin call that fell outside the window. It starts
     * at 0, so the first call lands outside it.
     */
    private long m_lastLoginTime;

	/**
	 * Created in onCreate by initHandler; postMessage dereferences it, so it must not be called
	 * before onCreate.
	 */
	private Handler mHandler;
	private String m_roleName;
	private String m_roleID;
	private int m_roleLevel;

    //LT SDK.
    private static final String UNITY_TARGET = "GameStart";  //the game object listen Login string callback
    private static final String UNITY_FUNC_LOGINFAILED = "LoginFailed";  //the callback function

    private static final int RC_DOWNLOAD_OBB = 1020;
    
    /**
     * Values compared against the type argument of the nine-argument setRoleData to choose which
     * event to track.
     */
    private static final String EVENT_CREATEROLE = "CreateRole";
    private static final String EVENT_LEVELUP = "LevelUp";
    private static final String EVENT_ENTERSERVER = "EnterServer";
    private static final String EVENT_PAY = "Pay";
	private static final String EVENT_ENTERBATTLEROYALE = "EnterBattleRoyale";
	private static final String EVENT_OPENSHOP = "OpenShop";
 	private static final String TAG = "NSK";
    /**
     * Created in onCreate; all lifecycle and input overrides below dereference it, so they rely on
     * onCreate having run.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // no action bar for TLK LT
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The window format is set before the Unity view is created and attached. The player then
        // becomes the whole content view and takes focus so key events reach it.
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The handler and both proxies are built after the view, and sdkLogin, Pay, NativeShare
        // and setRoleData all dereference them.
        initHandler();
        initSDK();
        initSDKPayment();
        initTrackEvent();
    }

	private void initSDK() {
		mSdkProxy = new SolroLinSDKProxy(this);
	}

	/**
	 * Builds {"user_id", "token", "login_type": 1}; the SDK's own login type is not passed in, so
	 * login_type is always 1. If building the JSON throws, jsonStr stays null and null is passed
	 * to LoginSuccess.
	 */
	private void sdkLoginSuccess(String userId, String token) {
		String jsonStr=null;
		try {
			JSONObject body = new JSONObject();
	        body.put("user_id", userId);
	        body.put("token", token);
	        body.put("login_type", 1);
	        jsonStr = body.toString();
		} catch(JSONException e) {
			e.printStackTrace();
		}
		
        UnityMessageWrapper.LoginSuccess(jsonStr);
    }

    private void sdkLoginFailed() {
        // Calls LoginFailed on the GameStart object with an empty argument.
        UnityPlayer.UnitySendMessage(UNITY_TARGET, UNITY_FUNC_LOGINFAILED, "");
    }

    /**
     * Parses the purchase JSON and then its developerPayload string as a second JSON. A parse
     * failure at either level leaves that object null and skips the rest. Later errors, including
     * a non-numeric id from parseInt, are caught and printed.
     */
    private void checkPurchaseEvent(String data) {
    	JSONObject purchaseJo= null;
    	try {
    		purchaseJo = new JSONObject(data);
    	} catch(JSONException e) {
    		e.printStackTrace();
    	}
    	
    	if (purchaseJo != null) { 
    		JSONObject payloadJo= null;
    		try {
    			payloadJo = new JSONObject(purchaseJo.getString("developerPayload"));
    		} catch(JSONException e) {
    			e.printStackTrace();
    		}
        	if (payloadJo != null) {
    			try {
    				String uidListStr= payloadJo.getString("b");
    				// the good id is the part before the first '_', or the whole value
    				int goodId = 0;
    				int firstMarkIndex= uidListStr.indexOf("_");
    				// With "b" = "12_345", split gives "12", so goodId is 12; with "12" the else
    				// branch also gives 12; "_5" splits to an empty first part, and the
    				// NumberFormatException lands in the generic catch.
    				if (firstMarkIndex >= 0) {
    					goodId= Integer.parseInt(uidListStr.split("_")[0]);
    				} else {
    					goodId= Integer.parseInt(uidListStr);
    				}

    				String orderToken= purchaseJo.getString("orderId");  	
    				String googleProductId= purchaseJo.getString("packageName"); 
    			} catch(JSONException e) {
    				e.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
        	}
    	}
    }
    
    private void postMessage(int operator, Object data) {
    	// Message.obtain reuses a pooled message. The operator rides in arg1 and the payload in
    	// obj for handleMessage.
    	Message msg= Message.obtain();
    	msg.arg1= operator;
    	msg.obj= data;
    	mHandler.sendMessage(msg);
    }
    
    private void initTrackEvent() {
    	mAdjustProxy = new AdjustProxy(this);
    }

    /**
     * SDK init: notifies Unity and sends the device info.
     */
    @Override
	public void Init(String appID) {
		Log.i(TAG, "##### The9 SDK Start Initialization " + appID + " #####");

		// The "sdkInited" message is sent before reInit sends "ReInit", so Unity receives the init
		// notice first.
		UnityPlayer.UnitySendMessage(UNITY_TARGET, "sdkInited", "");
		m_paymentActivityFinish = true;

		reInit();
	}
    
	/**
	 * Handler() with no looper binds to the calling thread's looper; since this runs in onCreate,
	 * messages are handled on the main thread. Every operator, TASK_PAYSUCCESS_ID included, is
	 * only logged.
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Log.i(TAG, "handleMessage: " + msg.toString());
				switch(msg.arg1){
				case TASK_PAYSUCCESS_ID:
					break;
				default:
					// unknown operator
					break;
				}
			}
			
		};
	}
    
    /**
     * Gathers device and build settings into one JSON for Unity. androidID stays "" if SystemTools
     * throws, and m_versionName keeps its previous value if the package lookup fails. If JSON
     * building throws, no ReInit message is sent.
     */
    private void reInit() {
		String androidID = "";
		try {
			androidID = SystemTools.GetAndroidId(this);
		} catch (Exception e) {
			Log.e(TAG, "reInit: ", e);
		}

		boolean isEmulator = false;
		
		final PackageManager pm = getPackageManager();
		
		try
        {
            // Flags 0 request only the basic package info, which is enough for versionName.
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            m_versionName = info.versionName;
            printinfoLog(TAG, "VersionName : " + info.versionName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

		try {
			JSONObject sysInfo = new JSONObject();
			
			sysInfo.put("deviceId", androidID);
			sysInfo.put("channel_id", getString(R.string.channel_id));
			sysInfo.put("channel_name", getString(R.string.channel_name));
			// isEmulator is never changed above, so "0" is always sent.
			sysInfo.put("isEmulator", isEmulator ? "1" : "0");
			sysInfo.put("versionName", m_versionName);
			sysInfo.put("platform_type", getString(R.string.platform_type));
			sysInfo.put("payment_type", getString(R.string.payment_type));
			sysInfo.put("asset_url", getString(R.string.Asset_url));
	        sysInfo.put("url",getString(R.string.url));
			sysInfo.put("log", getString(R.string.log));
			sysInfo.put("login_3rd", getString(R.string.login_3rd));
			sysInfo.put("share_3rd", getString(R.string.share_3rd));
			sysInfo.put("platform_type_3rd",getString(R.string.platform_type_3rd));
			sysInfo.put("payment_type_3rd", getString(R.string.payment_type_3rd));
			sysInfo.put("platform_type_guest",getString(R.string.platform_type_guest));
			sysInfo.put("enable_guest",getString(R.string.enable_guest));
			sysInfo.put("enable_achievement",getString(R.string.enable_achievement));
			sysInfo.put("enable_local_push",getString(R.string.enable_local_push));
			sysInfo.put("svr_token", getString(R.string.svr_token));

			// Locale and supported locale are fixed to English here rather than read from the
			// device.
			sysInfo.put("locale", "en");
			sysInfo.put("supported_locale", "en");

			Log.i(TAG, "reInit" + sysInfo.toString());
			UnityPlayer.UnitySendMessage(UNITY_TARGET, "ReInit", sysInfo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sdkLogin(String type) {

        // The last login time only moves when a call lands outside the 500 ms window, so a burst
        // is measured from its first call: calls at 1000, 1300 and 1600 give false, true, false.
        if(m_lastLoginTime + TIME_INTERVAL > System.currentTimeMillis()){
            SdkLogin = true;
		}else{
			SdkLogin = false;
		}
        Log.i(TAG, "### Start Login ### SDKLogin : " + SdkLogin + " type:"+type);
        if(!SdkLogin) {
        	m_lastLoginTime = System.currentTimeMillis();
		}
		// The login request runs on the UI thread. Only the GooglePlay and Facebook types start an
		// SDK login; Guest and any other type do nothing, so no login callback reaches Unity for
		// them.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (LOGIN_TYPE_GOOGLE.equals(type)) {
					mSdkProxy.LoginGoogle(UnityPlayerActivity.this, mSolroLinSDKLoginListener);
				} else if (LOGIN_TYPE_FACEBOOK.equals(type)) {
					mSdkProxy.LoginFacebook(UnityPlayerActivity.this, mSolroLinSDKLoginListener);
				} else if (LOGIN_TYPE_GUEST.equals(type)) {

				} else {

				}
			}
		});
	}


	@Override
	public void sdkLogout(String name) {
		// The name argument is not used. The outcome arrives through the login listener, whose
		// OnLogoutSuccess tells Unity.
		Log.i(TAG, "SDK Logout");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_googleUserId = null;
				mSdkProxy.Logout(UnityPlayerActivity.this, mSolroLinSDKLoginListener);
			}
		});
	}

	@Override
	public void Pay(String msg) {
		// msg must hold all eleven keys; getString throws on any missing key, and then the catch
		// skips tracking and payment. Only ei, rc, pd and ppid are used afterwards.
		Log.i(TAG, "Pay:"+msg);
		try {
			JSONObject jConfig = new JSONObject(msg);
			final String oid = jConfig.getString("oid");
			final String ei = jConfig.getString("ei");
			final String rc = jConfig.getString("rc");
			final String mu = jConfig.getString("mu");
			final String vc = jConfig.getString("vc");
			final String pd = jConfig.getString("pd");
			final String pid = jConfig.getString("pid");
			final String pn = jConfig.getString("pn");
			final String url = jConfig.getString("url");
			String gid = jConfig.getString("gid");
			final String ppid = jConfig.getString("ppid");

			// ei is itself a JSON string, converted to a map that is passed to the SDK as extra
			// info.
			final Map<String, Object> extraInfo = jsonToMapReflect(ei);
			// rc is in hundredths, so "499" gives a price of 4.99.
			final double price = Double.valueOf(rc) / 100;

			// Purchase initiation is tracked on the calling thread before payment starts; revenue
			// is tracked later, in OnPaymentSuccess.
			mAdjustProxy.TrackInitiatePurchaseEvent(price, pd);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "pay iab proxy start");
					mSdkProxy.PayGoogle(UnityPlayerActivity.this, pd, ppid, price, extraInfo, mSolroLinSDKPaymentListener);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The anonymous TypeToken subclass keeps the generic type so Gson builds a Map<String,
	 * Object>. Gson turns nested objects into maps and JSON numbers into Double.
	 */
	private Map<String, Object>  jsonToMapReflect(String json) {
		Type type = new TypeToken<Map<String, Object>>(){}.getType();
		return new Gson().fromJson(json, type);
	}
	/**
	 * Each value is read with getString, so the map holds strings rather than nested types.
	 * Unparsable input returns null; an error inside the loop returns the entries added so far.
	 */
	private Map<String, Object> jsonToMap(String json) {
		Map<String,Object> map = null;
		try {
			JSONObject jConfig = new JSONObject(json);
			Iterator<String> iterator = jConfig.keys();
			map = new HashMap<String,Object>();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = jConfig.getString(key);
				map.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

    @Override
    public void NativeAchievementOps(int opCode, String gId, long value, String eventId) {
    }

    @Override
    public void setRoleData(String type, String guid, String roleName, String Level,
            String myCoin, String vipRank, String ext) {
    }

    /**
     * Overload with extra time and id arguments that is not an ISDKProxy override; the
     * seven-argument override above does nothing. Only type and Level affect what is tracked, and
     * Pay, OpenShop and EnterBattleRoyale are matched but trigger nothing.
     */
    public void setRoleData(String type, String guid, String roleName, String Level,
            String myCoin, String time, String ext, String facebookID, String googleID) {
    	Log.i(TAG, "setRoleData type:" + type + " roleId:" + guid + " roleName:" + roleName + " level:" + Level + " money:" + myCoin + " time:" + time);
    	if(EVENT_ENTERSERVER.equals(type)) {
			mAdjustProxy.TrackFTEvent(AdjustProxy.Evt_RoleLogin_d1, this);
		} else if(EVENT_LEVELUP.equals(type)) {
			int levelKey = 1;
			try {
				int level = Integer.parseInt(Level);
				// Levels are offset by 1000: "1005" gives levelKey 5. An unparsable Level leaves
				// levelKey at 1.
				levelKey = level - 1000;
			} catch (Exception e) {
				e.printStackTrace();
			}
			mAdjustProxy.TrackLevelEvent(levelKey, this);
		} else if(EVENT_CREATEROLE.equals(type)) {
			mAdjustProxy.TrackFTEvent(AdjustProxy.Evt_createdRole, this);
		} else if(EVENT_PAY.equals(type)) {

		} else if(EVENT_OPENSHOP.equals(type)) {

		} else if(EVENT_ENTERBATTLEROYALE.equals(type)) {
			
		}
    }

    @Override
    public void FinishTransaction(String params)
    {
    	// Only logs the parameters.
    	Log.i(TAG, "FinishTransaction:"+params);
    }

    private void queryForEnableLocalNotification() {
        if (!Notifier.IsNotificationEnabled(this)) {
        }
    }

    public void RegisterLocalNotification(int id, int type, long delay, String title, String msg, String soundResName) {
        Log.i(TAG, "RegisterLocalNotification: id:" + id + " type:" + type + " millisecs:" + delay + " title:" + title + " message:" + msg + " extra:" + soundResName);

        // The list is created lazily, so until the first registration localNotificationOnPause
        // passes null.
        if (m_notificationItemList == null) {
            m_notificationItemList = new ArrayList<LocalNotificationItem>();
        }

        // Type 1 turns minutes into milliseconds: 30 becomes 1,800,000. Type 2 is an absolute
        // epoch time and is dropped if already past; any other type keeps delay as given.
        if (type == 1) { // delay given in minutes
            delay *= 60000L; // minutes to millis
        } else if (type == 2) { // absolute time in millis
            if (delay < System.currentTimeMillis()) {
                Log.e(TAG, "RegisterLocalNotification: type 2 time passed");
                return;
            }
        }

        boolean isFound = false;
        // No break: every non-null item with a matching id is updated in place, and a new item is
        // appended only when none matched.
        for (int i = 0; i < m_notificationItemList.size(); i++) {
            LocalNotificationItem item = m_notificationItemList.get(i);
            if (item == null)
                continue;

            if (item.id == id) {
                item.UpdateItem(id, type, title, msg, R.drawable.app_icon, delay);
                isFound = true;
            }
        }

        if (!isFound) {
            LocalNotificationItem item = new LocalNotificationItem();
            item.UpdateItem(id, type, title, msg, R.drawable.app_icon, delay);
            m_notificationItemList.add(item);
        }
    }
    
    private void localNotificationOnPause() {
    	// Runs on every pause; the list is not cleared, so everything registered so far is handed
    	// to the service again each time.
    	Log.i(TAG, "localNotificationOnPause: className:" + UnityPlayerActivity.class.getName());
        LocalNotificationService.StartLocalNotification(this, m_notificationItemList, UnityPlayerActivity.class.getName());
    }
    
    private void localNotificationOnResume() {
        // Runs on every resume, stopping whatever the last pause started.
        LocalNotificationService.StopLocalNotification(this);
    }
    
    public void NativeShare(String msg) {
    	// Results reach Unity as shareSuccess or shareFailed on GameStart, through the share
    	// listener below.
    	mSdkProxy.ShareFacebook(this, msg, mSolroLinSDKShareListener);
    }
    private SolroLinSDKProxy.ILTGameSDKLoginListener mSolroLinSDKLoginListener = new SolroLinSDKProxy.ILTGameSDKLoginListener() {
        @Override
        public void OnLoginSuccess(String userId, String token, String loginType) {
			sdkLoginSuccess(userId, token);
        }

        @Override
        public void OnLoginFailed() {
			sdkLoginFailed();
        }

		@Override
		public void OnLogoutSuccess() {
			Log.i(TAG, "OnLogoutSuccess: ");
			UnityMessageWrapper.LogoutSuccess("");
		}

		@Override
		public void OnLogoutFailed() {
			// A failed logout is only logged; Unity gets no message.
			Log.i(TAG, "OnLogoutFailed: ");
		}
	};
    private SolroLinSDKProxy.ILTGameSDKPaymentListener mSolroLinSDKPaymentListener = new SolroLinSDKProxy.ILTGameSDKPaymentListener() {
        @Override
        public void OnPaymentSuccess(String oid, String pid, double price) {
			Log.i(TAG, "OnGooglePaymentSuccess oid:" + oid + " pid:" + pid);
			mAdjustProxy.TrackRevenueEvent(price, pid);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UnityMessageWrapper.PaySuccess("");
					m_paymentActivityFinish = true;
				}
			});

        }

        @Override
        public void OnPaymentFailed() {
        }
    };
    private SolroLinSDKProxy.ILTGameSDKShareListener mSolroLinSDKShareListener = new SolroLinSDKProxy.ILTGameSDKShareListener() {

        @Override
        public void OnShareSuccess() {
            UnityPlayer.UnitySendMessage(UNITY_TARGET, "shareSuccess", "");
        }

        @Override
        public void OnShareFailed() {
            UnityPlayer.UnitySendMessage(UNITY_TARGET, "shareFailed", "");
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    /**
     * Unity is shut down before the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        
        localNotificationOnPause();
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        
        localNotificationOnResume();
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches Unity as low memory; other levels go to the
        // superclass alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	printinfoLog(TAG, "### on back pressed ###");
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is handed to the SDK proxy with its request code; the null check
		// covers a result arriving while mSdkProxy is unset.
		if(mSdkProxy != null) {
			mSdkProxy.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events go straight to Unity; others take the normal dispatch path, which
		// reaches onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@SuppressLint("ShowToast") @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks Unity to exit through UnityMessageWrapper, and the key event is still injected
        // into Unity afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            printinfoLog(TAG, "*** Back Button Pressed ***");
            UnityMessageWrapper.Exit("");
        }
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}



    @Override
	public void RestartApp(String msg) {
		Log.e(TAG, "RestartApp");
		// Does not restart the process; it sends RestartGame to the GameStart object and leaves
		// the restart to Unity.
		UnityPlayer.UnitySendMessage(UNITY_TARGET, "RestartGame", "");
	}

	@Override
	public void CopyTextToClipboard(String text) {
		SystemTools.CopyTextToClipboard(text, this);
	}

	/**
	 * The 500 ms window sdkLogin uses; being static, it is set before any instance method runs
	 * even though it is declared here.
	 */
	private final static int TIME_INTERVAL = 500;

    // for test
    public static void printinfoLog(String tag, String msg)
    {
        // m_Debug is private, starts false and is assigned nowhere else in this class, so this and
        // printdebugLog print nothing.
        if(m_Debug) {
            Log.i(tag, msg);
        }
    }
    // for test
    public static void printdebugLog(String tag, String msg)
    {
        if(m_Debug) {
            Log.d(tag, msg);
        }
    }

    private void initSDKPayment() {
    }
}
