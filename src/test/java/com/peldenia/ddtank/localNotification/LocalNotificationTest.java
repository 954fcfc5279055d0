/*
 * Checks under Robolectric how LocalNotificationHelper and ActionService handle local
 * notifications. Alarms are scheduled through AlarmManager, and their PendingIntents start
 * ActionService with the id, title, message, sound and repeat flags as extras. Setting the same id
 * again replaces the earlier alarm, and cancelling clears alarms and shown notifications, even
 * across an app reset. The service posts a notification only once the game is marked as out of the
 * foreground; it then drops a one-shot alarm and keeps a repeating one. Each test launches a fresh
 * GameHarness in setUp, closes it in tearDown and reads alarm state back from the
 * ShadowAlarmManager.
 */
package com.peldenia.ddtank.localNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.peldenia.ddtank.GameHarness;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The game's local notifications: alarms, their service, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private GameHarness game;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        game = new GameHarness();
        game.launch();
        Context app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        game.close();
    }

    /**
     * Gets back the intent an alarm will fire by reading the intent Robolectric saved when the
     * PendingIntent was built, through the PendingIntent's shadow.
     */
    private static Intent serviceIntent(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void alarmsAreSetOnceAndRepeatingWithTheirExtrasThenCancelled() {
        LocalNotificationHelper.addAlarmService(1, "体力已满", "快回来战斗", 2000000000, false, 0, true);
        LocalNotificationHelper.addAlarmService(2, "每日签到", "签到领奖励", 2000000100, true, 86400, false);
        List<ShadowAlarmManager.ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, set.size());
        // The shadow's list order is not relied on: the alarm with a zero interval is taken as the
        // one-shot alarm and the other as the daily one.
        ShadowAlarmManager.ScheduledAlarm once = set.get(0).getIntervalMs() == 0 ? set.get(0) : set.get(1);
        ShadowAlarmManager.ScheduledAlarm daily = once == set.get(0) ? set.get(1) : set.get(0);
        // The trigger time is passed in seconds and scheduled in milliseconds, so 2000000000 s
        // becomes 2000000000000 ms. The long literal keeps that product from overflowing int.
        assertEquals(2000000000 * 1000L, once.getTriggerAtMs());
        // The repeat interval is also converted from seconds to milliseconds: 86400 s, one day,
        // gives 86400000 ms.
        assertEquals(86400 * 1000L, daily.getIntervalMs());
        Intent intent = serviceIntent(once);
        assertEquals(ActionService.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("LocalNotificationId", 0));
        assertEquals("体力已满", intent.getStringExtra("LocalNotificationTitle"));
        assertEquals("快回来战斗", intent.getStringExtra("LocalNotificationMessage"));
        assertTrue(intent.getBooleanExtra("LocalNotificationPlaySound", false));
        assertTrue(serviceIntent(daily).getBooleanExtra("LocalNotificationRepeat", false));

        // A notification posted directly, with id 7 that matches no alarm, shows that cancel-all
        // also clears notifications already on screen, not only pending alarms.
        notifications.notify(7, new Notification());
        LocalNotificationHelper.cancleAllAlarmServices();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void anAlarmSetAgainCarriesItsNewText() {
        LocalNotificationHelper.addAlarmService(5, "体力已满", "快回来战斗", 2000000000, false, 0, false);
        // The same id 5 is set again with new text. Only one alarm may remain, and its intent must
        // carry the second title and message, so the old extras must not survive.
        LocalNotificationHelper.addAlarmService(5, "每日签到", "签到领奖励", 2000000100, false, 0, false);
        List<ShadowAlarmManager.ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, set.size());
        assertEquals("每日签到", serviceIntent(set.get(0)).getStringExtra("LocalNotificationTitle"));
        assertEquals("签到领奖励", serviceIntent(set.get(0)).getStringExtra("LocalNotificationMessage"));
    }

    @Test
    public void alarmsSetBeforeARestartAreCancelled() throws Exception {
        LocalNotificationHelper.addAlarmService(6, "每日签到", "签到领奖励", 2000000000, true, 86400, false);
        // The app is reset and relaunched before cancelling, so the check passes only if
        // cancel-all still reaches the alarm set before the reset.
        GameHarness.resetApp();
        game.launch();
        LocalNotificationHelper.cancleAllAlarmServices();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void serviceNotifiesOnlyInTheBackgroundAndEndsAOneShotAlarm() {
        LocalNotificationHelper.addAlarmService(3, "体力已满", "快回来战斗", 2000000000, false, 0, false);
        Intent intent = serviceIntent(shadowOf(alarms).getScheduledAlarms().get(0));
        ActionService service = Robolectric.buildService(ActionService.class, intent).create().get();

        // Right after launch the game has not been marked as out of the foreground, and handling
        // the alarm posts nothing.
        service.onHandleIntent(intent);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        LocalNotificationHelper.setIsEnterForeground(false);
        service.onHandleIntent(intent);
        // The posted notification uses the alarm's id, 3, and the title and message from the
        // intent extras.
        Notification shown = shadowOf(notifications).getNotification(3);
        assertEquals("体力已满", shadowOf(shown).getContentTitle().toString());
        assertEquals("快回来战斗", shadowOf(shown).getContentText().toString());
        // Once the one-shot alarm has fired it is no longer scheduled.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void serviceKeepsARepeatingAlarm() {
        LocalNotificationHelper.addAlarmService(4, "每日签到", "签到领奖励", 2000000000, true, 86400, false);
        Intent intent = serviceIntent(shadowOf(alarms).getScheduledAlarms().get(0));
        LocalNotificationHelper.setIsEnterForeground(false);
        Robolectric.buildService(ActionService.class, intent).create().get().onHandleIntent(intent);
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
        // After firing, the repeating alarm stays scheduled, unlike the one-shot alarm in the test
        // above.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}
