/*
 * Singleton uncaught-exception handler. init stores the application context, installs this object
 * as the default handler and remembers the previous one. On a crash it writes the thread name and
 * stack trace to a timestamped file in the crash folder. It then starts CrashActivity with the log
 * upload URL and passes the exception on to the previous handler.
 */
package utils.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Saves an uncaught Java exception as a crash log, opens CrashActivity, then hands the exception
 * to the handler installed before it.
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "JavaCrashHandler";
	private static final JavaCrashHandler _instance = new JavaCrashHandler();
	private Context mContext = null;
	private Thread.UncaughtExceptionHandler mDefaultHandler = null;

	public static JavaCrashHandler getInstance() {
		return _instance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a second init would store this handler as its own previous handler,
		// and a crash would then recurse endlessly.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	/** The folder the crash logs are saved in. */
	static File getCrashDir(Context context) {
		return new File(context.getFilesDir(), "crash");
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		File dir = getCrashDir(mContext);
		dir.mkdirs();
		// Naming files by System.currentTimeMillis keeps earlier logs from being overwritten.
		// CrashActivity uploads every file it finds in this folder.
		try (FileWriter writer = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"))) {
			writer.write("thread: " + thread.getName() + "\n" + trace);
		} catch (IOException e) {
			Log.e(TAG, "save crash log fail", e);
		}
		// NEW_TASK is needed because the application context, not an activity, starts
		// CrashActivity.
		Intent i = new Intent(mContext, CrashActivity.class);
		i.putExtra("url", AppJniHelper.getLogUploadUrl());
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
