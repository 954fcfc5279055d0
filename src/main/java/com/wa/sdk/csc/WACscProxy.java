/*
 * Forwards customer-support requests to the WAICsc component that the component factory returns
 * for the "CSC" platform and module. These requests are Elva and FAQ screens, conversation, SDK
 * language and AiHelp. Each method looks the component up again on every call and keeps no state.
 * When the lookup yields null, the method returns without doing anything, so a build without the
 * component turns these calls into no-ops.
 */
package com.wa.sdk.csc;

import com.wa.sdk.core.WAComponentFactory;

import java.util.HashMap;

public class WACscProxy {
    public static void showElva(String entrance, HashMap<String, Object> extraInfo) {
        // The cast requires that the factory hand back a WAICsc for this key; any other object
        // type would throw ClassCastException here rather than reach the null check.
        WAICsc wai = (WAICsc) WAComponentFactory.createComponent("CSC", "CSC");
        if (wai == null) {
            return;
        }
        wai.showElva(entrance, extraInfo);
    }

    public static void showConversation(HashMap extraInfo) {
        WAICsc wai = (WAICsc) WAComponentFactory.createComponent("CSC", "CSC");
        if (wai == null) {
            return;
        }
        wai.showConversation(extraInfo);
    }

    public static void showElvaOP(String entrance, HashMap<String, Object> extraInfo) {
        WAICsc wai = (WAICsc) WAComponentFactory.createComponent("CSC", "CSC");
        if (wai == null) {
            return;
        }
        wai.showElvaOP(entrance, extraInfo);
    }

    public static void showFAQs(HashMap extraInfo) {
        WAICsc wai = (WAICsc) WAComponentFactory.createComponent("CSC", "CSC");
        if (wai == null) {
            return;
        }
        wai.showFAQs(extraInfo);
    }

    public static void showFAQSection(String sectionPublicId, HashMap extraInfo) {
        WAICsc wai = (WAICsc) WAComponentFactory.createComponent("CSC", "CSC");
        if (wai == null) {
            return;
        }
        wai.showFAQSection(sectionPublicId, extraInfo);
    }

    public static void showSingleFAQ(String faqPublicId, HashMap extraInfo) {
        WAICsc wai = (WAICsc) WAComponentFactory.createComponent("CSC", "CSC");
        if (wai == null) {
            return;
        }
        wai.showSingleFAQ(faqPublicId, extraInfo);
    }

    public static void setSDKLanguage(String sdkLanguage) {
        WAICsc wai = (WAICsc) WAComponentFactory.createComponent("CSC", "CSC");
        if (wai == null) {
            return;
        }
        wai.setSDKLanguage(sdkLanguage);
    }
    /**
     * A missing component is reported as false, so callers cannot tell "not open" apart from "no
     * support component".
     */
    public static boolean isOpenAiHelp() {
        WAICsc wai = (WAICsc) WAComponentFactory.createComponent("CSC", "CSC");
        if (wai == null) {
            return false;
        }
        return wai.isOpenAiHelp();
    }
    public static void openAiHelp(String extInfo, boolean isVipCustomer) {
        WAICsc wai = (WAICsc) WAComponentFactory.createComponent("CSC", "CSC");
        if (wai == null) {
            return;
        }
        wai.openAiHelp(extInfo, isVipCustomer);
    }
    /**
     * Convenience overload that passes no extra info (null) and marks the user as a non-VIP
     * customer (false).
     */
    public static void openAiHelp() {
        openAiHelp(null, false);
    }
}
