/*
 * Checks the Java side that the game's native code calls through AppJniHelper, SdkTool and
 * TrackManager, each test on a fresh GameHarness. Most tests launch MainActivity first. Results
 * are read from Robolectric shadows: dialogs, started intents, DownloadManager requests, alarms,
 * logs, and what the game prints to System.out. started and logged search those records. NoExit
 * turns System.exit into a SecurityException so the exit path can be checked without ending the
 * test JVM.
 */
package com.peldenia.ddtank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;

import com.fenvotix.gamesdk.SdkHelper;
import com.fenvotix.gamesdk.SdkTool;
import com.fenvotix.gamesdk.TrackManager;
import com.peldenia.sdk.utils.CacheUtils;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import org.cocos2dx.lib.Cocos2dxHelper;
import utils.common.AppHelper;
import utils.common.AppJniHelper;
import utils.common.CrashActivity;

/** The Java calls the game's native code makes, with MainActivity running. */
@RunWith(RobolectricTestRunner.class)
public class ShellBridgesTest {
    private GameHarness game;
    private Context app;

    @Before
    public void setUp() throws Exception {
        game = new GameHarness();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        game.close();
    }

    /**
     * Reports whether any log line under the tag contains the text.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** The next activity started with the action, skipping others. */
    private static Intent started(String action) {
        // Consumes started activities in order until one has the action. Skipped intents are
        // dropped, and null means none matched.
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void loadingShowsOnceAndCloses() {
        game.launch();
        // The dialog is shown on the main looper, so the test idles before looking it up.
        AppJniHelper.showLoading(true);
        GameHarness.idle();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("弹弹堂", shadowOf(loading).getTitle().toString());
        // A second loading request while the dialog is showing must not create another dialog.
        SdkTool.doLoading();
        GameHarness.idle();
        assertTrue(loading == ShadowDialog.getLatestDialog());
        AppJniHelper.showLoading(false);
        GameHarness.idle();
        assertFalse(loading.isShowing());
    }

    /** Stops System.exit, which the game's exit calls, so that the test JVM lives on. */
    @SuppressWarnings("removal")
    private static class NoExit extends SecurityManager {
        /**
         * Allows every other permission so that only exiting is blocked.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The status goes into the message so the test can check that the game exits with 0.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void exitAsksThenCancelKeepsAndConfirmEndsTheGame() {
        game.launch();
        AppJniHelper.exitGame();
        GameHarness.idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(confirm).getMessage().toString());
        // The negative button keeps the game running.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameHarness.idle();
        assertFalse(game.main.isFinishing());

        AppJniHelper.exitGame();
        GameHarness.idle();
        SecurityManager previous = System.getSecurityManager();
        // Installed only around the confirming click and restored in finally, so other tests can
        // still exit normally.
        System.setSecurityManager(new NoExit());
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            GameHarness.idle();
            fail("the game did not exit");
        } catch (RuntimeException expected) {
            Throwable cause = expected;
            // The SecurityException may arrive wrapped by the click or looper code, so the loop
            // walks down the cause chain to it.
            while (!(cause instanceof SecurityException) && cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertEquals("exit 0", cause.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // MainActivity was told to finish before System.exit was called.
        assertTrue(game.main.isFinishing());
    }

    @Test
    public void libraryUpdateIsCopiedSavedAndLoadedOnTheNextStart() throws Exception {
        game.launch();
        File original = new File(app.getCacheDir(), "libddtank.so");
        // Needs a built libddtank.so under target/native.
        Files.copy(new File("target/native/libddtank.so").toPath(), original.toPath());
        // The version is appended to the file name: version 102 saves as libddtank102.so under
        // mylib.
        AppJniHelper.updateCLib(original.getAbsolutePath(), "102");
        File updated = new File(Cocos2dxHelper.getCocos2dxWritablePath() + "/mylib/libddtank102.so");
        assertTrue(updated.isFile());
        // The library is moved, not copied, so the source file is gone.
        assertFalse(original.exists());
        assertEquals(updated.getPath(), new File(AppHelper.getInstance().getClibPath(app)).getPath());
        // A scheduled alarm is expected alongside MainActivity finishing.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertTrue(game.main.isFinishing());
        // A new MainActivity starts with the saved library path, and native callbacks still reach
        // the game.
        game.launch();
        com.fenvotix.gamesdk.JniCallback.nativeLogoutCallback(false);
        assertTrue(game.printed().contains("game: logout false"));
    }

    @Test
    public void apkIsInstalledDownloadedAndUninstalledAfterADownload() {
        game.launch();
        AppJniHelper.installApk("/sdcard/ddtank.apk");
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file:///sdcard/ddtank.apk", install.getDataString());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first download gets id 0, which counts as no download, so no uninstall is started.
        AppJniHelper.downloadAndUninstall("http://127.0.0.1:18080/ddtank.apk");
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertNull("download id 0 is no download", started(Intent.ACTION_DELETE));
        AppJniHelper.downloadAndUninstall("http://127.0.0.1:18080/ddtank.apk");
        assertEquals(2, shadowOf(dm).getRequestCount());
        // Once a real download id exists, an uninstall intent for the app's own package follows.
        Intent uninstall = started(Intent.ACTION_DELETE);
        assertEquals("package:com.jalleza.marweetaptap", uninstall.getDataString());
    }

    @Test
    public void webPageDeviceAndPackageInfo() throws Exception {
        game.launch();
        AppJniHelper.viewWebPage("https://ddtank.example/news");
        Intent view = started(Intent.ACTION_VIEW);
        assertEquals("https://ddtank.example/news", view.getDataString());
        // getMacID returns the ANDROID_ID from secure settings.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", AppJniHelper.getMacID());
        assertEquals("com.jalleza.marweetaptap", AppJniHelper.getPackageName());
        byte[] cert = {1, 2, 3, 4};
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(cert)};
        StringBuilder md5 = new StringBuilder();
        // The expected value is the MD5 of the signature bytes in lowercase hex, two digits per
        // byte. The & 0xff keeps negative bytes from sign-extending.
        for (byte b : MessageDigest.getInstance("MD5").digest(cert)) {
            md5.append(String.format("%02x", b & 0xff));
        }
        assertEquals(md5.toString(), AppJniHelper.getSignMd5Str());
    }

    @Test
    public void crashesOpenTheCrashScreenWhichUploadsLogsAndRestarts() {
        game.launch();
        AppJniHelper.setLogUploadUrl("http://127.0.0.1:18080/v1/crash_log.do");
        // The native crash path starts CrashActivity from MainActivity, carrying the upload URL
        // set just before.
        AppJniHelper.onNativeCrashed();
        Intent nativeCrash = shadowOf(game.main).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), nativeCrash.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/v1/crash_log.do", nativeCrash.getStringExtra("url"));

        // The uncaught-exception handler starts CrashActivity through the application context
        // instead of MainActivity.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent javaCrash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), javaCrash.getComponent().getClassName());
        CrashActivity crash = Robolectric.buildActivity(CrashActivity.class, javaCrash).setup().get();
        // The crash screen uploads the log to the local server, then shows how many reports it
        // sent.
        GameHarness.await(() -> game.server.getCrashLogs().size() == 1);
        GameHarness.await(() -> GameHarness.screen(crash.getWindow().getDecorView()).contains("已上传 1 份错误报告"));
        GameHarness.click(crash, "重新启动游戏");
        Intent restart = shadowOf(crash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(crash.isFinishing());
    }

    @Test
    public void luaCallsReachTheEngineOnlyAfterInit() {
        // Before launch, Lua calls must print nothing.
        AppJniHelper.callLua("onPush", "before");
        assertFalse(game.printed().contains("lua"));
        game.launch();
        AppJniHelper.call(7);
        AppJniHelper.callLua("onPush", "hello");
        assertTrue(game.printed().contains("game: lua function 7 test javaluabridge"));
        assertTrue(game.printed().contains("game: lua global onPush hello"));
    }

    @Test
    public void analyticsReachTheTrackers() {
        game.launch();
        // SetAccount is expected in both the TrackManager log and the TraceData log.
        TrackManager.send("BD,TD", "SetAccount", "{\"accountId\":\"a1\"}");
        assertTrue(logged("TrackManager", "APPSFLYER send SetAccount"));
        assertTrue(logged("TraceData", "name = SetAccount"));
        SdkTool.doSdkTrackEvent("BD,TD", "missionFailed", "{\"missionId\":\"m1\"}");
        assertTrue(logged("TrackManager", "APPSFLYER send missionFailed"));
        // missionFailed, sent through SdkTool.doSdkTrackEvent, shows up in the TrackManager log
        // but not in TraceData.
        assertFalse(logged("TraceData", "name = missionFailed"));
        SdkHelper.setRegisterWithAccountID("10001");
        SdkHelper.setLoginSuccessBusiness("10001");
        SdkHelper.setTeaAgentUpdateLevel(30);
        assertTrue(logged("Tracking", "register 10001"));
        assertTrue(logged("Tracking", "login 10001"));
        assertTrue(logged("AppLog", "event register method=wingsdk success=true"));
        assertTrue(logged("AppLog", "setUserUniqueID 10001"));
        assertTrue(logged("AppLog", "event update_level level=30"));
    }

    @Test
    public void dataCleaningEmptiesTheFoldersAndCacheUtilsKeepsData() throws Exception {
        game.launch();
        // Session data and the stored server value are written before cleaning so the test can see
        // they are gone afterwards.
        assertTrue(CacheUtils.writeFile(app, "session-data"));
        assertTrue(CacheUtils.storeSes(app, "s1", "server"));
        assertEquals("session-data", CacheUtils.readFile(app));
        assertEquals("s1", CacheUtils.getSes(app, "server"));
        assertTrue(CacheUtils.checkExist(app));
        File files = new File(app.getFilesDir(), "saves/slot1.dat");
        files.getParentFile().mkdirs();
        Files.write(files.toPath(), new byte[]{1});
        Files.write(new File(app.getCacheDir(), "c.tmp").toPath(), new byte[]{1});
        File db = app.getDatabasePath("game.db");
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), new byte[]{1});
        // Expected to empty the files, cache and database folders; readFile then returns an empty
        // string.
        AppHelper.getInstance().cleanAllData(app);
        assertEquals("", CacheUtils.readFile(app));
        assertEquals(0, app.getFilesDir().list().length);
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(0, db.getParentFile().list().length);
    }
}
