package com.wa.sdk;

/**
 * Shared constants only; the private constructor below keeps the class from being instantiated.
 */
public class WAConstants {

    private WAConstants() {

    }

    /**
     * Carries the interface build into the log tag, e.g. "WA_INTERFACE_2.5.1".
     */
    public static final String TAG = "WA_INTERFACE_" + WASdkInterfaceVersion.BUILD;

    //------Currency--------
    public static final String CURRENCY_USD = "USD";
    /**
     * Currency values are three-letter ISO 4217 codes.
     */
    public static final String CURRENCY_EUR = "EUR";
    public static final String CURRENCY_CNY = "CNY";
    public static final String CURRENCY_KRW = "KRW";
    public static final String CURRENCY_JPY = "JPY";
    public static final String CURRENCY_GBP = "GBP";
    public static final String CURRENCY_HKD = "HKD";
    public static final String CURRENCY_VND = "VND";
    public static final String CURRENCY_KPW = "KPW";
    public static final String CURRENCY_CAD = "CAD";
    /**
     * A currency code like its neighbours, declared without the CURRENCY_ prefix; callers must use
     * the name as it stands.
     */
    public static final String TWD = "TWD";
    public static final String CURRENCY_BRL = "BRL";

    //------------- Gender ------------------
    /** Female */
    public static final int GENDER_FEMALE = 0;

    /** Male */
    public static final int GENDER_MALE = 1;

    /** UnKnown */
    public static final int GENDER_UNKNOWN = 2;

    //------------- Payment Status ------------------
    /** Pay channel status is closed */
    public static final int PAY_CHANNEL_STATUS_CLOSED = -1;
    /** Pay channel status is open */
    public static final int PAY_CHANNEL_STATUS_OPEN = 1;

    //------------- Payment Method ------------
    /** Native Pay */
    public static final int PAY_METHOD_NATIVE = 1;
    /** Web Pay */
    public static final int PAY_METHOD_WEBVIEW = 2;
    /** Payment Center */
    public static final int PAY_METHOD_WS_PAYMENT_CENTER = 3;

    //------------- Login flow Type ------------------
    /**
     * default flow type
     */
    public static final int LOGIN_FLOW_TYPE_DEFAULT = 1;

    /**
     * rebind flow type
     */
    public static final int LOGIN_FLOW_TYPE_REBIND = 2;
    //-----------End Login flow Type----------

    //-------- Channel SDK type ---------
    /**
     * for chinese market
     */
    public static final int WA_SDK_TYPE_CN = 1;

    /**
     * for europe market
     */
    public static final int WA_SDK_TYPE_FR = 0;
    //-----End Channel SDK type--------

    //------------- Game Addiction Type ------------------
    /** unknown */
    public static final int GAME_ADDICTION_UNKNOWN = -1;
    /** Game Addiction open */
    public static final int GAME_ADDICTION_OPEN = 1;

    //------------- Real Name authentication Type ------------------
    /** wa sdk unknown real name */
    public static final int REAL_NAME_TYPE_NONE = 0;
    //------------- Real Name Type Status------------------
    /** unknown */
    public static final int REAL_NAME_STATUS_UNKNOWN = -1;
    /** already real name auth */
    public static final int REAL_NAME_STATUS_YES = 0;
    /** not real name auth */
    public static final int REAL_NAME_STATUS_NO = 1;
    /**
     * The annotation deprecates REAL_NAME_STATUS_YES_MINOR below even though the javadoc sits
     * between them. Status values run from -1 (unknown) to 3, with 0 meaning authenticated, so 0
     * must not be read as "no".
     */
    @Deprecated
    /** real name auth minor */
    public static final int REAL_NAME_STATUS_YES_MINOR = 2;
    /** real name auth identifying */
    public static final int REAL_NAME_STATUS_YES_IDENTIFYING = 3;

    /** real name age adult */
    public static final int REAL_NAME_AGE_ADULT = 18;

    /** real name age unknown */
    public static final int REAL_NAME_AGE_UNKNOWN = -1;

    //------------- Login Real Name authentication status type ------------------
    public static final int LOGIN_REAL_NAME_AUTH_OFF = 0;
    /**
     * Login real-name mode: 0 off, 1 forced, 2 tip. Several int groups in this class reuse the
     * same small numbers, so compare a value only against constants of its own group.
     */
    public static final int LOGIN_REAL_NAME_AUTH_ON_FORCE = 1;
    public static final int LOGIN_REAL_NAME_AUTH_ON_TIP = 2;

    //------------- Payment Real Name authentication status type ------------------
    public static final int PAYMENT_REAL_NAME_AUTH_OFF = 0;
    /**
     * Payment real-name mode has only two states, 0 off and 1 on; there is no tip mode here.
     */
    public static final int PAYMENT_REAL_NAME_AUTH_ON = 1;

    //------------- sn value ------------------
    public static final String SP_KEY_WA_SDK_TYPE = "wa_sdk_type";

    //------------- third system---------------------
    /**
     * Channel config id
     */
    public static final String CHANNEL_CONFIG_MARK = "com.wa.sdk.CHANNEL_CONFIG_MARK";
    /** ad */
    public static final String CHANNEL_AD = "AD";
    /** wa */
    public static final String CHANNEL_WA = "WINGA";
    /** app wall */
    public static final String CHANNEL_APW = "WAAPW";
    /**hub*/
    public static final String CHANNEL_HUP = "WAHUP";
    /**  xiaomi */
    public static final String CHANNEL_XIAOMI = "XIAOMI";
    /**  huawei */
    public static final String CHANNEL_HUAWEI = "HUAWEI";
    /**  huawei HMS */
    public static final String CHANNEL_HUAWEI_HMS = "HUAWEI_HMS";
    /**  apple */
    public static final String CHANNEL_APPLE = "APPLE";
    /**  oppo */
    public static final String CHANNEL_OPPO = "OPPO";
    /**  vivo */
    public static final String CHANNEL_VIVO = "VIVO";
    /**  uc */
    public static final String CHANNEL_UC = "UC";
    /**  bai du */
    public static final String CHANNEL_BAIDU = "BAIDU";
    /**  google */
    public static final String CHANNEL_GOOGLE = "GOOGLE";
    /** fire base */
    public static final String CHANNEL_FIREBASE = "FIREBASE";
    /**  facebook */
    public static final String CHANNEL_FACEBOOK = "FACEBOOK";
    /**  twitter */
    public static final String CHANNEL_TWITTER = "TWITTER";
    /**  wechat */
    public static final String CHANNEL_WECHAT = "WECHAT";
    /**  qq */
    public static final String CHANNEL_QQ = "QQ";
    /**  instagram */
    public static final String CHANNEL_INSTAGRAM = "INSTAGRAM";
    /**  csc */
    public static final String CHANNEL_CSC = "CSC";
    /**  aptoide */
    public static final String CHANNEL_APTOIDE = "APTOIDE";
    /**  appsflyer */
    public static final String CHANNEL_APPSFLYER = "APPSFLYER";
    /**  chartboost */
    public static final String CHANNEL_CHARTBOOST = "CHARTBOOST";
    /** h5 platform */
    public static final String CHANNEL_H5_PLATFORM = "H5_PLATFORM";
    /** webPay */
    public static final String CHANNEL_WEBPAY = "WEBPAY";
    /**  meizu */
    public static final String CHANNEL_MEIZU = "MEIZU";
    /**  ysdk */
    public static final String CHANNEL_YSDK = "YSDK";
    /**  qq in ysdk */
    public static final String CHANNEL_YSDK_QQ = "YSDK_QQ";
    /**  wechat in ysdk */
    public static final String CHANNEL_YSDK_WX = "YSDK_WX";
    /**  360 */
    public static final String CHANNEL_QIHU360 = "QIHU360";

    /** vk */
    public static final String CHANNEL_VK = "VK";

    //-------permission----------
    /** public profile permission */
    public static final String FB_PERMISSION_PUBLIC_PROFILE = "public_profile";
    /**   friend list permission */
    public static final String FB_PERMISSION_USER_FRIENDS = "user_friends";
    /**   publish action permission */
    public static final String FB_PERMISSION_PUBLISH_ACTIONS = "publish_actions";

    //------------- module ------------------
    /** all module, generally for settings */
    public static final String MODULE_COMMON = "CMN";

    /** core module for WASdkProperties */
    public static final String MODULE_CORE = "CORE";

    /** login and pay module */
    public static final String MODULE_PAY = "PAY";

    /** ad module */
    public static final String MODULE_AD = "AD";

    /** app wall module */
    public static final String MODULE_APP_WALL = "APW";

    /** tracker module */
    public static final String MODULE_TRACK = "TRA";
    /** login event tracker module */
    public static final String MODULE_LOGIN_TRACK = "LOGINCSC";

    /** social share module */
    public static final String MODULE_SOCIAL = "SOC";

    /** push module*/
    public static final String MODULE_PUSH = "PUSH";

    /** csc module */
    public static final String MODULE_CSC = "CSC";

    /**user module*/
    public static final String MODULE_USER = "USR";
    /**hup module*/
    public static final String MODULE_HUP = "HUP";

    //-------------  ad --------------------------------
    /** before play video closed ad */
    public static final int CLOSE_AD_BEFORE_PLAY_VIDEO = 0;

    /** in playing video closed ad */
    public static final int CLOSE_AD_IN_PLAYING_VIDEO = 1;

    /** after play video closed ad */
    public static final int CLOSE_AD_AFTER_PLAY_VIDEO = 2;

    //-------------request's class extras----------------
    /** request extra: gift ask*/
    public static final String REQUEST_GIFT_ASK = "GIFT_ASK";
    /** request extra: gift send*/
    public static final String REQUEST_GIFT_SEND = "GIFT_SEND";
    /** request extra: invite friends*/
    public static final String REQUEST_INVITE = "INVITE";
    /** request extra: all types*/
    public static final String REQUEST_REQUEST = "REQUEST";

    // Sdk Configuration
    /** value: true or false, configuration */
    public static final String COM_WA_SDK_INTERFACE_ENABLE_AND = "com.wa.sdk.interface.ENABLE_AND";
    /**
     * Manifest meta-data keys whose values are "true" or "false", like ENABLE_AND above.
     */
    public static final String COM_WA_SDK_INTERFACE_ENABLE_IM = "com.wa.sdk.interface.ENABLE_IM";

    //------------push notify---------------
    public static final String ACTION_NOTIFICATION_OPENED = "com.wa.sdk.push.intent.NOTIFICATION_OPENED";
    //-------------------notify end---------------------
}
