/*
 * Keeps one process-wide store of SDK settings, device and user identity, session ids and the
 * table of plugin components found in the app's asset config files. initialize must run first: it
 * loads the components, requires the app id, app key and base URL meta-data, opens the two
 * shared-preference helpers and reads device and package details. Getters and setters that use
 * those helpers depend on that order, while setClientId and setLoginFlowType also accept values
 * before initialize and store them once it runs. Component lookups read the platform-to-module map
 * that initComponents fills, and setUserId passes the user id on to every tracking component.
 */
package com.wa.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.wa.sdk.WAConstants;
import com.wa.sdk.WASdkInterfaceVersion;
import com.wa.sdk.common.WANetworkManager;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.track.WAITrack;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A singleton class contains a set of properties used in the SDK and Game.
 *
 */
public final class WASdkProperties {

    public static final String SDK_ID = "com.wa.sdk";
    public static final String DEFAULT_PLATFORM = "android";
    public static final String VALUE_UNKNOWN = "_unknown";
    public static final String VALUE_INVALID = "-1";
    public static final String VALUE_ORGANIC = "_organic";
    public static final String VALUE_OTHERS = "others";

    private static final String META_KEY_SDK_APP_ID = SDK_ID + ".APP_ID";
    private static final String META_KEY_SDK_APP_KEY = SDK_ID + ".APP_KEY";
    private static final String META_KEY_SDK_HTTP_BASE_URL = SDK_ID + ".HTTP_BASE_URL";
    private static final String SDK_CONFIG_FILE = "wa_sdk_config.xml";
    private static final String SDK_CONFIG_FILE_PATH = "wingsdk";
    /**
     * Pattern for plugin config files in the asset folder; with String.matches the whole name must
     * fit, so "wa_sdk_impl_config_pay.xml" matches but "x_wa_sdk_impl_config_pay.xml" does not.
     */
    private static final String SDK_CONFIG_FILE_REGULAR_EXPRESSION = "wa_sdk_impl_config_\\w*.xml";
    private final String SP_KEY_ENABLE_TRACKING = "sdk_enable_tracking";

    private static WASdkProperties mInstance = null;
    /**
     * Maps a platform key to that platform's own map of module key to component; TreeMap keeps
     * both levels sorted by key. Nested synchronized blocks on this map guard the lookups below.
     */
    private final SortedMap<String, SortedMap<String, WAComponent>> mSupportedComponents =
            new TreeMap<String, SortedMap<String, WAComponent>>();

    private boolean mDebugMode = false;
    private WASharedPrefHelper mSdkConfigSPHelper;
    private WASharedPrefHelper mLoginSPHelper;
    private String mSdkAppId;
    private String mSdkAppKey;
    private String mSdkBaseUrl;
    /**
     * Stays VALUE_UNKNOWN until initComponents builds it, and also when reading the asset folder
     * throws before the fingerprint is assigned.
     */
    private String mSdkFingerId = VALUE_UNKNOWN;
    private String mOS = DEFAULT_PLATFORM;
    private String mAppPackageName = "";
    private int mPublishAppVer;
    private String mAndroidId = VALUE_UNKNOWN;
    private String mClientId = VALUE_UNKNOWN;
    private String mDeviceId = VALUE_UNKNOWN;
    private String mMac = VALUE_UNKNOWN;
    private String mUserId = VALUE_INVALID;
    private String mPlatformUserName = "";
    private String mGameUserId = VALUE_INVALID;
    private String mGameUserNickname = "";
    private String mServerId = VALUE_UNKNOWN;
    private Integer mLevel = 0;
    private String mSessionId = VALUE_UNKNOWN;
    private String mAppSessionId = VALUE_UNKNOWN;
    private String mChannel = "";
    private int mLoginFlowType = WAConstants.LOGIN_FLOW_TYPE_DEFAULT;  // default flow
    private boolean mInitialized = false;  // If SDK has been initialized.
    /**
     * Set at the end of initComponents even when reading or parsing failed, so a failed load is
     * not retried on a later call.
     */
    private boolean mInitComponent = false;// Components from the asset config files are initialized.
    /**
     * JSON text built once in initialize; getCollectionInfo rewrites its sessionId, level and
     * network fields on every call and stores the result back here.
     */
    private String mCollectionInfo = "";                    // static collection info
    /**
     * True when setClientId ran before initialize created the config helper; initialize then saves
     * the pending id and clears this flag.
     */
    private boolean mClientSetWithUnSave = false;

    private final Bundle mProperties = new Bundle();
    private String userFlag = "";
    private Context mApplicationContext = null;

    private WASdkProperties() {
    }

    /**
     * Lazily creates the single instance; locking on the class object keeps two threads from each
     * building one.
     */
    public static WASdkProperties getInstance() {
        synchronized (WASdkProperties.class) {
            if (mInstance == null) {
                mInstance = new WASdkProperties();
            }
            return mInstance;
        }
    }

    /**
     * Runs once: after a successful call every later call returns at once. Components load before
     * the meta-data check, so they stay loaded even when this throws IllegalStateException for
     * missing meta-data and leaves mInitialized false.
     */
    public void initialize(Context context) {
        if (mInitialized) {
            return;
        }
        mApplicationContext = context.getApplicationContext();
        // Read sdk config info.
        initComponents(context);
        Bundle mataData = WAUtil.getMataDatasFromManifest(context);
        if (null == mataData || mataData.isEmpty()) {
            mInitialized = false;
            throw new IllegalStateException("Meta-data config error");
        }
        checkMetaData(mataData);

        mSdkConfigSPHelper = WASharedPrefHelper.newInstance(context, "wa_sdk_config");
        // Writes true on every initialize, so a false stored by setTrackingEnable in an earlier
        // run is overwritten here.
        mSdkConfigSPHelper.saveBoolean(SP_KEY_ENABLE_TRACKING, true);
        // String.valueOf turns each meta-data value into text; checkMetaData has already thrown if
        // any of the three keys is absent.
        mSdkAppId = String.valueOf(mataData.get(META_KEY_SDK_APP_ID));
        mSdkAppKey = String.valueOf(mataData.get(META_KEY_SDK_APP_KEY));
        mSdkBaseUrl = String.valueOf(mataData.get(META_KEY_SDK_HTTP_BASE_URL));
        mOS = DEFAULT_PLATFORM;

        // Init ID information.
        mAndroidId = WAUtil.getAndroidId(context);
        // A client id given before initialize has only been kept in memory, so it is saved now
        // instead of being replaced by the value from WACoreProxy.
        if (mClientSetWithUnSave) {
            mSdkConfigSPHelper.saveString(
                    "wa_sdk_client_id", mClientId);
            mClientSetWithUnSave = false;
        } else {
            mClientId = WACoreProxy.getClientId(context);
        }
        mDeviceId = WAUtil.getDeviceId(context);
        if (mDeviceId == null || mDeviceId.length() == 0) {
            mDeviceId = VALUE_UNKNOWN;
        }
        mMac = WAUtil.getMac(context);
        mChannel = WAUtil.getChannelFromMetaInf(context, "WA");

        // Built after the device id is set, so the snapshot holds the resolved device id; the
        // session id and level are whatever those fields hold at this point.
        mCollectionInfo = createCollectionInfo(context);
        mLoginSPHelper = WASharedPrefHelper.newInstance(
                context.getApplicationContext(), "wa_sdk_login_config");
        // Read shared preference data
        // Login flow type: use manual set value first, then use config value.
        if (WAConstants.LOGIN_FLOW_TYPE_DEFAULT == mLoginFlowType) {
            mLoginFlowType = mLoginSPHelper.getInt(
                    "wa_sdk_login_flow", WAConstants.LOGIN_FLOW_TYPE_DEFAULT);
        } else {
            mLoginSPHelper.saveInt("wa_sdk_login_flow", mLoginFlowType);
        }

        try {
            mAppPackageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(mAppPackageName,
                    0);
            mPublishAppVer = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w("GhwSdkProperties", "---Error happen when getting the app version code---"
                    + e.getMessage());
        }

        mInitialized = true;
    }

    /**
     * Fills the component table from asset files under the config folder and derives the SDK
     * fingerprint. Calls after the first return at once. I/O and parse errors are logged and not
     * rethrown.
     */
    public void initComponents(Context context) {
        if (mInitComponent) {
            LogUtil.d(WAConstants.TAG, "Components already init & skip");
            return;
        }
        addProperty("cn_user_policy_url",
                "https://cdn.vendor.example/privacy/user_agreement.html");
        addProperty("cn_privacy_url",
                "https://cdn.vendor.example/privacy/privacy_android.html");
        addProperty("cn_child_privacy_url",
                "https://cdn.vendor.example/privacy/privacy_child.html");

        try {
            // Plugin configs: wa_sdk_impl_config_*.xml
            String[] fileNames = context.getAssets().list(SDK_CONFIG_FILE_PATH);
            WASdkConfig config = null;
            WASdkConfig wingsdkConfig = null;
            // WA：version_pluginVersion_..._pluginVersion
            StringBuilder builder = new StringBuilder(WASdkInterfaceVersion.BUILD);
            for (String name : fileNames) {
                if (name.matches(SDK_CONFIG_FILE_REGULAR_EXPRESSION)) {
                    name = SDK_CONFIG_FILE_PATH + "/" + name;
                    try (InputStream in = context.getAssets().open(name)) {
                        config = WASdkConfigParser.parse(in);
                    }
                    if (config != null) {
                        builder.append("_");
                        builder.append(config.getVersion());
                        // putAll replaces a platform's whole module map, so when two files declare
                        // the same platform the one read later wins for that platform.
                        mSupportedComponents.putAll(config
                                .getSupportedComponents());
                    }
                } else if (SDK_CONFIG_FILE.equals(name)) {
                    // WA：wa_sdk_config.xml, stops scanning the remaining files
                    name = SDK_CONFIG_FILE_PATH + "/" + name;
                    try (InputStream in = context.getAssets().open(name)) {
                        wingsdkConfig = WASdkConfigParser.parse(in);
                    }
                    mSupportedComponents.putAll(wingsdkConfig
                            .getSupportedComponents());
                    break;
                }
            }
            if (wingsdkConfig == null) {
                mSdkFingerId = builder.toString();
            } else {
                mSdkFingerId = wingsdkConfig.getVersion();
            }
        } catch (IOException e) {
            LogUtil.e(WAConstants.TAG,
                    "sdk config file not found." + e);
        } catch (XmlPullParserException e) {
            LogUtil.e(WAConstants.TAG,
                    "sdk config file parse error." + e);
        }
        mInitComponent = true;
        LogUtil.d(WAConstants.TAG, "Components init success");
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Stores a string under the key, replacing any earlier value; getProperty returns "" for keys
     * never added.
     */
    public void addProperty(String key, String value) {
        if (mProperties.containsKey(key)) {
            mProperties.remove(key);
        }
        mProperties.putString(key, value);
    }

    public String getProperty(String key) {
        return mProperties.getString(key, "");
    }

    /**
     * Builds a JSON snapshot of device details. Operator and network fall back to VALUE_UNKNOWN
     * when the telephony service or current network is null, and resolution is written as
     * width*height, such as "1080*2340". A JSONException is logged and whatever fields were added
     * until then are returned.
     */
    private String createCollectionInfo(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.putOpt("idfa", "");
            object.putOpt("ipaAmount", 1);
            object.putOpt("level", getInstance().getLevel());
            object.putOpt("sessionId",
                    getInstance().getSessionId());
            object.putOpt("deviceId",
                    getInstance().getDeviceId());
            object.putOpt("device", Build.DEVICE);
            object.putOpt("tz", WAUtil.getTimeZone());
            object.putOpt("deviceType", WAUtil.getDeviceType());
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            object.putOpt("op", (tm == null ? VALUE_UNKNOWN : tm
                    .getNetworkOperatorName()));
            NetworkInfo networkInfo = WANetworkManager.getInstance().getCurrentNetwork();
            object.putOpt("network", (networkInfo != null ? networkInfo
                    .getTypeName() : VALUE_UNKNOWN));
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            object.putOpt("resolution", displayMetrics.widthPixels + "*"
                    + displayMetrics.heightPixels);
            object.putOpt("model", Build.MODEL);
            object.putOpt("product", Build.PRODUCT);
            object.putOpt("deviceBrand", Build.BRAND);
        } catch (JSONException e) {
            LogUtil.e("WASdkProperties", LogUtil.getStackTrace(e));
        }
        return object.toString();
    }

    /**
     * Requires initialize to have run, because the config helper used here is created there.
     */
    public void setSDKType(int type) {
        mSdkConfigSPHelper.saveInt("wa_sdk_type", type);
    }

    public int getSDKType() {
        return mSdkConfigSPHelper
                .getInt("wa_sdk_type", 0);
    }

    /**
     * Ignored before initialize because there is no helper to write to yet; isTrackingEnabled
     * reports true in that state.
     */
    public void setTrackingEnable(boolean enabled) {
        if (mInitialized) {
            mSdkConfigSPHelper.saveBoolean(SP_KEY_ENABLE_TRACKING, enabled);
        }
    }

    public boolean isTrackingEnabled() {
        return (!mInitialized || mSdkConfigSPHelper.getBoolean(SP_KEY_ENABLE_TRACKING, true));
    }

    /**
     * Also pushes the id to every tracking component through setUserIdForTrackModule; the nested
     * lock on the component map is taken while this object's lock is held.
     */
    public synchronized void setUserId(String userId) {
        mUserId = userId;
        setUserIdForTrackModule(userId);
    }

    public synchronized String getUserId() {
        return mUserId;
    }

    public synchronized void setPlatformUserName(String username) {
        mPlatformUserName = username;
    }

    public synchronized String getPlatformUserName() {
        return mPlatformUserName;
    }

    public synchronized void setGameUserId(String gameUserId) {
        mGameUserId = gameUserId;
    }

    public synchronized String getGameUserId() {
        return mGameUserId;
    }

    public synchronized void setGameUserNickname(String gameUserNickname) {
        mGameUserNickname = gameUserNickname;
    }

    public synchronized String getGameUserNickname() {
        return mGameUserNickname;
    }

    /**
     * @param serverId String
     */
    public synchronized void setServerId(String serverId) {
        mServerId = serverId;
    }

    /**
     * @return String
     */
    public synchronized String getServerId() {
        return mServerId;
    }

    /**
     * @param level int
     */
    public synchronized void setLevel(int level) {
        mLevel = level;
    }

    /**
     * Derives a new id as the MD5 hex of the current millisecond time joined with app id and
     * device id, for example the digest of "1234" + "app" + "dev". If MD5 is unavailable the
     * previous id stays.
     */
    public synchronized void updateSessionId() {
        try {
            mSessionId = WAUtil.getMD5Hex(System.currentTimeMillis()
                    + mSdkAppId + mDeviceId);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return String
     */
    public synchronized String getSessionId() {
        return mSessionId;
    }

    /**
     * Same derivation as updateSessionId but kept in a separate field, so the two ids can be
     * renewed at different times.
     */
    public synchronized void updateAppSessionId() {
        try {
            mAppSessionId = WAUtil.getMD5Hex(System.currentTimeMillis()
                    + mSdkAppId + mDeviceId);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getAppSessionId() {
        return mAppSessionId;
    }

    /**
     * @return int
     */
    public synchronized int getLevel() {
        return mLevel;
    }

    /**
     * @return String
     */
    public synchronized String getSdkAppId() {
        return mSdkAppId;
    }

    public synchronized String getSdkAppKey() {
        return mSdkAppKey;
    }

    /**
     * @return String
     */
    public synchronized String getSdkId() {
        return SDK_ID;
    }

    /**
     * @return int
     */
    public synchronized int getPatchId() {
        // Reads the stored patch id with zero as the fallback; the config helper must exist, so
        // initialize must have run.
        return mSdkConfigSPHelper.getInt("wa_sdk_patch_id", 0);
    }

    /**
     * @return int
     */
    public synchronized int getPatchVersion() {
        return mSdkConfigSPHelper
                .getInt("wa_sdk_patch_version", 0);
    }

    public synchronized String getAppPackageName() {
        return mAppPackageName;
    }

    public synchronized int getPublishAppVer() {
        return mPublishAppVer;
    }

    /**
     * Updates the new patch version to SharedPreference.
     *
     * @param version new patch version
     */
    public synchronized void setPatchVersion(int version) {
        mSdkConfigSPHelper.saveInt("wa_sdk_patch_version", version);
    }

    public synchronized String getSdkFingerId() {
        return mSdkFingerId;
    }

    public synchronized String getOS() {
        return mOS;
    }

    public synchronized String getSdkRequestBaseUrl() {
        return mSdkBaseUrl;
    }

    public synchronized String getAndroidId() {
        return mAndroidId;
    }

    /**
     * Before initialize there is no helper to persist to, so the id is held in memory and flagged
     * for initialize to save.
     */
    public synchronized void setClientId(String clientId) {
        mClientId = clientId;
        if (mSdkConfigSPHelper == null) {
            mClientSetWithUnSave = true;
        } else {
            mSdkConfigSPHelper.saveString("wa_sdk_client_id", clientId);
        }
    }

    /**
     * While the field still holds the VALUE_UNKNOWN constant it was given at start or by
     * clearClientId, the id is fetched again from WACoreProxy using the stored application
     * context.
     */
    public synchronized String getClientId() {
        if (mClientId == VALUE_UNKNOWN) {
            mClientId = WACoreProxy.getClientId(getApplicationContext());
        }
        return mClientId;
    }

    public synchronized String getDeviceId() {
        return mDeviceId;
    }

    public synchronized String getMac() {
        return mMac;
    }

    public synchronized String getChannel() {
        return mChannel;
    }

    /**
     * Parses the stored snapshot, replaces sessionId, level and network with current values and
     * saves the new text back, so the returned JSON always carries fresh values for those three
     * fields. On a JSON error the last stored text is returned.
     */
    public synchronized String getCollectionInfo() {
        try {
            JSONObject info = new JSONObject(mCollectionInfo);
            if (info.has("sessionId")) {
                info.remove("sessionId");
            }
            info.putOpt("sessionId", getInstance().getSessionId());
            if (info.has("level")) {
                info.remove("level");
            }
            info.putOpt("level", getInstance().getLevel());
            if (info.has("network")) {
                info.remove("network");
            }
            NetworkInfo networkInfo = WANetworkManager.getInstance().getCurrentNetwork();
            info.putOpt("network", (networkInfo == null ? VALUE_UNKNOWN : networkInfo
                    .getTypeName()));
            mCollectionInfo = info.toString();
        } catch (JSONException e) {
            LogUtil.e(WAConstants.TAG, LogUtil.getStackTrace(e));
        }
        return mCollectionInfo;
    }

    /**
     * Needs both a real user id (not empty and not VALUE_INVALID) and a stored login token; before
     * initialize the login helper is null and the token stays null.
     */
    public synchronized boolean isLogin() {
        String token = null;
        if (mLoginSPHelper != null) {
            token = mLoginSPHelper.getString(
                    "wa_sdk_login_wa_token", "");
        }
        return !(StringUtil.isEmpty(mUserId) || VALUE_INVALID.equals(mUserId))
                && !StringUtil.isEmpty(token);
    }

    /**
     * A server counts as set only when the id is not empty and not the VALUE_UNKNOWN placeholder
     * that logout restores.
     */
    public synchronized boolean isOnServer() {
        return !(StringUtil.isEmpty(mServerId) || VALUE_UNKNOWN.equals(mServerId));
    }

    /**
     * Resets user, server, level and name fields to their starting placeholders; session ids,
     * client id and stored preferences are left unchanged.
     */
    public synchronized void logout() {
        mUserId = VALUE_INVALID;
        mGameUserId = VALUE_INVALID;
        mServerId = VALUE_UNKNOWN;
        mLevel = 0;
        mPlatformUserName = "";
        mGameUserNickname = "";
    }

    /**
     * @param isDebugMode boolean
     */
    public void setDebugMode(boolean isDebugMode) {
        // Also switches LogUtil's debug flag, so log output follows this setting.
        mDebugMode = isDebugMode;
        LogUtil.setDebugMode(mDebugMode);
    }

    /**
     * @return boolean
     */
    public boolean isDebugMode() {
        return mDebugMode;
    }

    /**
     * Controls if extend function is enabled or not. Always enabled before SDK
     * initialization, otherwise read from the SDK config (enabled by default).
     *
     * @return [true|false]
     */
    public boolean isExtendEnabled() {
        if (!mInitialized) {
            return true;
        } else {
            return mSdkConfigSPHelper.getBoolean(
                    "wa_sdk_enable_extend", true);
        }
    }

    /**
     * Controls if hot patch is enabled or not. Always disabled before SDK
     * initialization, otherwise read from the SDK config (enabled by default).
     *
     * @return [true|false]
     */
    public boolean isHotPatchEnabled() {
        if (!mInitialized) {
            return false;
        } else {
            return mSdkConfigSPHelper.getBoolean(
                    "wa_sdk_enable_patch", true);
        }
    }

    /**
     * @param plaf   String
     * @param module String
     * @return boolean
     */
    public synchronized boolean isComponentSupported(String plaf, String module) {
        if (StringUtil.isEmpty(plaf) || StringUtil.isEmpty(module)) {
            return false;
        }
        synchronized (mSupportedComponents) {
            if (mSupportedComponents.containsKey(plaf)) {
                return mSupportedComponents.get(plaf).containsKey(module);
            }
        }
        return false;
    }

    /**
     * @param plaf   String
     * @param module String
     * @return WAComponent
     */
    public synchronized WAComponent getComponent(String plaf, String module) {
        if (StringUtil.isEmpty(plaf) || StringUtil.isEmpty(module)) {
            return null;
        }
        synchronized (mSupportedComponents) {
            if (mSupportedComponents.containsKey(plaf)) {
                return mSupportedComponents.get(plaf).get(module);
            }
        }
        return null;
    }

    /**
     * @param plaf String
     * @return SortedMap<String, WAComponent>
     */
    public synchronized SortedMap<String, WAComponent> getCompoentsByPlatform(String plaf) {
        if (StringUtil.isEmpty(plaf)) {
            return new TreeMap<String, WAComponent>();
        } else {
            synchronized (mSupportedComponents) {
                return mSupportedComponents.get(plaf);
            }
        }
    }

    /**
     * @param module String
     * @return SortedMap<String, WAComponent>
     */
    public synchronized SortedMap<String, WAComponent> getComponentsByModule(
            String module) {
        if (StringUtil.isEmpty(module)) {
            return new TreeMap<String, WAComponent>();
        } else {
            synchronized (mSupportedComponents) {
                SortedMap<String, WAComponent> temp =
                        new TreeMap<String, WAComponent>();
                Set<String> keys = mSupportedComponents.keySet();
                for (String k : keys) {
                    SortedMap<String, WAComponent> component = mSupportedComponents.get(k);
                    if (component.containsKey(module)) {
                        temp.put(k, component.get(module));
                    }
                }
                return temp;
            }
        }
    }

    /**
     * @param flowType int
     */
    public void setLoginFlowType(int flowType) {
        if (WAConstants.LOGIN_FLOW_TYPE_DEFAULT == flowType
                || WAConstants.LOGIN_FLOW_TYPE_REBIND == flowType) {
            mLoginFlowType = flowType;
            if (mLoginSPHelper != null) {
                mLoginSPHelper.saveInt("wa_sdk_login_flow", flowType);
            }
        }
    }

    /**
     * @return mLoginFlowType int
     */
    public int getLoginFlowType() {
        return mLoginFlowType;
    }

    /**
     * Checks the app id, app key and base URL keys in that order and throws for the first one
     * missing, naming it in the message.
     */
    private void checkMetaData(Bundle mataData) {
        if (!mataData.containsKey(META_KEY_SDK_APP_ID)) {
            mInitialized = false;
            throw new IllegalStateException(
                    "Meta-data config error: missing \""
                            + META_KEY_SDK_APP_ID + "\"");
        }
        if (!mataData.containsKey(META_KEY_SDK_APP_KEY)) {
            mInitialized = false;
            throw new IllegalStateException(
                    "Meta-data config error: missing \""
                            + META_KEY_SDK_APP_KEY + "\"");
        }
        if (!mataData.containsKey(META_KEY_SDK_HTTP_BASE_URL)) {
            mInitialized = false;
            throw new IllegalStateException(
                    "Meta-data config error: missing \""
                            + META_KEY_SDK_HTTP_BASE_URL + "\"");
        }
    }

    /**
     * Sets userId for all trackers.
     *
     * @param userId String
     */
    private void setUserIdForTrackModule(String userId) {
        // Looks up the tracking module across all platforms, creates each through
        // WAComponentFactory and passes on the user id; a null from the factory is skipped.
        Map<String, WAComponent> temp = getComponentsByModule(
                "TRA");
        for (WAComponent c : temp.values()) {
            WAITrack track = (WAITrack) WAComponentFactory.createComponent(
                    c.getPlaf(), c.getModule());
            if (track != null) {
                track.setUserId(userId);
            }
        }
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    public String getUserFlag() {
        return userFlag;
    }

    /**
     * Acts only while the marker key is absent: it blanks the stored client id, resets the field
     * to VALUE_UNKNOWN and writes the marker, so later calls change nothing. It opens its own
     * helper on the same preference file name, so it works before initialize too.
     */
    public void clearClientId(Context applicationContext) {
        WASharedPrefHelper mWASdkSPHelper = WASharedPrefHelper.newInstance(
                applicationContext, "wa_sdk_config");
        String clientIdKey = "wa_sdk_ddts_marwee_clientId";
        String temp = mWASdkSPHelper.getString(clientIdKey, null);
        if (temp == null) {
            mWASdkSPHelper.saveString("wa_sdk_client_id", "");
            mClientId = WASdkProperties.VALUE_UNKNOWN;
            mWASdkSPHelper.saveString(clientIdKey, "1");
        }
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
