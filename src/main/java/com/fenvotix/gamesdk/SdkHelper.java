/*
 * Connects the game's Cocos2d-x side to the WA SDK and to the Tracking, AppLog and
 * GameReportHelper analytics. setContext must run first, because nearly every method reads the
 * static activity. initSdk opens the privacy agreement window and initializes the analytics, core
 * and pay services only after the user accepts. login fetches certification info after a 200
 * result, and gotoGame records role data and loads the sellable SKU list into waDetails, which pay
 * checks before it opens the pay UI. Results go back to native code through JniCallback on the GL
 * thread, and pay details reach the result handler through static fields.
 */
package com.fenvotix.gamesdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.jalleza.marweetaptap.R;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;
import com.wa.sdk.WAConstants;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.csc.WACscProxy;
import com.wa.sdk.pay.WAPayProxy;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuDetails;
import com.wa.sdk.pay.model.WASkuResult;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WALoginResult;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import utils.common.AppHelper;
import utils.common.ApsTool;

public class SdkHelper {
    /**
     * _context and activity hold the same object, and only setContext assigns them.
     */
    private static Context _context;
    private static Activity activity;
    private static String _channel = "";
    private static ProgressDialog mypDialog = null;
    /**
     * Holds the SKU IDs from queryInventory, and pay opens the pay UI only for a productId found
     * here. The list is static and only ever appended to, so it lasts for the whole process.
     */
    private static List<String> waDetails = new ArrayList<>();

    /**
     * Call this before initSdk, login, pay or any other method that uses activity, since the
     * Activity is kept only in this static field.
     */
    public static void setContext(Activity _activity) {
        activity = _activity;
        _context = _activity;
    }

    public void initSdk() {
        Log.i("showPrivateWindows:", "init");
        initWingSDk();
    }

    /**
     * Nothing else in the SDK is initialized until the privacy agreement window reports success.
     */
    public void initWingSDk() {
        try {
            Log.i("WingSDk:", "openPrivacyAgreementWindow");
            WACallback callback = new WACallback() {
                @Override
                public void onSuccess(int code, String msg, Object result) {
                    System.out.println("openPrivacyAgreementWindow+onSuccess1");
                    // On acceptance the order is Tracking and AppLog first, then WACoreProxy with
                    // the CN type and the debug flag, then the pay service, whose init callbacks
                    // ignore their results.
                    initTracking();
                    initRangersAppLog();
                    WACoreProxy.initialize(activity);
                    WACoreProxy.setSDKType(WAConstants.WA_SDK_TYPE_CN);
                    WACoreProxy.setDebugMode(Constants.DEBUG_MODE);
                    WAPayProxy.initialize(_context, new WACallback<WAResult>() {
                        @Override
                        public void onSuccess(int code, String msg, WAResult result) {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(int code, String msg, WAResult result, Throwable throwable) {
                        }
                    });
                }

                // A cancel neither initializes anything nor closes the activity.
                @Override
                public void onCancel() {

                }

                @Override
                public void onError(int code, String msg, Object result, Throwable throwable) {
                    // A refusal arrives as an error and finishes the activity.
                    System.out.println("用户拒绝协议!code = " + code);
                    activity.finish();
                }
            };
            WAUserProxy.openPrivacyAgreementWindow(activity, callback);
        } catch (Exception e) {
            // An exception while opening the window is only printed, and the SDK stays
            // uninitialized.
            e.printStackTrace();
        }
    }

    public void initTracking() {
        // reyun 统计
        Log.i("reyun:", "初始化开始");
        // When DEBUG_MODE is set, debug logging is turned on for WACoreProxy as well as Tracking,
        // before Tracking starts with the app key and channel.
        if (Constants.DEBUG_MODE) {
            WACoreProxy.setDebugMode(true);
            Tracking.setDebugMode(true);
        }
        InitParameters parameters = new InitParameters();
        parameters.appKey = Constants.APP_KEY;
        parameters.channelId = Constants.CHANNEL;
        parameters.assetFileName = "com.jalleza.marweetaptap.cert.pem";//证书文件名称
        parameters.oaidLibraryString = "msaoaidsec";
        Tracking.initWithKeyAndChannelId(activity.getApplication(), parameters);
    }

    public void initRangersAppLog() {
        // 今日头条
        Log.i("TOUTIAO:", "初始化开始");
        // AppLog runs with APP_ID on channel DEFAULT, IMEI collection off, auto tracking on and
        // its own logging off. The encrypt-and-compress option is set before init.
        final InitConfig config = new InitConfig(Constants.APP_ID, "DEFAULT");
        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        config.setLogEnable(false);
        AppLog.setEncryptAndCompress(true);
        AppLog.init(activity.getApplication(), config);
    }

    public boolean isDebug() {
        return Constants.DEBUG_MODE;
    }

    /**
     * Starts login on the WINGA platform with caching enabled, sending extInfo as a JSON string in
     * the last argument. Only a 200 result moves on to getAuthen, which reports the login to the
     * game. A cancel, an error or any other code sends nothing to native code, and an error only
     * shows a toast.
     */
    public void login() {
        log("login");
        try {
            // 构建扩展参数
            JSONObject extInfo = new JSONObject();
            extInfo.put("enableCache", true);
            extInfo.put("extInfo", "extInfo String");

            log("ExtInfo = " + extInfo.toString());
            WAUserProxy.login(activity, "WINGA", new WACallback<WALoginResult>() {
                @Override
                public void onCancel() {
                    log("Login onCancel　!!!");
                }

                @Override
                public void onError(int code, String msg, WALoginResult loginResult, Throwable throwable) {
                    log("Login Error　code = " + code + ", msg = " + msg);
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int code, String msg, WALoginResult loginResult) {
                    log("code = " + code + ", string arg1 = " + msg + ", reCode = " + loginResult.getCode());
                    if (loginResult.getCode() == 200) {
                        String userId = loginResult.getUserId();
                        String token = loginResult.getToken();
                        // 认证
                        getAuthen(userId, token);
                    }
                }
            }, extInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the cached login before logging out and drops the AppLog user ID. It then reports
     * logout success (true) to native code, but an exception in any earlier step skips that
     * callback.
     */
    public void logout() {
        try {
            WAUserProxy.clearLoginCache();
            WAUserProxy.logout(activity);
            AppLog.setUserUniqueID(null);
            ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JniCallback.nativeLogoutCallback(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createFloatButton() {

    }

    public void showFloatButton() {

    }

    public void destoryFloatButton() {
    }

    /**
     * pay writes these values and successPayCallback reads them later on the GL thread. A second
     * pay call made before the first result arrives overwrites them.
     */
    private static int _payMoney = 0;
    private static String _ordId = "";
    private static String _cpId = "";
    private static String _productName = "";

    /**
     * cpId must be a JSON string holding productId and orderId. Invalid JSON or a missing key
     * throws JSONException, which is caught and printed, so no payment starts. orderId reaches the
     * SDK as otherInfo in extInfo.
     */
    public void pay(int money, final String cpId, final String productName) {
        log("cpId = " + cpId + ", productName =" + productName + ", money = " + money);
        try {
            // 判断是否可以支付
            if (!WAPayProxy.isPayServiceAvailable(activity)) {
                log("can pay !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                _payMoney = 0;
                return;
            }

            boolean isExistItem = false;

            // 拆分productId
            JSONObject obj = new JSONObject(cpId);
            String waProductId = obj.getString("productId");
            String orderId = obj.getString("orderId");
            // 构建otherInfo
            JSONObject extInfo = new JSONObject();
            extInfo.put("otherInfo", orderId);

            // Matches the product ID against the SKUs from queryInventory one by one. While
            // waDetails is empty, for example before gotoGame's query returns, every product is
            // rejected.
            for (String s : waDetails) {
                log("s = " + s);
                if (s.equals(waProductId)) {
                    isExistItem = true;
                    break;
                }
            }

            if (isExistItem) {
                // money is in cents and integer division drops the remainder. For example, 650
                // becomes 6, and with PAY_REPORT_MULTIPLE 3 it is reported as 18.
                _payMoney = money / 100;
                _ordId = orderId;
                _cpId = cpId;
                _productName = productName;
                // Both outcomes hand the WAPurchaseResult and a type to successPayCallback, and a
                // cancel sends nothing to the game.
                WAPayProxy.payUI(activity, waProductId, extInfo.toString(), new WACallback<WAPurchaseResult>() {
                    @Override
                    public void onCancel() {
                        Log.i("pay", "Pay onCancel !");
                    }

                    @Override
                    public void onError(int code, String msg, WAPurchaseResult waPurchaseResult, Throwable throwable) {
                        Log.i("pay", "Pay error ! code = " + code + ", msg = " + msg);
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        // Errors also reach the game as a pay callback. Type 0 tells it the
                        // payment failed and skips the tracking reports.
                        successPayCallback(true, waPurchaseResult, 0);
                    }

                    @Override
                    public void onSuccess(int code, String msg, WAPurchaseResult waPurchaseResult) {
                        Log.i("pay", "Pay success !");
                        successPayCallback(true, waPurchaseResult, 1);
                    }
                });
            } else {
                // An unknown product is only logged, and the game gets no pay callback.
                log(waProductId + " Item not defined ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * callbackType 1 means success: only then are Tracking and GameReportHelper told of the
     * payment, and only then does the game get a successful pay callback.
     */
    private void successPayCallback(boolean bSuc, WAPurchaseResult result, int callbackType) {
        // Builds the JSON for nativePayCallback on the GL thread. channel is the result's platform
        // or wingsdk, and cpId is the result's order ID or the stored _cpId. The amount sent to
        // Tracking and GameReportHelper is _payMoney times PAY_REPORT_MULTIPLE.
        try {
            ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (bSuc) {
                            JSONObject json = new JSONObject();
                            // result is checked for null and an empty string counts as missing, so
                            // each field falls back to the stored or default value.
                            String payChannel = result == null ? null : result.getPlatform();
                            int deMoney = _payMoney * Constants.PAY_REPORT_MULTIPLE;
                            // 仅支付成功时上报统计
                            if (callbackType == 1) {
                                Tracking.setPayment(_ordId, payChannel, "CNY", deMoney);
                                GameReportHelper.onEventPurchase(null, _productName, _ordId, 1, "wingsdk", "¥", true, deMoney);
                            }
                            if (payChannel != null && !payChannel.isEmpty())
                                json.put("channel", payChannel);
                            else
                                json.put("channel", "wingsdk");
                            String orderId = result == null ? null : result.getOrderId();
                            if (orderId != null && !orderId.isEmpty())
                                json.put("cpId", orderId);
                            else
                                json.put("cpId", _cpId);
                            // _payMoney is 0 when money was under 100 (99 / 100 = 0), and then
                            // payAmountCent is left out.
                            if (_payMoney != 0)
                                json.put("payAmountCent", _payMoney);
                            // The success flag is true only for callbackType 1, so errors reach
                            // the game as false with the same JSON shape.
                            JniCallback.nativePayCallback(callbackType == 1, json.toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * gotoGame sets this once it has read all four keys, and enterUserCenter shows it in the
     * dialog; until then it is empty.
     */
    private static String _uid = "";

    /**
     * Reads the role data and passes it to WACoreProxy. roleLevel must parse as an integer such as
     * "12", or Integer.valueOf throws and the SKU query below is skipped.
     */
    public void gotoGame(final String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String gameUserId = obj.getString("roleId");
            String level = obj.getString("roleLevel");
            String serverId = obj.getString("serverId");
            String uid = obj.getString("uid");
            _uid = uid;
            WACoreProxy.setUserId(uid);
            // 游戏区服
            WACoreProxy.setServerId(serverId);
            // 游戏用户ID
            WACoreProxy.setGameUserId(gameUserId);
            // 游戏用户等级
            WACoreProxy.setLevel(Integer.valueOf(level));
            // The SKU list is requested only while waDetails is empty, so a failed or empty query
            // is retried on the next gotoGame.
            if (waDetails.size() == 0)
                queryInventory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * enterUserCenter reads this guard but never sets it, and only setEnterUserCenter changes it.
     */
    private boolean bOpenUserCenter = false;

    public void enterUserCenter() {

        if (bOpenUserCenter)// 防止重复多次点击打开个人页面
            return;

        UserCenterDialogV2 dialog = new UserCenterDialogV2(activity, R.style.CustomDialog1);
        dialog.setUserId(_uid);
        dialog.show();
    }

    public void setEnterUserCenter(boolean enter) {
        bOpenUserCenter = enter;
    }

    /**
     * On success each non-empty SKU is appended to waDetails, and null entries or blank SKUs are
     * skipped. A cancel or an error only logs, so the list stays as it was.
     */
    public void queryInventory() {
        try {
            WAPayProxy.queryInventory(new WACallback<WASkuResult>() {
                @Override
                public void onCancel() {
                    log("Pay queryInventory init onCancel");
                }

                @Override
                public void onError(int code, String msg, WASkuResult waSkuDetailsList, Throwable throwable) {
                    log("Pay queryInventory init Error , erroCode = " + code + ", msg = " + msg);
                }

                @Override
                public void onSuccess(int code, String msg, WASkuResult waSkuDetailsList) {
                    for (WASkuDetails details : waSkuDetailsList.getSkuList()) {
                        if (details == null || StringUtil.isEmpty(details.getSku())) {
                            continue;
                        }
                        waDetails.add(details.getSku());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restoreInventoryOrder() {
        log("restoreInventoryOrder");
    }

    public void openPlatformVip() {
    }

    public void onResume() {
    }

    public void onPause() {

    }

    public void onDestroy() {
        WAPayProxy.onDestroy();
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to WACommonProxy and returns its boolean unchanged.
        return WACommonProxy.onActivityResult(requestCode, resultCode, data);
    }

    public void doLoading() {
        // The loading title comes from the csc library's R class and the message from the app's
        // own R; doLoadedComplete hides the view again.
        AppHelper.getInstance().showLoading(activity, com.wa.sdk.csc.R.string.app_name, activity.getResources().getString(R.string.loading));
    }

    public void doLoadedComplete() {
        AppHelper.getInstance().hideLoading();
    }

    public boolean webViewCanGoback() {
        return false;
    }

    public void webViewGoback() {
    }

    public void log(String data) {
        // Messages are written under the tag SDKHelper only when DEBUG_MODE is true.
        if (Constants.DEBUG_MODE) {
            Log.d("SDKHelper", data);
        }
    }

    public static void setRegisterWithAccountID(String uid) {
        Log.i("TOUTIAO", "setRegisterWithAccountID");
        // Reports a registration to GameReportHelper with method wingsdk and to Tracking with uid.
        GameReportHelper.onEventRegister("wingsdk", true);
        Tracking.setRegisterWithAccountID(uid);
    }

    public static void setLoginSuccessBusiness(String uid) {
        Log.i("TOUTIAO", "setLoginSuccessBusiness");
        // Tells Tracking and GameReportHelper about the login and sets AppLog's user ID, which
        // logout clears again.
        Tracking.setLoginSuccessBusiness(uid);
        GameReportHelper.onEventLogin(uid, true);
        AppLog.setUserUniqueID(uid);
    }

    public static void setTeaAgentUpdateLevel(int level) {
        Log.i("TOUTIAO", "setTeaAgentUpdateLevel");
        GameReportHelper.onEventUpdateLevel(level);
    }

    /**
     * The native login result is sent from onSuccess, and from onError as a failed login. On
     * cancel the game gets no login callback.
     */
    public void getAuthen(String userId, String token) {
        // Queries real-name certification for the WINGA account. userId and token are not part of
        // this query and are only handed unchanged to the native login callback.
        WAUserProxy.queryUserCertificationInfo(activity, "WINGA", new WACallback<WACertificationInfo>() {
            @Override
            public void onSuccess(int code, String msg, WACertificationInfo certificationInfo) {
                Log.i("Authen:", "请求实名信息：" + certificationInfo.toString());
                JSONObject json = new JSONObject();
                try {
                    // Status and age are stored as JSON in ApsTool.APS_INFO before the GL-thread
                    // task is posted. A JSONException skips only this update, and the login is
                    // still reported.
                    json.put("verify_status", certificationInfo.getUserRealNameStatus());
                    json.put("age", certificationInfo.getAge());
                    ApsTool.APS_INFO = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JniCallback.nativeLoginResultCallback(true, userId, token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int code, String msg, WACertificationInfo lastWaCertificationInfo, Throwable throwable) {
                ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JniCallback.nativeLoginResultCallback(false, userId, token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public static String isOpenAiHelp(){
        // Returns the string open or close instead of a boolean, following
        // WACscProxy.isOpenAiHelp.
        if(WACscProxy.isOpenAiHelp()){
            Log.i("AiHelper:","open");
            return "open";
        }else{
            Log.i("AiHelper:", "close");
            return "close";
        }
    }

    public static void showAIHelp(){
        WACscProxy.openAiHelp();
    }
}
