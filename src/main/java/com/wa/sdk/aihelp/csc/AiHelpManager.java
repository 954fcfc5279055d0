/*
 * Bridges the SDK's customer-service calls to the AIHelp library. Each public show method first
 * pushes the current user's identity to AIHelpSupport through updateUserInfo, then builds a
 * conversation, operation or FAQ config and opens that screen. openHelp reads the getIsOpenKefu
 * value from the online client parameters and maps it to one of five entry screens. On the way it
 * turns its boolean into the "1"/"0" strings and feature-map flags that the show methods read. The
 * three flag keys steer buildFaqConfig and are left out when the map is copied into the custom
 * data sent with the user info.
 */
package com.wa.sdk.aihelp.csc;

import android.content.Context;

import com.wa.sdk.aihelp.WACscConstants;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.core.WASdkOnlineParameter;
import com.wa.sdk.wa.core.model.WAParameterResult;

import java.util.HashMap;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.OperationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class AiHelpManager {

    /**
     * Set by the first init call so that later calls return at once.
     */
    private boolean initialized = false;
    private static AiHelpManager instance;

    /**
     * Every call takes the class lock, even after creation, so two threads racing on the first
     * call cannot each build their own instance.
     */
    public static AiHelpManager getInstance() {
        synchronized (AiHelpManager.class) {
            if (instance == null) {
                instance = new AiHelpManager();
            }
            return instance;
        }
    }

    public void init(Context context) {
        if (initialized) return;
        initialized = true;
    }

    /**
     * Hands the language code straight to AIHelpSupport; openHelp calls this only when its types
     * argument is non-empty.
     */
    public void setSdkLanguage(String language){
        AIHelpSupport.updateSDKLanguage(language);
    }

    /**
     * Only the exact string "1" turns on the human-support button in the bot page; null or any
     * other value leaves it off. The features map only feeds the custom user data, not the screen
     * config.
     */
    public void showBotConversation(String hasUnreadMessageJson, @Deprecated HashMap<String, Object> features) {
        updateUserInfo(features);
        ConversationConfig.Builder builder = new ConversationConfig.Builder();
        builder.setConversationIntent(ConversationIntent.BOT_SUPPORT)
                .setAlwaysShowHumanSupportButtonInBotPage("1".equals(hasUnreadMessageJson));
        AIHelpSupport.showConversation(builder.build());
    }

    public void openHelp(String types, boolean showConversation) {
        // The client parameter carries the switch; 0 means the feature is off, so the method logs
        // and opens nothing.
        WAParameterResult wingaParameterBean = WASdkOnlineParameter.getInstance().getClientParameter();
        if (wingaParameterBean.getIsOpenKefu() == 0) {
            LogUtil.d(WACscConstants.TAG, "WING background does not turn on this feature!");
            return;
        }
        // A null or empty types keeps whatever SDK language is already set.
        if (!StringUtil.isEmpty(types)){
            setSdkLanguage(types);
        }
        // Converted to the string form that showBotConversation and showOperation compare with
        // "1".
        String unreadMessage = showConversation ? "1" : "0";
        // Values 1 to 5 each pick one entry screen; any other non-zero value passes every branch
        // and opens nothing.
        if (wingaParameterBean.getIsOpenKefu() == 1) {
            showBotConversation(unreadMessage, null);
        } else if (wingaParameterBean.getIsOpenKefu() == 2){
            showHumanConversation(null);
        } else if (wingaParameterBean.getIsOpenKefu() == 3){
            showOperation(unreadMessage, null);
        } else if (wingaParameterBean.getIsOpenKefu() == 4){
            // Mode 4 always sets the contact-button flag; showConversation only adds the
            // human-support button flag.
            HashMap<String, Object> features = new HashMap<>();
            features.put("showContactButtonFlag", "1");
            if (showConversation) features.put("showConversationFlag", "1");
            showAllFAQSections(features);
        } else if (wingaParameterBean.getIsOpenKefu() == 5){
            // In mode 5 with showConversation false the map stays empty, so buildFaqConfig leaves
            // all three options off. With true, directConversation is set as well, which gives the
            // FAQ's conversation the human-support intent.
            HashMap<String, Object> features = new HashMap<>();
            if (showConversation) {
                features.put("showContactButtonFlag", "1");
                features.put("showConversationFlag", "1");
                features.put("directConversation", "1");
            }
            showAllFAQSections(features);
        }
    }

    /**
     * Opens the operation screen on tab index 0; its embedded conversation is configured the same
     * way as in showBotConversation.
     */
    public void showOperation(String hasUnreadMessageJson, @Deprecated HashMap<String, Object> features) {
        updateUserInfo(features);
        OperationConfig.Builder builder = new OperationConfig.Builder();
        builder.setSelectIndex(0);
        builder.setConversationConfig(new ConversationConfig.Builder()
                .setConversationIntent(ConversationIntent.BOT_SUPPORT)
                .setAlwaysShowHumanSupportButtonInBotPage("1".equals(hasUnreadMessageJson))
                .build());
        AIHelpSupport.showOperation(builder.build());
    }

    /**
     * Same user-info step as the other show methods, then a conversation with the human-support
     * intent and no unread flag.
     */
    public void showHumanConversation(@Deprecated HashMap<String, Object> features) {
        updateUserInfo(features);
        ConversationConfig.Builder builder = new ConversationConfig.Builder();
        builder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
        AIHelpSupport.showConversation(builder.build());
    }

    /**
     * Custom data is the SDK user and client IDs plus every feature entry except the three display
     * flags. For example, {"level": 5, "showContactButtonFlag": "1"} yields WAUserId, WAClientId
     * and level only. A JSONException is printed, and whatever JSON was built up to that point is
     * still sent.
     */
    private void updateUserInfo(HashMap<String, Object> features) {
        JSONObject jsonObject = new JSONObject();
        try {
            String waUserId = WASdkProperties.getInstance().getUserId();
            String waClientId = WASdkProperties.getInstance().getClientId();
            jsonObject.put("WAUserId", waUserId);
            jsonObject.put("WAClientId", waClientId);
            if (features != null) {
                for (String key : features.keySet()) {
                    if ("showContactButtonFlag".equals(key)) continue;
                    if ("showConversationFlag".equals(key)) continue;
                    if ("directConversation".equals(key)) continue;
                    jsonObject.put(key, features.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing nickname or server ID is sent as "_unknown" instead of an empty value.
        String userId = resolveUserId();
        String userNickname = StringUtil.isEmpty(WASdkProperties.getInstance().getGameUserNickname()) ? "_unknown" : WASdkProperties.getInstance().getGameUserNickname();
        String serverId = !StringUtil.isEmpty(WASdkProperties.getInstance().getServerId()) ? WASdkProperties.getInstance().getServerId() : "_unknown";
        UserConfig userConfig = new UserConfig.Builder()
                .setUserId(userId)
                .setUserName(userNickname)
                .setServerId(serverId)
                .setCustomData(jsonObject.toString())
                .build();
        AIHelpSupport.updateUserInfo(userConfig);
    }

    /**
     * Falls back to the client ID when the game user ID is empty or equals
     * WASdkProperties.VALUE_INVALID.
     */
    private String resolveUserId() {
        String userId = WASdkProperties.getInstance().getGameUserId();
        if (StringUtil.isEmpty(userId) || userId.equals(WASdkProperties.VALUE_INVALID)) {
            userId = WASdkProperties.getInstance().getClientId();
        }
        return userId;
    }

    /**
     * Each flag counts only when its value is exactly the string "1"; an Integer 1 or "true" reads
     * as false. A null or empty map gives a config with no conversation moment set and a default
     * conversation config.
     */
    private FaqConfig buildFaqConfig(HashMap<String, Object> features) {
        boolean showContactButton = false;
        boolean showConversation = false;
        boolean directConversation = false;
        if (features != null && features.size() > 0) {
            showContactButton = "1".equals(features.get("showContactButtonFlag"));
            showConversation = "1".equals(features.get("showConversationFlag"));
            directConversation = "1".equals(features.get("directConversation"));
        }
        FaqConfig.Builder configBuilder = new FaqConfig.Builder();
        ConversationConfig.Builder conversation = new ConversationConfig.Builder();
        if (showContactButton) {
            configBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        }
        if (showConversation) {
            conversation.setAlwaysShowHumanSupportButtonInBotPage(true);
        }
        if (directConversation) {
            conversation.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
        }
        configBuilder.setConversationConfig(conversation.build());
        return configBuilder.build();
    }

    /**
     * The same map goes to updateUserInfo for custom data and to buildFaqConfig for the display
     * flags; the three show-FAQ methods below differ only in the AIHelpSupport call.
     */
    public void showFAQSection(String faqID, HashMap<String, Object> features) {
        updateUserInfo(features);
        AIHelpSupport.showFAQSection(faqID, buildFaqConfig(features));
    }

    public void showSingleFAQ(String faqID, HashMap<String, Object> features) {
        updateUserInfo(features);
        AIHelpSupport.showSingleFAQ(faqID, buildFaqConfig(features));
    }

    public void showAllFAQSections(HashMap<String, Object> features) {
        updateUserInfo(features);
        AIHelpSupport.showAllFAQSections(buildFaqConfig(features));
    }

    /**
     * Any non-zero switch counts as enabled, including values for which openHelp has no branch.
     */
    public boolean isEnabled() {
        WAParameterResult wingaParameterBean = WASdkOnlineParameter.getInstance().getClientParameter();
        if (wingaParameterBean.getIsOpenKefu() == 0)
            return false;
        return true;
    }

}
