/*
 * Exercises WAUserProxy's account features for the WINGA platform end to end. Each test launches
 * the game, accepts its agreement and logs in as user 10001 through AccountJobsTest.login. It then
 * drives CNUserDialogActivity with GameHarness by typing into and clicking labelled views. Results
 * arrive on SDK callbacks, so each one is caught in an Outcome and waited for with
 * GameHarness.await. The WeChat flows install the WeChat package and fake WeChat's server through
 * WeChatHost. They then answer the auth request the app started with a SendAuth.Resp built from
 * that request.
 */
package com.wa.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenvotix.gamesdk.AccountJobsTest;
import com.jalleza.marweetaptap.wxapi.WXEntryActivity;
import com.peldenia.ddtank.GameHarness;
import com.peldenia.ddtank.WeChatHost;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUserCenterResult;
import com.wa.sdk.wa.user.cn.CNUserDialogActivity;
import com.wa.sdk.wa.user.cn.CNUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The SDK's account calls for the WINGA platform, through WAUserProxy, logged in first. */
@RunWith(RobolectricTestRunner.class)
public class UserProxyJobsTest {
    private GameHarness game;

    @Before
    public void setUp() throws Exception {
        game = new GameHarness();
        game.launchAndAgree();
        AccountJobsTest.login(game);
    }

    @After
    public void tearDown() {
        game.close();
    }

    /** Records what reached a callback. */
    static class Outcome<T> implements WACallback<T> {
        /**
         * The fields are volatile because callbacks may arrive on a thread other than the test's,
         * and the test polls them in await.
         */
        volatile String what;
        volatile T result;
        volatile int code;
        volatile String message;

        @Override
        public void onSuccess(int code, String message, T result) {
            this.code = code;
            this.message = message;
            this.result = result;
            // what is written last, so once await sees it non-null, code, message and result are
            // already visible.
            what = "success";
        }

        @Override
        public void onCancel() {
            what = "cancel";
        }

        @Override
        public void onError(int code, String message, T result, Throwable throwable) {
            this.code = code;
            this.message = message;
            // onError leaves result untouched, so an error outcome keeps result as null.
            what = "error";
        }

        Outcome<T> await() {
            // Returns as soon as any callback has fired. onCancel sets only what, so code, message
            // and result keep their defaults in that case.
            GameHarness.await(() -> what != null);
            return this;
        }
    }

    /** The account dialog's and binding's callbacks. */
    static class AccountOutcome extends Outcome<WAResult> implements WAAccountCallback, WABindCallback {
    }

    /**
     * Builds a successful auth answer whose state echoes the _wxapi_sendauth_req_state extra that
     * the SDK put in its request. WeChatHost's faked server turns the code into the openid
     * "openid-" + code, and answers a code starting with "bad" with an error body.
     */
    private SendAuth.Resp authAnswer(Intent request, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = request.getStringExtra("_wxapi_sendauth_req_state");
        return resp;
    }

    @Test
    public void accountSwitchLogsOutAndLogsInAgain() {
        assertTrue(WAUserProxy.canOpenAccountSwitch());
        Outcome<WALoginResult> outcome = new Outcome<>();
        WAUserProxy.openAccountSwitchManager(game.main, outcome);
        // Opening the switch manager logs the current user out at once, before any new login is
        // made.
        assertFalse(WASdkProperties.getInstance().isLogin());
        GameHarness.Screen<CNUserDialogActivity> form = game.next(CNUserDialogActivity.class);
        GameHarness.type(form.activity, "账号", "player2");
        GameHarness.type(form.activity, "密码", "pass456");
        GameHarness.click(form.activity, "登录");
        form.returnResult();
        // Signing in as player2 must give user 10002.
        assertEquals("10002", outcome.await().result.getUserId());
    }

    @Test
    public void accountManagerBindsMobileAndChangesPassword() {
        assertTrue(WAUserProxy.canOpenAccountManager());
        AccountOutcome outcome = new AccountOutcome();
        WAUserProxy.openAccountManager(game.main, outcome);
        GameHarness.Screen<CNUserDialogActivity> dialog = game.next(CNUserDialogActivity.class);
        assertTrue(GameHarness.screen(dialog.activity.getWindow().getDecorView()).contains("账号ID: 10001"));
        GameHarness.type(dialog.activity, "手机号", "13900000001");
        GameHarness.click(dialog.activity, "获取验证码");
        // The SMS code is read from the harness once it has been recorded for this number.
        GameHarness.await(() -> game.lastCode("13900000001") != null);
        GameHarness.type(dialog.activity, "验证码", game.lastCode("13900000001"));
        GameHarness.click(dialog.activity, "绑定手机");
        GameHarness.await(() -> GameHarness.find(dialog.activity.getWindow().getDecorView(), "手机绑定成功") != null);
        String first = game.lastCode("13900000001");
        // A second code is requested for the password change. The test waits for the sent notice
        // before reading lastCode, so the newer code is the one typed in.
        GameHarness.click(dialog.activity, "获取验证码");
        GameHarness.await(() -> GameHarness.find(dialog.activity.getWindow().getDecorView(), "验证码已发送") != null);
        GameHarness.type(dialog.activity, "验证码", game.lastCode("13900000001"));
        GameHarness.type(dialog.activity, "新密码", "newpass789");
        GameHarness.click(dialog.activity, "修改密码");
        GameHarness.await(() -> GameHarness.find(dialog.activity.getWindow().getDecorView(), "密码修改成功") != null);
        GameHarness.click(dialog.activity, "关闭");
        dialog.returnResult();
        assertEquals("success", outcome.await().what);

        Outcome<WAResult<String>> newPassword = new Outcome<>();
        // After the change, the new password must sign in and the old one must be refused with the
        // server's wrong-credentials message.
        CNUserManager.getInstance().signIn("player1", "newpass789", null, false, newPassword);
        assertEquals("success", newPassword.await().what);
        Outcome<WAResult<String>> oldPassword = new Outcome<>();
        CNUserManager.getInstance().signIn("player1", "secret123", null, false, oldPassword);
        assertEquals("账号或密码错误", oldPassword.await().message);

        WAUserProxy.openAccountCenter(game.main, new AccountOutcome());
        assertTrue(GameHarness.screen(game.next(CNUserDialogActivity.class).activity.getWindow().getDecorView()).contains("修改密码"));
    }

    @Test
    public void realNameAuthIsCheckedByTheServer() {
        assertTrue(WAUserProxy.canOpenRealNameAuth(game.main));
        Outcome<WACertificationInfo> outcome = new Outcome<>();
        WAUserProxy.openRealNameAuthManager(game.main, outcome);
        GameHarness.Screen<CNUserDialogActivity> dialog = game.next(CNUserDialogActivity.class);
        GameHarness.type(dialog.activity, "真实姓名", "张三");
        // This ID number must be rejected as malformed. The next one differs only in its last
        // digit and must be accepted.
        GameHarness.type(dialog.activity, "身份证号", "110105199003071230");
        GameHarness.click(dialog.activity, "提交");
        GameHarness.await(() -> GameHarness.find(dialog.activity.getWindow().getDecorView(), "身份证号码格式错误") != null);
        GameHarness.type(dialog.activity, "身份证号", "110105199003071239");
        GameHarness.click(dialog.activity, "提交");
        dialog.returnResult();
        WACertificationInfo info = outcome.await().result;
        assertEquals(1, info.getUserRealNameStatus());
        // Only a lower bound is checked for the age.
        assertTrue(info.getAge() >= 36);
        // Once certified, the auth dialog is no longer offered, and querying the server returns
        // the same age.
        assertFalse(WAUserProxy.canOpenRealNameAuth(game.main));
        Outcome<WACertificationInfo> again = new Outcome<>();
        WAUserProxy.queryUserCertificationInfo(game.main, "WINGA", again);
        assertEquals(info.getAge(), again.await().result.getAge());
        Outcome<WALoginResult> guest = new Outcome<>();
        WAUserProxy.createNewAccount(guest);
        guest.await();
        // createNewAccount switches to a fresh uncertified guest, so real-name auth is offered
        // again.
        assertTrue("a new guest is not certified", WAUserProxy.canOpenRealNameAuth(game.main));
    }

    @Test
    public void weChatAccountBindsAndUnbinds() throws Exception {
        WeChatHost.install();
        WeChatHost.answerWeChatServer();
        AccountOutcome bound = new AccountOutcome();
        // The bind call starts WeChat's auth; idling lets the started intent be recorded, so
        // lastRequest can find it.
        WAUserProxy.bindingAccount(game.main, "WECHAT", "", bound);
        GameHarness.idle();
        WeChatHost.answer(WXEntryActivity.class, authAnswer(WeChatHost.lastRequest(), "c1"));
        assertEquals("success", bound.await().what);
        assertTrue(WAUserProxy.isBoundPlatformAccount());

        Outcome<WAAccountResult> accounts = new Outcome<>();
        WAUserProxy.queryBoundAccount(accounts);
        assertEquals("WECHAT", accounts.await().result.getAccounts().get(0).getPlatform());
        // The bound id is the openid that WeChatHost's server made from code c1.
        assertEquals("openid-c1", accounts.result.getAccounts().get(0).getId());

        Outcome<WAResult> unbound = new Outcome<>();
        WAUserProxy.unBindAccount("WECHAT", "openid-c1", unbound);
        assertEquals("success", unbound.await().what);
        assertFalse(WAUserProxy.isBoundPlatformAccount());
        Outcome<WAAccountResult> none = new Outcome<>();
        WAUserProxy.queryBoundAccount(none);
        assertTrue(none.await().result.getAccounts().isEmpty());
        Outcome<WAResult> twice = new Outcome<>();
        WAUserProxy.unBindAccount("WECHAT", "openid-c1", twice);
        // Unbinding the same account again is refused with the server's not-bound message.
        assertEquals("未绑定该账号", twice.await().message);
    }

    @Test
    public void newAccountIsANewGuest() {
        Outcome<WALoginResult> first = new Outcome<>();
        WAUserProxy.createNewAccount(first);
        String guest = first.await().result.getUserId();
        // createNewAccount gives a guest other than the logged-in 10001, and each call gives
        // another guest.
        assertNotEquals("10001", guest);
        assertEquals("GUEST", first.result.getPlatform());
        Outcome<WALoginResult> second = new Outcome<>();
        WAUserProxy.createNewAccount(second);
        assertNotEquals(guest, second.await().result.getUserId());
    }

    @Test
    public void noticesComeFromTheServerAndShowInADialog() {
        Outcome<WAUserCenterResult> data = new Outcome<>();
        WAUserProxy.getUserCenterNotice(data);
        // The first element of the first notice must match the notice text the server holds.
        assertEquals("停服维护公告", data.await().result.getNotices().get(0)[0]);
        Outcome<WAUserCenterResult> shown = new Outcome<>();
        WAUserProxy.showUserCenterNoticeUI(game.main, shown);
        shown.await();
        // showUserCenterNoticeUI shows the notices in an AlertDialog that is still open when its
        // callback fires.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refreshedTokenIsAcceptedAndTheStaleOneRefused() {
        String stale = CNUserManager.getInstance().getSession().getToken();
        Outcome<WALoginResult> refreshed = new Outcome<>();
        // Refreshing must give a new token and store it in the session. The fresh token then signs
        // in, while the stale one is refused with code 4010.
        CNUserManager.getInstance().refreshToken(refreshed);
        String fresh = refreshed.await().result.getToken();
        assertNotEquals(stale, fresh);
        assertEquals(fresh, CNUserManager.getInstance().getSession().getToken());
        Outcome<WAResult<String>> accepted = new Outcome<>();
        CNUserManager.getInstance().fastSignIn(fresh, accepted);
        assertEquals("success", accepted.await().what);
        Outcome<WAResult<String>> refused = new Outcome<>();
        CNUserManager.getInstance().fastSignIn(stale, refused);
        assertEquals(4010, refused.await().code);
    }

    @Test
    public void weChatLoginReachesAWeChatUser() throws Exception {
        WeChatHost.install();
        WeChatHost.answerWeChatServer();
        Outcome<WALoginResult> outcome = new Outcome<>();
        // A null extra does a plain WeChat login. The platform user id is the openid from code c2,
        // and the resulting new SDK user becomes current in WASdkProperties.
        WAUserProxy.login(game.main, "WECHAT", outcome, null);
        GameHarness.idle();
        WeChatHost.answer(WXEntryActivity.class, authAnswer(WeChatHost.lastRequest(), "c2"));
        WALoginResult result = outcome.await().result;
        assertEquals("WECHAT", result.getPlatform());
        assertEquals("openid-c2", result.getPlatformUserId());
        assertNotEquals("10001", result.getUserId());
        assertEquals(result.getUserId(), WASdkProperties.getInstance().getUserId());

        Outcome<WALoginResult> other = new Outcome<>();
        // mustAuth forces a new WeChat authorisation even though a WeChat login exists; code c3
        // gives another WeChat user.
        WAUserProxy.login(game.main, "WECHAT", other, "{\"mustAuth\":\"1\"}");
        GameHarness.idle();
        WeChatHost.answer(WXEntryActivity.class, authAnswer(WeChatHost.lastRequest(), "c3"));
        assertEquals("openid-c3", other.await().result.getPlatformUserId());
        assertNotEquals(result.getUserId(), other.result.getUserId());

        Outcome<WALoginResult> cached = new Outcome<>();
        // Without mustAuth, and with no idle or WeChat answer, login must complete from the stored
        // WeChat login and give c3's user again.
        WAUserProxy.login(game.main, "WECHAT", cached, null);
        assertEquals("openid-c3", cached.await().result.getPlatformUserId());
        assertEquals(other.result.getUserId(), cached.result.getUserId());

        // These are the SDK's login preferences. The stored platform refresh token shows which
        // WeChat login is kept.
        SharedPreferences prefs = game.main.getSharedPreferences("wa_sdk_login_config", Context.MODE_PRIVATE);
        Outcome<WALoginResult> badCode = new Outcome<>();
        WAUserProxy.login(game.main, "WECHAT", badCode, "{\"mustAuth\":\"1\"}");
        GameHarness.idle();
        // A bad code makes the token exchange fail, so login reports an error and c3's refresh
        // token stays stored.
        WeChatHost.answer(WXEntryActivity.class, authAnswer(WeChatHost.lastRequest(), "bad-c4"));
        assertEquals("error", badCode.await().what);
        assertEquals("refresh-c3", prefs.getString("wa_sdk_login_platform_refresh_token", ""));

        // The faked server's pattern strips "refresh-" and sees "bad-c3", so the refresh fails.
        // Login then reports an error and the planted token is left as it was.
        prefs.edit().putString("wa_sdk_login_platform_refresh_token", "refresh-bad-c3").commit();
        Outcome<WALoginResult> expired = new Outcome<>();
        WAUserProxy.login(game.main, "WECHAT", expired, null);
        assertEquals("error", expired.await().what);
        assertEquals("refresh-bad-c3", prefs.getString("wa_sdk_login_platform_refresh_token", ""));
    }
}
