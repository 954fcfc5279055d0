/*
 * Drives entering the game and paying, as the game calls them. Each test builds a fresh
 * GameHarness, logs in through AccountJobsTest.login, and sends the role with
 * SdkTool.sendMessageGotoGame. Paying tests then call SdkTool.sendMessagePay and pick up the
 * request handed to the WeChat app. WeChatHost installs the WeChat package and delivers a PayResp
 * to WXPayEntryActivity, so each result code can be checked against what the game prints, what is
 * toasted and what is logged. Entering the game is complete once SdkHelper's product list, read by
 * reflection, holds three items.
 */
package com.fenvotix.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalleza.marweetaptap.wxapi.WXPayEntryActivity;
import com.peldenia.ddtank.GameHarness;
import com.peldenia.ddtank.WeChatHost;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.WAPayProxy;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Enter game and pay, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * The test expects uid to become the user id, serverId the server id, roleId the game user id
     * and roleLevel the numeric level 12.
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"roleLevel\":\"12\",\"serverId\":\"s1\",\"uid\":\"10001\"}";
    /**
     * productId has to be in the loaded product list for a pay request to go out; orderId cp-1 is
     * what the tracking logs report.
     */
    private static final String CP_ID = "{\"productId\":\"ddt_gold_60\",\"orderId\":\"cp-1\"}";
    private GameHarness game;

    @Before
    public void setUp() throws Exception {
        game = new GameHarness();
    }

    @After
    public void tearDown() {
        game.close();
    }

    @SuppressWarnings("unchecked")
    static List<String> products() throws Exception {
        // waDetails is a private static list; GameHarness.resetApp clears it, so every test starts
        // with no products.
        Field field = SdkHelper.class.getDeclaredField("waDetails");
        field.setAccessible(true);
        return (List<String>) field.get(null);
    }

    /**
     * Returns only after the product list has grown to three entries. await fails the test after
     * ten seconds if it never does.
     */
    private void enterGame() throws Exception {
        game.launchAndAgree();
        AccountJobsTest.login(game);
        SdkTool.sendMessageGotoGame(ROLE);
        GameHarness.await(() -> {
            try {
                // Reflection errors are rethrown unchecked because BooleanSupplier cannot throw
                // checked exceptions.
                return products().size() == 3;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Robolectric keeps every log line by tag, so this reports whether any line under the tag
     * contains the text since the test began.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void enterGameSetsTheRoleAndLoadsTheProducts() throws Exception {
        enterGame();
        WASdkProperties properties = WASdkProperties.getInstance();
        assertEquals("10001", properties.getUserId());
        assertEquals("s1", properties.getServerId());
        assertEquals("r1", properties.getGameUserId());
        assertEquals(12, properties.getLevel());
        assertEquals("[ddt_gold_300, ddt_gold_60, ddt_month_card]", products().toString());
    }

    @Test
    public void roleWithoutLevelStopsBeforeAnySetterAndABadLevelBeforeTheLevel() throws Exception {
        game.launchAndAgree();
        AccountJobsTest.login(game);
        // This role has no roleLevel. The game user id stays at "-1", so handling stops before any
        // setter runs.
        SdkTool.sendMessageGotoGame("{\"roleId\":\"r1\",\"serverId\":\"s1\",\"uid\":\"10001\"}");
        GameHarness.idle();
        assertEquals("-1", WASdkProperties.getInstance().getGameUserId());
        // Here roleLevel is not a number. The game user id is set to r1 but the level stays 0, so
        // handling stops at the level.
        SdkTool.sendMessageGotoGame("{\"roleId\":\"r1\",\"roleLevel\":\"ten\",\"serverId\":\"s1\",\"uid\":\"10001\"}");
        GameHarness.idle();
        assertEquals("r1", WASdkProperties.getInstance().getGameUserId());
        assertEquals(0, WASdkProperties.getInstance().getLevel());
        // Waits 300 ms and idles again so a product load, had one started, would have had time to
        // fill the list.
        Thread.sleep(300);
        GameHarness.idle();
        assertTrue(products().isEmpty());
    }

    /** Pays for ddt_gold_60 through WeChat; the pay request has been sent to the WeChat app. */
    private Intent payThroughWeChat(int money) throws Exception {
        WeChatHost.install();
        enterGame();
        SdkTool.sendMessagePay(money, CP_ID, "60点券");
        // Waits for the WeChat SDK to log that it sent a pay request (type 5) before looking at
        // started activities.
        GameHarness.await(() -> logged("MicroMsg.SDK.WXApiImplV10", "sendReq, req type = 5"));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips started activities that belong to other packages and keeps the first one aimed at
        // WeChat. The result is null if none is found.
        while (sent != null && !WeChatHost.PACKAGE.equals(sent.getComponent().getPackageName())) {
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return sent;
    }

    /**
     * Only errCode is set: 0 for success, -2 for user cancel and -1 for a general error, as the
     * tests below use them.
     */
    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void weChatPaySuccessReachesTheGame() throws Exception {
        Intent sent = payThroughWeChat(650);
        // The prepay id embeds WA00000001, the order id the game is later told as cpId.
        assertTrue(sent.getStringExtra("_wxapi_payreq_prepayid").startsWith("wxWA00000001"));
        assertEquals("1900000109", sent.getStringExtra("_wxapi_payreq_partnerid"));
        assertEquals("Sign=WXPay", sent.getStringExtra("_wxapi_payreq_packagevalue"));
        WeChatHost.answer(WXPayEntryActivity.class, payResp(0));
        // Only after WeChat's answer reaches WXPayEntryActivity does the game print the success
        // result.
        game.awaitPrinted("game: pay true {\"channel\":\"WECHAT\",\"cpId\":\"WA00000001\",\"payAmountCent\":6}");
        assertTrue(logged("Tracking", "payment cp-1 WECHAT CNY 18.0"));
        assertTrue(logged("AppLog", "event purchase type=null name=60点券 id=cp-1"));
        // The local server has not marked the order paid, so the success the game heard came from
        // WeChat's answer alone.
        assertFalse(game.server.isPaid("WA00000001"));
    }

    @Test
    public void userCancelInWeChatSendsNothing() throws Exception {
        payThroughWeChat(600);
        WeChatHost.answer(WXPayEntryActivity.class, payResp(-2));
        assertTrue(logged("pay", "Pay onCancel !"));
        // A cancel is only logged; the game receives no pay result at all.
        assertFalse(game.printed().contains("game: pay"));
    }

    @Test
    public void weChatErrorShowsTheMessageAndTellsTheGame() throws Exception {
        payThroughWeChat(600);
        WeChatHost.answer(WXPayEntryActivity.class, payResp(-1));
        assertEquals("一般错误", ShadowToast.getTextOfLatestToast());
        game.awaitPrinted("game: pay false {\"channel\":\"WECHAT\",\"cpId\":\"WA00000001\",\"payAmountCent\":6}");
        // A failed payment sends no payment event to tracking.
        assertFalse(logged("Tracking", "payment"));
    }

    @Test
    public void weChatNotInstalledShowsTheMessageWithoutAnOrder() throws Exception {
        // WeChatHost.install is not called here, so the WeChat app is absent.
        enterGame();
        SdkTool.sendMessagePay(600, CP_ID, "60点券");
        GameHarness.idle();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // The cpId is the game's own quoted CP_ID rather than a WA order id, showing that no order
        // was created.
        game.awaitPrinted("game: pay false {\"channel\":\"WECHAT\",\"cpId\":" + JSONObject.quote(CP_ID) + ",\"payAmountCent\":6}");
    }

    @Test
    public void productOutsideTheInventorySendsNothing() throws Exception {
        WeChatHost.install();
        enterGame();
        // ddt_unknown is not among the three loaded products.
        SdkTool.sendMessagePay(600, "{\"productId\":\"ddt_unknown\",\"orderId\":\"cp-2\"}", "x");
        GameHarness.idle();
        assertTrue(logged("SDKHelper", "ddt_unknown Item not defined"));
        // No pay request reached the WeChat SDK.
        assertFalse(logged("MicroMsg.SDK.WXApiImplV10", "sendReq"));
    }

    @Test
    public void returningToTheGameWithoutAnAnswerCancels() throws Exception {
        payThroughWeChat(600);
        // Pausing and resuming MainActivity with no WeChat answer counts as a cancel.
        game.mainController.pause().resume();
        assertTrue(logged("pay", "Pay onCancel !"));
        assertFalse(game.printed().contains("game: pay"));
    }

    @Test
    public void payInitialisationReportsTheFirstOutcomeOnce() throws Exception {
        game.launchAndAgree();
        // A one-element array so the anonymous callback can increment a counter the test then
        // reads.
        int[] outcomes = new int[1];
        WAPayProxy.initialize(game.main, new WACallback<WAResult>() {
            @Override
            public void onSuccess(int code, String message, WAResult result) {
                outcomes[0]++;
            }

            @Override
            public void onCancel() {
                outcomes[0]++;
            }

            @Override
            public void onError(int code, String message, WAResult result, Throwable throwable) {
                outcomes[0]++;
            }
        });
        // Exactly one callback must have fired by the time initialize returns, with no looper
        // idling in between.
        assertEquals(1, outcomes[0]);
    }
}
