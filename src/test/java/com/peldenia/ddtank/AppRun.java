package com.peldenia.ddtank;

import com.wa.sdk.wa.user.cn.CNAgreementDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric (its host here) as the launcher does, with the WA server
 * stand-in running, and prints what the screen shows. Not a test: the README's start command
 * runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        GameHarness game = new GameHarness();
        try {
            MainActivity main = game.launch();
            System.out.println("=== " + main.getClass().getName() + " ===");
            System.out.print(GameHarness.screen(main.getWindow().getDecorView()));
            GameHarness.Screen<CNAgreementDialogActivity> agreement = game.next(CNAgreementDialogActivity.class);
            System.out.println("=== on top: " + agreement.activity.getTitle() + " ===");
            System.out.print(GameHarness.screen(agreement.activity.getWindow().getDecorView()));
        } finally {
            game.close();
        }
    }
}
