/*
 * Robolectric tests that drive the game's SDK entry points through a GameHarness. The harness
 * launches the game activity, steps through the SDK screens and runs a server the tests can stop
 * or configure. Each test checks what becomes visible: lines the game prints, log entries under
 * the service tags, dialogs shown, and WASdkProperties state. The static loginForm and login
 * helpers are shared, so any test can reach a logged-in state before doing its own work.
 */
package com.fenvotix.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import com.jalleza.marweetaptap.R;
import com.peldenia.ddtank.GameHarness;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.WAPayProxy;
import com.wa.sdk.wa.user.cn.CNAgreementDialogActivity;
import com.wa.sdk.wa.user.cn.CNUserDialogActivity;
import com.wa.sdk.wa.user.cn.LoginSuccessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import utils.common.ApsTool;

/** Start-up, login, logout, user center and customer service, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private GameHarness game;

    @Before
    public void setUp() throws Exception {
        // Each test builds its own harness, and tearDown closes it even when the test fails.
        game = new GameHarness();
    }

    @After
    public void tearDown() {
        game.close();
    }

    private static boolean logged(String tag, String text) {
        return times(tag, text) > 0;
    }

    private static long times(String tag, String text) {
        // Counts the log entries of the tag whose message contains the text, so an assertion can
        // require exactly one init line rather than just any.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    /** Logs in through the game's login call with the WA login form. */
    static GameHarness.Screen<CNUserDialogActivity> loginForm(GameHarness game, String account, String password) {
        SdkTool.sendMessageLogin();
        GameHarness.Screen<CNUserDialogActivity> form = game.next(CNUserDialogActivity.class);
        GameHarness.type(form.activity, "账号", account);
        GameHarness.type(form.activity, "密码", password);
        // The form is returned without handing back its result, so the caller decides when: login
        // returns it at once, while the certification failure test first stops the server.
        GameHarness.click(form.activity, "登录");
        return form;
    }

    public static void login(GameHarness game) {
        // The login counts as done only once the game prints "login true" for user 10001.
        loginForm(game, "player1", "secret123").returnResult();
        game.awaitPrinted("game: login true 10001 ");
    }

    @Test
    public void agreeingInitialisesTheSdk() {
        game.launchAndAgree();
        // A count of exactly one per tag shows that agreeing started each service once, with the
        // key and id from Constants.
        assertEquals(1, times("Tracking", "init appKey=" + Constants.APP_KEY));
        assertEquals(1, times("AppLog", "init appId=" + Constants.APP_ID));
        // The kefu flag comes from the online parameters served at start-up; 1 is the value when
        // setOpenKefu was not called.
        assertEquals(1, com.wa.sdk.wa.core.WASdkOnlineParameter.getInstance().getClientParameter().getIsOpenKefu());
        assertTrue(WAPayProxy.isPayServiceAvailable(game.main));
        assertTrue(logged("AIHelp", "init appKey=ddtank_aihelp_key"));
    }

    @Test
    public void refusingTheAgreementClosesTheGame() {
        game.launch();
        GameHarness.Screen<CNAgreementDialogActivity> agreement = game.next(CNAgreementDialogActivity.class);
        GameHarness.click(agreement.activity, "不同意");
        agreement.returnResult();
        assertTrue(game.main.isFinishing());
        // Splitting on the message gives one more piece than there are occurrences: "a 用户拒绝协议 b"
        // gives 2 pieces, so the count is 1. This only holds when text follows the last
        // occurrence, since String.split drops trailing empty pieces.
        assertEquals(1, game.printed().split("用户拒绝协议").length - 1);
        // Neither service may start at all after a refusal, so any init line under these tags
        // fails the test.
        assertFalse(logged("Tracking", "init"));
        assertFalse(logged("AppLog", "init"));
        assertFalse(WAPayProxy.isPayServiceAvailable(game.main));
    }

    @Test
    public void secondStartSkipsTheAgreement() {
        game.launchAndAgree();
        // The second launch runs in the same harness, so the agreement accepted on the first
        // launch is remembered.
        game.launch();
        GameHarness.Screen<CNAgreementDialogActivity> again = game.next(CNAgreementDialogActivity.class);
        // The agreement screen still opens but finishes by itself, and it has no agree button.
        assertTrue(again.activity.isFinishing());
        assertNull(GameHarness.find(again.activity.getWindow().getDecorView(), "同意"));
    }

    @Test
    public void loginReachesTheGameWithCertification() {
        game.launchAndAgree();
        login(game);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginSuccessDialog);
        // After login, APS_INFO holds the certification JSON the game reads, here with
        // verify_status and age both 0.
        assertEquals("{\"verify_status\":0,\"age\":0}", ApsTool.APS_INFO);
        assertTrue(WASdkProperties.getInstance().isLogin());
    }

    @Test
    public void failedCertificationTellsTheGameTheLoginFailed() {
        game.launchAndAgree();
        GameHarness.Screen<CNUserDialogActivity> form = loginForm(game, "player1", "secret123");
        // Stopping the server only after the form has finished lets the login succeed while the
        // certification query that follows fails.
        GameHarness.await(form.activity::isFinishing);
        game.server.stop();
        form.returnResult();
        game.awaitPrinted("game: login false 10001 ");
        assertFalse(game.printed().contains("game: login true"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        game.launchAndAgree();
        GameHarness.Screen<CNUserDialogActivity> form = loginForm(game, "player1", "wrong");
        // The form stays open and shows the server's error text, and the game is told nothing
        // about the attempt.
        GameHarness.await(() -> GameHarness.find(form.activity.getWindow().getDecorView(), "账号或密码错误") != null);
        assertFalse(form.activity.isFinishing());
        assertFalse(game.printed().contains("game: login"));
    }

    @Test
    public void loginFormSignsInWithAValidateCodeAndResetsThePassword() {
        game.launchAndAgree();
        SdkTool.sendMessageLogin();
        GameHarness.Screen<CNUserDialogActivity> form = game.next(CNUserDialogActivity.class);
        GameHarness.type(form.activity, "账号", "13800000002");
        GameHarness.click(form.activity, "获取验证码");
        // lastCode returns the code the server issued to that number; waiting until it is non-null
        // waits for the code request to arrive.
        GameHarness.await(() -> game.lastCode("13800000002") != null);
        GameHarness.type(form.activity, "验证码", game.lastCode("13800000002"));
        GameHarness.click(form.activity, "登录");
        form.returnResult();
        game.awaitPrinted("game: login true 10002 ");

        // Logging out and then in again brings the form back instead of signing in with the cached
        // token.
        SdkTool.sendMessageLogout();
        SdkTool.sendMessageLogin();
        CNUserDialogActivity reset = game.next(CNUserDialogActivity.class).activity;
        GameHarness.click(reset, "忘记密码");
        GameHarness.type(reset, "手机号", "13800000002");
        // 000000 was not issued, so the reset must be refused with an error before a real code is
        // requested.
        GameHarness.type(reset, "验证码", "000000");
        GameHarness.type(reset, "新密码", "fresh321");
        GameHarness.click(reset, "重置密码");
        GameHarness.await(() -> GameHarness.find(reset.getWindow().getDecorView(), "验证码错误") != null);
        GameHarness.click(reset, "获取验证码");
        GameHarness.await(() -> GameHarness.find(reset.getWindow().getDecorView(), "验证码已发送") != null);
        GameHarness.type(reset, "验证码", game.lastCode("13800000002"));
        GameHarness.click(reset, "重置密码");
        GameHarness.await(() -> GameHarness.find(reset.getWindow().getDecorView(), "密码修改成功") != null);
        GameHarness.type(reset, "账号", "player2");
        GameHarness.type(reset, "密码", "pass456");
        GameHarness.click(reset, "登录");
        GameHarness.await(() -> GameHarness.find(reset.getWindow().getDecorView(), "账号或密码错误") != null);
        // Only the password changes between the failed and the successful attempt; the account
        // field still reads player2.
        GameHarness.type(reset, "密码", "fresh321");
        GameHarness.click(reset, "登录");
        // The form finishing marks the successful sign-in with the new password.
        GameHarness.await(reset::isFinishing);
    }

    @Test
    public void cachedTokenSignsInWithoutTheForm() {
        game.launchAndAgree();
        login(game);
        SdkTool.sendMessageLogin();
        GameHarness.Screen<CNUserDialogActivity> dialog = game.next(CNUserDialogActivity.class);
        // Having no password field shows that the dialog signs in with the cached token instead of
        // showing the form.
        assertNull(GameHarness.find(dialog.activity.getWindow().getDecorView(), "密码"));
        dialog.returnResult();
        // More than two pieces means "login true 10001" was printed at least twice, once for each
        // login: two occurrences with text after them split into 3 pieces.
        GameHarness.await(() -> game.printed().split("game: login true 10001").length > 2);
    }

    @Test
    public void logoutClearsTheLoginAndTheNextLoginAsksAgain() {
        game.launchAndAgree();
        login(game);
        SdkTool.sendMessageLogout();
        game.awaitPrinted("game: logout true");
        assertFalse(WASdkProperties.getInstance().isLogin());
        // After logout the user id reads "-1", and the AppLog tag must show the unique id set back
        // to null.
        assertEquals("-1", WASdkProperties.getInstance().getUserId());
        assertTrue(logged("AppLog", "setUserUniqueID null"));
        SdkTool.sendMessageLogin();
        CNUserDialogActivity dialog = game.next(CNUserDialogActivity.class).activity;
        assertNotNull(GameHarness.find(dialog.getWindow().getDecorView(), "密码"));
    }

    @Test
    public void userCenterShowsTheUserAndLogsOut() {
        game.launchAndAgree();
        login(game);
        SdkTool.sendMessageGotoGame("{\"roleId\":\"r1\",\"roleLevel\":\"12\",\"serverId\":\"s1\",\"uid\":\"10001\"}");
        SdkTool.sendMessageEnterPlatform();
        // idle runs pending main-looper work, so the dialog opened by EnterPlatform is showing
        // before it is looked up.
        GameHarness.idle();
        Dialog center = ShadowDialog.getLatestDialog();
        assertTrue(center instanceof UserCenterDialogV2 && center.isShowing());
        // The info button carries the logged-in user id 10001 and has a background drawable.
        assertEquals("ID: 10001", ((Button) center.findViewById(R.id.btnUserInfo)).getText().toString());
        assertNotNull(center.findViewById(R.id.btnUserInfo).getBackground());
        center.findViewById(R.id.btnClose).performClick();
        assertFalse(center.isShowing());
        // Reopening after closing checks that a second open works; the logout button then logs out
        // and closes the dialog.
        SdkTool.sendMessageEnterPlatform();
        GameHarness.idle();
        center = ShadowDialog.getLatestDialog();
        center.findViewById(R.id.btnLogout).performClick();
        game.awaitPrinted("game: logout true");
        assertFalse(center.isShowing());
    }

    @Test
    public void customerServiceFollowsTheOnlineParameter() {
        // The flag is set before launch, so the online parameters fetched at start-up carry 2.
        game.server.setOpenKefu(2);
        game.launchAndAgree();
        login(game);
        assertEquals("open", SdkHelper.isOpenAiHelp());
        SdkHelper.showAIHelp();
        assertTrue(logged("AIHelp", "open conversation {intent=HUMAN_SUPPORT"));
        // The conversation carries the logged-in WA user id 10001 as custom data.
        assertTrue(logged("AIHelp", "customData={\"WAUserId\":\"10001\""));
    }
}
