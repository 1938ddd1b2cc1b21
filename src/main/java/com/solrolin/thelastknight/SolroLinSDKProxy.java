/*
 * Wraps the SolroLin SDK for the game. The constructor reads app ids and keys from string
 * resources, then fetches the Google advertising id on a background thread and, only if it is
 * non-empty, initializes the SDK through Init. Login, logout and payment each build a request
 * object from the same stored fields. Each hands it to LoginManager or RechargeManager with a
 * fixed request code (202 Facebook, 203 Google, 204 payment) and turns the numeric result states
 * into listener calls. The latest login decides which provider Logout targets, and Facebook
 * sharing needs the host activity to forward onActivityResult.
 */
package com.solrolin.thelastknight;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.gentop.solrolin.ltgamesdkcore.common.SolroLinOptions;
import com.gentop.solrolin.ltgamesdkcore.common.SolroLinSdk;
import com.gentop.solrolin.ltgamesdkcore.impl.OnLoginStateListener;
import com.gentop.solrolin.ltgamesdkcore.impl.OnRechargeListener;
import com.gentop.solrolin.ltgamesdkcore.manager.LoginManager;
import com.gentop.solrolin.ltgamesdkcore.manager.RechargeManager;
import com.gentop.solrolin.ltgamesdkcore.model.LoginObject;
import com.gentop.solrolin.ltgamesdkcore.model.LoginResult;
import com.gentop.solrolin.ltgamesdkcore.model.RechargeObject;
import com.gentop.solrolin.ltgamesdkcore.model.RechargeResult;
import com.gentop.solrolin.ltgamesdkcore.model.ResultModel;
import com.gentop.solrolin.ltgamesdkcore.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bridges the game to the SolroLin SDK for Google and Facebook login, Google Play payment and
 * Facebook link sharing. Each login or payment call replaces the stored listener, so only the
 * latest caller is notified.
 */
public class SolroLinSDKProxy {
    private static final String TAG = "SolroLinProxy";

    private boolean mFacebookInited;
    /**
     * Set to true at the end of Init; if the constructor found no advertising id and Init is not
     * called elsewhere, it stays false.
     */
    private boolean mGoogleInited;

    private String mBaseUrl;
    private String mAppId;
    private String mAppKey;
    /**
     * Filled in on the constructor's background thread, so it is null until that lookup finishes,
     * and login objects built earlier carry the null.
     */
    private String mADID;
    private String mPackageName;
    private String mGoogleId;
    private String mGoogleClientId;
    private String mFacebookId;
    private String mFacebookLoginScheme;
    private String mFacebookShareUrl;
    private String mGoogleIabKey;
    /**
     * Extra parameters given to the SDK in Init and in each payment; PayGoogle clears and refills
     * this same map, so it holds whatever the last payment supplied.
     */
    Map<String,Object> mParams = new HashMap<>();

    private ILTGameSDKLoginListener mLoginListener;
    private ILTGameSDKPaymentListener mPaymentListener;
    private ILTGameSDKShareListener mShareListener;

    /**
     * Request codes passed to the SDK and to the share dialog; RC_FACEBOOK_SHARE is the only one
     * onActivityResult forwards.
     */
    public final static int RC_GOOGLE_LOGIN = 1010;
    public final static int RC_FACEBOOK_LOGIN = 1011;
    public final static int RC_FACEBOOK_SHARE = 1012;

    private CallbackManager mFBShareCallbackMgr;
    private ShareDialog mFBShareDialog;

    /**
     * Read whenever options or payment objects are built, so it must be set before the
     * constructor's background Init and before PayGoogle; true maps to payTest 1, false to 0.
     */
    public static boolean IS_DEBUG = false; //是否是debug模式,内购时调试使用
    private static final int LoginType_Google = 0;
    private static final int LoginType_Facebook = 1;
    private static final int LoginType_Guest = 2;

    /**
     * Defaults to 0, the Google value, so Logout before any login takes the Google branch; no
     * method here assigns LoginType_Guest.
     */
    private int mCurLoginType;

    /**
     * Login callbacks come from the login calls through mLoginListener, while the logout pair is
     * called only on the listener passed to Logout.
     */
    public interface ILTGameSDKLoginListener {
        void OnLoginSuccess(String guid, String token, String extra);

        void OnLoginFailed();

        void OnLogoutSuccess();

        void OnLogoutFailed();
    }

    public interface ILTGameSDKPaymentListener {
        /**
         * PayGoogle passes an empty string as googleOrderID, and price is echoed back from the
         * caller rather than read from the purchase result.
         */
        void OnPaymentSuccess(String googleOrderID, String productID, double price);

        void OnPaymentFailed();
    }

    public interface ILTGameSDKShareListener {
        void OnShareSuccess();

        void OnShareFailed();
    }

    public SolroLinSDKProxy(final Activity act) {
        mBaseUrl = act.getString(R.string.solrolin_baseurl);
        mAppId = act.getString(R.string.solrolin_appid);
        mAppKey = act.getString(R.string.solrolin_appkey);
        mGoogleId = act.getString(R.string.solrolin_google_id);
        mGoogleClientId = act.getString(R.string.solrolin_googleclient_id);
        mGoogleIabKey = act.getString(R.string.solrolin_google_iab_key);
        mFacebookId = act.getString(R.string.solrolin_facebook_id);
        mFacebookShareUrl = act.getString(R.string.fb_share_url);
        mPackageName = act.getPackageName();
        // The lookup runs on its own single-thread executor, so the constructor returns before the
        // SDK is initialized and Init runs off the main thread; exceptions are printed and
        // swallowed, leaving the SDK uninitialized.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mADID = DeviceUtils.getGoogleAdId(act);
                    if (!TextUtils.isEmpty(mADID)) {
                        Init(act);
                    } else {
                        log("ADID is empty");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds options with both Google and Facebook enabled and passes them to SolroLinSdk.init;
     * setParams receives the mParams field itself, the same map object PayGoogle later refills.
     */
    public void Init(final Activity activity) {
        log("SolroLinSDKProxy Inited");
        SolroLinOptions solroLinOptions = new SolroLinOptions.Builder(activity)
                .debug(IS_DEBUG)
                .appID(mAppId)
                .appKey(mAppKey)
                .baseUrl(mBaseUrl)
                .setAdID(mADID)
                .packageID(mPackageName)
                .google(mGoogleClientId)
                .googlePlay(true)
                .publicKey(mGoogleIabKey)
                .facebookEnable()
                .facebook(mFacebookId)
                .requestCode(RC_GOOGLE_LOGIN)
                .payTest(IS_DEBUG ? 1 : 0)
                .goodsID("com.solrolin.thelastknight.p01","56")
                .setParams(mParams)
                .build();

        SolroLinSdk.init(solroLinOptions);
        mGoogleInited = true;
    }
    /**
     * Same options as Init minus facebookEnable and the Facebook id, and it does not set
     * mGoogleInited.
     */
    private void initGoogleOptions(final Activity activity){
        SolroLinOptions solroLinOptions = new SolroLinOptions.Builder(activity)
                .debug(IS_DEBUG)
                .appID(mAppId)
                .appKey(mAppKey)
                .baseUrl(mBaseUrl)
                .setAdID(mADID)
                .packageID(mPackageName)
                .google(mGoogleClientId)
                .googlePlay(true)
                .publicKey(mGoogleIabKey)
                .requestCode(RC_GOOGLE_LOGIN)
                .payTest(IS_DEBUG ? 1 : 0)
                .goodsID("com.solrolin.thelastknight.p01","56")
                .setParams(mParams)
                .build();
        SolroLinSdk.init(solroLinOptions);
    }

    /**
     * Common base for every login, logout and share-login request: endpoint, app credentials,
     * advertising id and package; callers add the provider fields.
     */
    private LoginObject genLoginObject() {
        LoginObject loginObject = new LoginObject();
        loginObject.setBaseUrl(mBaseUrl);
        loginObject.setmAdID(mADID);
        loginObject.setLTAppID(mAppId);
        loginObject.setLTAppKey(mAppKey);
        loginObject.setmPackageID(mPackageName);
        return loginObject;
    }

    /**
     * The listener is stored before the request so the shared Google state listener reports to it;
     * mCurLoginType is set as soon as the call is issued, so even a failed Google login makes
     * Logout target Google.
     */
    public void LoginGoogle(final Activity activity, ILTGameSDKLoginListener listener) {
        this.mLoginListener = listener;
        LoginObject loginObject = genLoginObject();
        loginObject.setmGoogleClient(mGoogleClientId);
        loginObject.setSelfRequestCode(RC_GOOGLE_LOGIN);//requestcode
        loginObject.setLoginOut(false);
        loginObject.setmPackageID(mPackageName);

        LoginManager.login(activity, 203, loginObject, mGoogleLoginStateListener);
        mCurLoginType = LoginType_Google;
    }

    /**
     * State 2 reads the uid and token from the result data and reports success with an empty
     * extra; 3 (failure) and 4 (cancel) both report OnLoginFailed; other states produce no
     * callback.
     */
    private OnLoginStateListener mGoogleLoginStateListener = new OnLoginStateListener() {

        @Override
        public void onState(Activity activity, LoginResult loginResult) {

            switch (loginResult.state) {
                case 2:
                    log("SolroLin google login success");
                    ResultModel resultModel = loginResult.getResultModel().getData();
                    String lt_uid = resultModel.getLt_uid();//返回的team游戏用户identifier
                    String lt_uidToken = resultModel.getLt_uid_token();//返回的team游戏用户验证token
                    mLoginListener.OnLoginSuccess(lt_uid, lt_uidToken, "");
                    break;
                case 3:
                    log("SolroLin google login failed");

                    mLoginListener.OnLoginFailed();
                    break;
                case 4:
                    log("SolroLin google login canceled");
                    mLoginListener.OnLoginFailed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Same state mapping as the Google listener without logging, calling whatever mLoginListener
     * holds when the result arrives.
     */
    private OnLoginStateListener mOnFacebookLoginStateListener = new OnLoginStateListener() {

        @Override
        public void onState(Activity activity, LoginResult loginResult) {
            switch (loginResult.state) {
                case 2:
                    ResultModel resultModel = loginResult.getResultModel().getData();
                    String lt_uid = resultModel.getLt_uid();//返回的team游戏用户identifier
                    String lt_uidToken = resultModel.getLt_uid_token();//返回的team游戏用户验证token
                    mLoginListener.OnLoginSuccess(lt_uid, lt_uidToken, "");
                    break;
                case 3:
                    mLoginListener.OnLoginFailed();
                    break;
                case 4:
                    mLoginListener.OnLoginFailed();
                    break;
                default:
                    break;
            }
        }
    };

    public void CheckAutoLogin(Activity activity) {

    }

    /**
     * Signs out by calling LoginManager.login with setLoginOut(true) for the provider in
     * mCurLoginType; for any other type the request keeps code 203 with no Google client or self
     * request code set.
     */
    public void Logout(final Activity activity, final ILTGameSDKLoginListener loginListener) {
        LoginObject loginObject = genLoginObject();

        loginObject.setLoginOut(true);
        int requestcode = 203;
        if (mCurLoginType == LoginType_Google) {
            loginObject.setmGoogleClient(mGoogleClientId);
            loginObject.setSelfRequestCode(RC_GOOGLE_LOGIN);
            requestcode = 203;
            log("logout google");
        } else if (mCurLoginType == LoginType_Facebook) {
            requestcode = 202;
            loginObject.setFacebookAppID(mFacebookId);
            loginObject.setSelfRequestCode(RC_FACEBOOK_LOGIN);
            log("logout facebook");
        }

        LoginManager.login(activity, requestcode, loginObject,
                new OnLoginStateListener() {
                    @Override
                    public void onState(Activity loginActivity, LoginResult loginResult) {
                        log("Logout state:" + loginResult.state);
                        // Only 15 counts as logout success and 3 as failure; 0, 6 and any other
                        // state are ignored.
                        switch (loginResult.state) {
                            case 15:
                                loginListener.OnLogoutSuccess();
                                break;
                            case 6:
                                break;
                            case 3:
                                loginListener.OnLogoutFailed();
                                break;
                            case 0:
                                break;
                            default:
                                break;
                        }
                    }
                });
    }


    /**
     * Charges a Google Play product through RechargeManager with request code 204, sending
     * productId as the SKU and goodID as the SDK goods id.
     */
    public void PayGoogle(@NonNull final Activity activity, @NonNull final String productId, String goodID,
                          final double price,Map<String,Object> params ,final ILTGameSDKPaymentListener paymentListener) {
        this.mPaymentListener = paymentListener;

        log("payGoogle pid:" + productId + " gid:" + goodID);

        RechargeObject rechargeObject = new RechargeObject();
        rechargeObject.setBaseUrl(mBaseUrl);
        rechargeObject.setLTAppID(mAppId);
        rechargeObject.setLTAppKey(mAppKey);
        rechargeObject.setSku(productId);
        rechargeObject.setGoodsID(goodID);
        rechargeObject.setPublicKey(mGoogleIabKey);
        rechargeObject.setmPackageID(mPackageName);
        // Clearing then copying swaps the shared map's contents for this payment's params; a null
        // params map makes putAll throw before any request is sent.
        mParams.clear();
        mParams.putAll(params);
        rechargeObject.setParams(mParams);
        //是否是内测包
        rechargeObject.setPayTest(IS_DEBUG ? 1 : 0);


        RechargeManager.recharge(activity, 204, rechargeObject, new OnRechargeListener() {
            @Override
            public void onState(Activity rechargeActivity, RechargeResult rechargeResult) {

                // State 7 is success, 8 and 9 are both reported as failure, anything else is
                // ignored; the result goes to mPaymentListener as it stands when the callback
                // fires.
                switch (rechargeResult.state) {
                    case 7:
                        mPaymentListener.OnPaymentSuccess("", productId, price);

                        break;
                    case 8:
                        mPaymentListener.OnPaymentFailed();

                        break;
                    case 9:
                        mPaymentListener.OnPaymentFailed();

                        break;
                    default:
                        break;
                }
            }
        });
    }


    public void InitFacebookShare(Activity activity) {

    }

    public void LoginFacebook(final Activity activity, ILTGameSDKLoginListener listener) {
        this.mLoginListener = listener;
        LoginObject loginObject = genLoginObject();
        loginObject.setFacebookAppID(mFacebookId);
        loginObject.setSelfRequestCode(RC_FACEBOOK_LOGIN);//requestcode
        loginObject.setLoginOut(false);

        LoginManager.login(activity, 202, loginObject, mOnFacebookLoginStateListener);
        mCurLoginType = LoginType_Facebook;
    }

    /**
     * If the Facebook SDK is not yet initialized, runs a Facebook login through the SolroLin SDK
     * first and shares only on state 2, so any other outcome ends without calling shareListener.
     * This login leaves mLoginListener and mCurLoginType untouched.
     */
    public void ShareFacebook(final Activity act, final String url, final ILTGameSDKShareListener shareListener) {
        log("shareFacebook url:" + url);
        if (!FacebookSdk.isInitialized()) {
            log("shareFacebook sdk reinit:");

            LoginObject loginObject = genLoginObject();
            loginObject.setFacebookAppID(mFacebookId);
            loginObject.setSelfRequestCode(RC_FACEBOOK_LOGIN);//requestcode
            loginObject.setLoginOut(false);

            LoginManager.login(act, 202, loginObject, new OnLoginStateListener() {
                @Override
                public void onState(Activity activity, LoginResult loginResult) {
                    switch (loginResult.state) {
                        case 2:
                            Log.i(TAG, "ShareFacebook:  is sdk inited:" + FacebookSdk.isInitialized());

                            shareFacebookImpl(act, url, shareListener);
                            break;
                    }
                }
            });
        } else {
            log("shareFacebook sdk inited");
            shareFacebookImpl(act, url, shareListener);
        }
    }


    /**
     * When the device cannot show a link share dialog nothing happens and no listener is called.
     * The dialog and callback manager are created on first use and reused, so the dialog stays
     * bound to the first activity passed in. A new callback is registered under RC_FACEBOOK_SHARE
     * on every share.
     */
    private void shareFacebookImpl(final Activity act, final String url, final ILTGameSDKShareListener shareListener) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            //分享
            if (mFBShareDialog == null)
                mFBShareDialog = new ShareDialog(act);
            if (mFBShareCallbackMgr == null)
                mFBShareCallbackMgr = CallbackManager.Factory.create();
            mFBShareDialog.registerCallback(mFBShareCallbackMgr, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    log("share success");
                    shareListener.OnShareSuccess();

                }

                @Override
                public void onCancel() {
                    log("share cancel");
                    shareListener.OnShareFailed();
                }

                @Override
                public void onError(FacebookException error) {
                    log("share error:" + error.getLocalizedMessage());
                    shareListener.OnShareFailed();
                }
            }, RC_FACEBOOK_SHARE);
            // AUTOMATIC lets the Facebook SDK pick between the native app and the web dialog.
            mFBShareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
        }
    }

    /**
     * The host activity must call this from its own onActivityResult, or share results never reach
     * the registered callback; results for other request codes, and any before the first share,
     * are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_FACEBOOK_SHARE && mFBShareCallbackMgr != null) {
            mFBShareCallbackMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * All proxy logging goes to logcat at info level under the SolroLinProxy tag.
     */
    private void log(String msg) {
        Log.i(TAG, msg);
    }
}
