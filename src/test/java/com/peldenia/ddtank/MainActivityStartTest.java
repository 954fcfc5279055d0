/*
 * Checks that MainActivity starts from the launcher intent and shows the game surface. It then
 * checks that the first screen opened for a result is the privacy agreement, with the privacy
 * policy and the agree button.
 */
package com.peldenia.ddtank;

import static org.junit.Assert.assertTrue;

import com.fenvotix.gamesdk.JniCallback;
import com.wa.sdk.wa.user.cn.CNAgreementDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    private GameHarness game;

    @Before
    public void setUp() throws Exception {
        game = new GameHarness();
    }

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void startsFromLauncherAndShowsPrivacyAgreement() {
        MainActivity main = game.launch();
        assertTrue(GameHarness.screen(main.getWindow().getDecorView()).contains("game surface"));
        // Calls the callback as native code would; the game then prints "game: logout true" to the
        // captured System.out.
        JniCallback.nativeLogoutCallback(true);
        assertTrue(game.printed().contains("game: logout true"));

        GameHarness.Screen<CNAgreementDialogActivity> agreement = game.next(CNAgreementDialogActivity.class);
        String screen = GameHarness.screen(agreement.activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("《隐私政策》") && screen.contains("[button] 同意"));
    }
}
