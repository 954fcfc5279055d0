/*
 * Defines the contract a customer-support component implements so WACscProxy can forward to it
 * after the factory lookup. All nine methods are abstract, so a concrete component must supply
 * every one of them, even the ones it has no use for.
 */
package com.wa.sdk.csc;

import java.util.HashMap;

public abstract class WAICsc {


    public abstract void showElva(String source, HashMap<String, Object> data);
    public abstract void showConversation(HashMap<String, Object> data);
    public abstract void showElvaOP(String source, HashMap<String, Object> data);
    public abstract void showFAQs(HashMap<String, Object> data);
    public abstract void showFAQSection(String section_publicId, HashMap<String, Object> data);
    public abstract void showSingleFAQ(String faq_publicId, HashMap<String, Object> data);
    public abstract void setSDKLanguage(String lang);
    public abstract void openAiHelp(String extInfo, boolean isVipCustomer);
    public abstract boolean isOpenAiHelp();
}
