/*
 * Lets tests run the app in Robolectric as a new process would. The constructor clears the SDK
 * singletons and restarts the Application, starts a local WAServer, and tees System.out into a
 * buffer. launch builds MainActivity from the launcher intent; next opens the activity
 * MainActivity started for a result; Screen.returnResult feeds that activity's result back to
 * MainActivity. click, type, find and screen locate views by their text or hint, while idle and
 * await pump the main looper. close must run after each test to restore System.out and stop the
 * server.
 */
package com.peldenia.ddtank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvotix.gamesdk.SdkHelper;
import com.fenvotix.gamesdk.SdkTool;
import com.wa.sdk.wa.core.WASdkOnlineParameter;
import com.wa.sdk.wa.user.cn.CNAgreementDialogActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import utils.common.AppHelper;
import utils.common.ApsTool;
import waserver.WAServer;

/**
 * Runs the game as its launcher starts it, against the WA server stand-in, and plays the player:
 * the screens the game opens for a result, clicks, typing, and what the game stand-in prints.
 */
public class GameHarness {
    /**
     * Started on WAServer.DEFAULT_PORT in the constructor and stopped in close.
     */
    public final WAServer server;
    /**
     * Both stay null until launch runs; next and Screen.returnResult read main and need launch to
     * have run first.
     */
    public MainActivity main;
    public ActivityController<MainActivity> mainController;
    /**
     * Receives a copy of every byte written to System.out while this harness is open; printed and
     * lastCode decode it.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Captured before the constructor replaces System.out so that close can put it back.
     */
    private final PrintStream originalOut = System.out;

    /** Singletons of the app: each test starts with none, then the application starts, as in a new process. */
    private static final String[] SINGLETONS = {
            "com.wa.sdk.core.WASdkProperties", "com.wa.sdk.wa.user.cn.CNUserManager",
            "com.wa.sdk.common.model.WACallbackManager", "com.wa.sdk.common.WANetworkManager",
            "com.wa.sdk.wa.core.WASdkOnlineParameter", "com.wa.sdk.wa.pay.PayManager",
            "com.wa.sdk.wa.user.AccountManager", "com.wa.sdk.wa.user.UserCenterNoticeManager",
            "com.wa.sdk.wa.user.cn.account.AccountSwitchManager", "com.wa.sdk.wa.user.cn.account.AccountCenterManager",
            "com.wa.sdk.weixin.pay.WeiXinPayHandler", "com.wa.sdk.weixin.user.WeiXinLoginManager",
            "com.wa.sdk.aihelp.core.AIHelpManager", "com.wa.sdk.aihelp.csc.AiHelpManager",
            "com.wa.sdk.track.LoginTrack"};

    public GameHarness() throws Exception {
        // Resetting comes first so the server and the captured output belong to an app that starts
        // from empty state.
        resetApp();
        server = new WAServer(WAServer.DEFAULT_DATA);
        server.start(WAServer.DEFAULT_PORT);
        // The tee writes to both the real stdout and the buffer, so output still shows up in the
        // test log. Autoflush is on and the encoding is UTF-8, matching how printed decodes.
        System.setOut(new PrintStream(new TeeStream(originalOut, printed), true, "UTF-8"));
    }

    /**
     * Public and static so tests can reset the app without starting a server.
     */
    public static void resetApp() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                // Only static, non-final fields whose type is the class itself are nulled, that
                // is, the field holding the class's own instance. Other static state is cleared by
                // name below.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        ((Map<?, ?>) staticField("com.wa.sdk.core.WAComponentFactory", "mComponents").get(null)).clear();
        ((List<?>) staticField("com.fenvotix.gamesdk.SdkHelper", "waDetails").get(null)).clear();
        ((List<?>) staticField("com.peldenia.ddtank.localNotification.LocalNotificationHelper", "mAllPendingIntents").get(null)).clear();
        staticField("com.wa.sdk.pay.WAPayProxy", "mInitCallback").set(null, null);
        staticField("com.wa.sdk.common.WACommonProxy", "mCommonComponent").set(null, null);
        staticField("com.wa.sdk.track.LoginTrack", "waLoginTrackInstance").set(null, null);
        staticField("utils.common.AppJniHelper", "logUploadUrl").set(null, null);
        staticField("utils.common.AppJniHelper", "mApp").set(null, null);
        // A new SdkHelper replaces the one kept from the previous test.
        SdkTool.sdkHelper = new SdkHelper();
        ApsTool.APS_INFO = "";
        // mypDialog is private, so the dialog reference held by AppHelper's instance is cleared
        // through reflection.
        Field dialog = AppHelper.class.getDeclaredField("mypDialog");
        dialog.setAccessible(true);
        dialog.set(AppHelper.getInstance(), null);
        // Runs last, after every reset, so the Application starts against empty SDK state.
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * Looks up a declared field by class name and makes it accessible. Callers use it for static
     * fields and pass null as the target.
     */
    private static Field staticField(String className, String name) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public void close() {
        System.setOut(originalOut);
        server.stop();
    }

    /** MainActivity from the launcher intent. */
    public MainActivity launch() {
        // Resolves the activity the launcher would start for this package, so the manifest's
        // launcher entry is what gets tested.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs the activity through create, start and resume.
        mainController = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = mainController.get();
        return main;
    }

    /** Starts the game and agrees to the privacy agreement; waits for the online parameters. */
    public MainActivity launchAndAgree() {
        launch();
        // The privacy agreement is the first screen MainActivity opens for a result after launch.
        Screen<CNAgreementDialogActivity> agreement = next(CNAgreementDialogActivity.class);
        click(agreement.activity, "同意");
        agreement.returnResult();
        // A code of 200 on the client parameters means the online parameter request got its answer
        // from the local server.
        await(() -> WASdkOnlineParameter.getInstance().getClientParameter().getCode() == 200);
        return main;
    }

    /** The screen the game started for a result last, running. */
    public <T extends Activity> Screen<T> next(Class<T> type) {
        // Idles first so that screens posted to the main looper have been started.
        idle();
        // Each call consumes the next start-for-result recorded on main, so successive calls
        // return successive screens.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no screen was opened", started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // The screen is built from the same intent MainActivity sent and run through setup. The
        // request intent is kept for returnResult.
        return new Screen<>(Robolectric.buildActivity(type, started.intent).setup().get(), started.intent);
    }

    /** A screen opened for a result, and its way back to the game. */
    public class Screen<T extends Activity> {
        /**
         * The running instance, built separately from MainActivity.
         */
        public final T activity;
        /**
         * The intent MainActivity started the screen with, passed back so receiveResult can match
         * it to the request.
         */
        final Intent request;

        Screen(T activity, Intent request) {
            this.activity = activity;
            this.request = request;
        }

        /** Hands the screen's result to the game, as Android does when it finishes. */
        public void returnResult() {
            // Waits until the screen calls finish, since its result is only final at that point.
            await(activity::isFinishing);
            // Delivers the result code and data the screen set to MainActivity, as Android would
            // on finish.
            shadowOf(main).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            idle();
        }
    }

    /**
     * Runs every task already due on the main looper, then returns.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background requests answer meanwhile). */
    public static void await(BooleanSupplier condition) {
        // Ten-second deadline. The condition is checked after each idle, with a 20 ms pause so
        // background threads can answer.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only if the condition never held before the deadline.
        fail("timed out waiting");
    }

    /**
     * Fails through await if the text has not been printed within ten seconds.
     */
    public void awaitPrinted(String text) {
        await(() -> printed().contains(text));
    }

    /** What the game stand-in and the stand-ins printed so far. */
    public String printed() {
        // Decodes the whole buffer on each call, so earlier output stays included.
        return new String(printed.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The last validate code the server stand-in sent to the mobile (its SMS is its stdout). */
    public String lastCode(String mobile) {
        // The mobile is placed into the pattern as given and the code must be exactly six digits.
        Matcher m = Pattern.compile("validate code for " + mobile + ": (\\d{6})").matcher(printed());
        String code = null;
        // Keeps the last match so the newest code wins when several were sent; null if none was
        // printed.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /**
     * Fails the test if no view shows the text, then idles so click handlers' posted work runs.
     */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view " + text, view);
        view.performClick();
        idle();
    }

    /**
     * The field is located by its hint or current text. Any matching view that is not an EditText
     * causes a ClassCastException.
     */
    public static void type(Activity activity, String hint, String text) {
        View view = find(activity.getWindow().getDecorView(), hint);
        assertNotNull("no field " + hint, view);
        ((EditText) view).setText(text);
    }

    /** The view showing (or hinting) the text. */
    public static View find(View view, String text) {
        // A TextView matches on its text or its hint. It is returned before its own children are
        // searched.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // contentEquals compares the CharSequence's characters, so styled text matches a plain
            // String.
            if (text.contentEquals(tv.getText()) || (tv.getHint() != null && text.contentEquals(tv.getHint()))) {
                return view;
            }
        }
        // Depth-first in child order: the first match in tree order wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a view tree shows, one a line. */
    public static String screen(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Views that are not visible are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Labels each line: field for EditText, button for Button, text for any other
            // TextView.
            String kind = view instanceof EditText ? "field" : view instanceof Button ? "button" : "text";
            // Shows the text unless it is empty and there is a hint. For example, an empty
            // EditText with a hint prints the hint.
            CharSequence text = tv.getText().length() > 0 || tv.getHint() == null ? tv.getText() : tv.getHint();
            sb.append("[").append(kind).append("] ").append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Both streams get every byte. */
    private static class TeeStream extends java.io.OutputStream {
        /**
         * Each write goes to a first and then to b. If a throws, b does not receive the bytes.
         */
        private final java.io.OutputStream a;
        private final java.io.OutputStream b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        /**
         * Bulk writes are forwarded as a range so both streams receive the same slice in one call.
         */
        @Override
        public void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
