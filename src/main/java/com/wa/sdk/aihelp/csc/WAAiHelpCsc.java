/*
 * Implements the WAICsc customer-service interface by forwarding each call to the shared
 * AiHelpManager. showConversation maps to human support, showElva to the bot conversation,
 * showElvaOP to the operation screen and showFAQs to all FAQ sections.
 */
package com.wa.sdk.aihelp.csc;

import com.wa.sdk.csc.WAICsc;

import java.util.HashMap;

public class WAAiHelpCsc extends WAICsc {

    @Override
    public boolean isOpenAiHelp() {
        // Enabled means the online client switch is non-zero.
        return AiHelpManager.getInstance().isEnabled();
    }

    @Override
    public void openAiHelp(String types, boolean showConversation) {
        // Mode selection and the optional language update both happen inside openHelp, driven by
        // the online switch.
        AiHelpManager.getInstance().openHelp(types, showConversation);
    }

    @Override
    public void setSDKLanguage(String language) {
        AiHelpManager.getInstance().setSdkLanguage(language);
    }

    // FAQ区块
    @Override
    public void showFAQSection(String faqID, HashMap<String, Object> features) {
        AiHelpManager.getInstance().showFAQSection(faqID, features);
    }

    // 具体FAQ内容
    @Override
    public void showSingleFAQ(String faqID, HashMap<String, Object> features) {
        AiHelpManager.getInstance().showSingleFAQ(faqID, features);
    }

    @Override
    public void showConversation(HashMap<String, Object> features) {
        AiHelpManager.getInstance().showHumanConversation(features);
    }

    @Override
    public void showFAQs(HashMap<String, Object> features) {
        AiHelpManager.getInstance().showAllFAQSections(features);
    }

    @Override
    public void showElva(String unreadMessage, HashMap<String, Object> features) {
        // unreadMessage must be exactly "1" to show the human-support button in the bot page.
        AiHelpManager.getInstance().showBotConversation(unreadMessage, features);
    }

    @Override
    public void showElvaOP(String unreadMessage, HashMap<String, Object> features) {
        AiHelpManager.getInstance().showOperation(unreadMessage, features);
    }
}
