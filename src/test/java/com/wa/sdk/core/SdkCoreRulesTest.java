/*
 * Checks the rules the SDK's startup relies on, with each test starting from
 * GameHarness.resetApp(). It covers the config XML parser, the components registered from the
 * app's asset config, and WAComponentFactory returning one object per platform/module pair. It
 * also checks how WAUtil picks device and Android ids from manifest meta-data and permissions.
 * Finally it checks how WASdkProperties.isLogin combines the current user id with the token stored
 * by WALoginSession.
 */
package com.wa.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.peldenia.ddtank.GameHarness;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.wa.user.WALoginSession;
import com.wa.sdk.weixin.pay.WAWeiXinPay;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the SDK's start rests on: config parsing, component lookup, the login check. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        GameHarness.resetApp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void configParserKeepsTheLastComponentOfAPairAndSkipsEmptyComps() throws Exception {
        // The XML has two version tags, one empty comp and two comps for the same pair A/PAY. The
        // parser must keep the last version ("2"), skip the empty comp and let "second" replace
        // "first", leaving two platforms, A and B.
        String xml = "<config><version val=\"1\"/><version val=\"2\"/><comps>"
                + "<comp/>"
                + "<comp plaf=\"A\" module=\"PAY\" value=\"first\"/>"
                + "<comp plaf=\"A\" module=\"PAY\" value=\"second\"/>"
                + "<comp plaf=\"B\" module=\"USR\" value=\"b\" desc=\"d\"/></comps></config>";
        WASdkConfig config = WASdkConfigParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals("2", config.getVersion());
        assertEquals(2, config.getSupportedComponents().size());
        assertEquals("second", config.getSupportedComponents().get("A").get("PAY").getValue());
        assertEquals("d", config.getSupportedComponents().get("B").get("USR").getDesc());
    }

    @Test
    public void assetConfigRegistersTheAppsComponents() {
        WASdkProperties properties = WASdkProperties.getInstance();
        // The exact strings also fix the order in which the key sets iterate, so a map that keeps
        // another order fails these checks.
        assertEquals("[CSC, WECHAT, WINGA]", properties.getComponentsByModule("CORE").keySet().toString());
        assertEquals("[WECHAT, WINGA]", properties.getComponentsByModule("PAY").keySet().toString());
        assertTrue(properties.isComponentSupported("CSC", "CSC"));
        assertFalse(properties.isComponentSupported("WINGA", "TRA"));
    }

    @Test
    public void factoryMakesOneInstancePerPairAndNullForUnknown() {
        Object pay = WAComponentFactory.createComponent("WECHAT", "PAY");
        assertTrue(pay instanceof WAWeiXinPay);
        // A second call for the same pair must return the very same object.
        assertSame(pay, WAComponentFactory.createComponent("WECHAT", "PAY"));
        // Both an unregistered module and a null platform must give null rather than throw.
        assertNull(WAComponentFactory.createComponent("WECHAT", "TRA"));
        assertNull(WAComponentFactory.createComponent(null, "PAY"));
    }

    @Test
    public void deviceIdsFollowTheManifestFlagsAndReadTheDefaultSim() {
        // The package info that Robolectric holds for the app is edited in place, so changing its
        // metaData changes what WAUtil reads.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        Bundle metaData = info.metaData;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // With no meta-data at all the device id is empty, while the Android id still comes from
        // Settings.Secure.
        info.metaData = null;
        assertEquals("", WAUtil.getDeviceId(app));
        assertEquals("a1b2c3", WAUtil.getAndroidId(app));

        // With ENABLE_IM set, READ_PHONE_STATE granted and a GSM phone type, getDeviceId must
        // return the IMEI set on the telephony shadow.
        metaData.putBoolean("com.wa.sdk.interface.ENABLE_IM", true);
        info.metaData = metaData;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(phone).setImei("356938035643809");
        assertEquals("356938035643809", WAUtil.getDeviceId(app));
    }

    @Test
    public void isLoginNeedsAValidUserIdAndTheStoredToken() {
        WASdkProperties properties = WASdkProperties.getInstance();
        WALoginSession session = new WALoginSession(app);
        // A valid user id alone is not enough; isLogin also needs the token that WALoginSession
        // saved.
        properties.setUserId("10001");
        assertFalse(properties.isLogin());
        session.saveWALoginData("10001", "token");
        assertTrue(properties.isLogin());
        // VALUE_INVALID counts as no user even with a token stored. After the id is restored,
        // resetting the login data makes isLogin false again.
        properties.setUserId(WASdkProperties.VALUE_INVALID);
        assertFalse(properties.isLogin());
        properties.setUserId("10001");
        session.resetWALoginData();
        assertFalse(properties.isLogin());
    }
}
