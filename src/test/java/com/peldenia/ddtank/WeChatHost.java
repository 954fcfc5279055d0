package com.peldenia.ddtank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the WeChat app, a host on the phone: its package is installed (signed as the OpenSDK
 * expects), and its answers reach the app's wxapi activities as the intents WeChat sends.
 */
public final class WeChatHost {
    public static final String PACKAGE = "com.tencent.mm";
    /** The WeChat app's activity that takes pay requests. */
    public static final String PAY_ENTRY = PACKAGE + ".plugin.base.stub.WXPayEntryActivity";

    private WeChatHost() {
    }

    public static void install() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PAY_ENTRY);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The last request the app sent to the WeChat app. */
    public static Intent lastRequest() {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && PACKAGE.equals(next.getComponent().getPackageName())) {
                found = next;
            }
        }
        return found;
    }

    /**
     * Answers WeChat's own server (its address is fixed in the code and no run may reach it) on
     * this machine: the OAuth token exchange gives an openid and tokens made from the code sent,
     * or WeChat's error body for a code or refresh token starting with "bad". Other https
     * addresses are refused; http (the WA server stand-in) goes the JVM's own way.
     */
    public static synchronized void answerWeChatServer() {
        if (serverAnswered) {
            return;
        }
        serverAnswered = true;
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!"api.weixin.qq.com".equals(url.getHost())) {
                    throw new IOException("no network here: " + url);
                }
                return new HttpURLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }

                    @Override
                    public int getResponseCode() {
                        return HTTP_OK;
                    }

                    @Override
                    public String getResponseMessage() {
                        return "OK";
                    }

                    @Override
                    public InputStream getInputStream() {
                        String query = url.getQuery();
                        String code = query.replaceAll(".*[?&]?(code|refresh_token)=(refresh-)?([^&]*).*", "$3");
                        String json = "{\"openid\":\"openid-" + code + "\",\"access_token\":\"access-" + code
                                + "\",\"refresh_token\":\"refresh-" + code + "\"}";
                        if (code.startsWith("bad")) {
                            json = "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
                        }
                        return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
    }

    private static boolean serverAnswered = false;

    /** WeChat's answer, delivered to the app's entry activity for it. */
    public static <T extends Activity> T answer(Class<T> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + RuntimeEnvironment.getApplication().getPackageName();
        int sdkVersion = 0x28000000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_checksum", b.a(content, sdkVersion, PACKAGE));
        T activity = Robolectric.buildActivity(entry, intent).setup().get();
        GameHarness.idle();
        return activity;
    }
}
