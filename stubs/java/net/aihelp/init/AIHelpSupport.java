/*
 * Stand-in for the AIHelp support SDK (the served version lacks the API this app calls; the
 * support desk is a server that can't be had). It keeps the init values, the user and the
 * language, and each show call logs the page it opens with its config and user.
 */
package net.aihelp.init;

import android.content.Context;
import android.util.Log;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.OperationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class AIHelpSupport {
    private static final String TAG = "AIHelp";
    private static String sAppKey;
    private static String sDomain;
    private static String sAppId;
    private static String sLanguage = "";
    private static UserConfig sUser;

    public static void init(Context context, String appKey, String domain, String appId) {
        sAppKey = appKey;
        sDomain = domain;
        sAppId = appId;
        Log.i(TAG, "init appKey=" + appKey + " domain=" + domain + " appId=" + appId);
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        if (sAppKey != null && callback != null) {
            callback.onAIHelpInitialized();
        }
    }

    public static void updateSDKLanguage(String language) {
        sLanguage = language;
        Log.i(TAG, "language " + language);
    }

    public static void updateUserInfo(UserConfig userConfig) {
        sUser = userConfig;
    }

    public static void showConversation(ConversationConfig config) {
        show("conversation", config);
    }

    public static void showOperation(OperationConfig config) {
        show("operation", config);
    }

    public static void showFAQSection(String sectionId, FaqConfig config) {
        show("faq section " + sectionId, config);
    }

    public static void showSingleFAQ(String faqId, FaqConfig config) {
        show("single faq " + faqId, config);
    }

    public static void showAllFAQSections(FaqConfig config) {
        show("all faq sections", config);
    }

    private static void show(String page, Object config) {
        Log.i(TAG, "open " + page + " {" + config + "} user {" + sUser + "} language=" + sLanguage
                + " app=" + sAppId + "@" + sDomain);
    }
}
