/*
 * Hosts the Cocos2d-x game activity and connects it to the rest of the app. It loads the native
 * libraries before the engine starts, passes each lifecycle, result and permission callback on to
 * the bundled SDK helpers, and implements the IApp callbacks for exit, loading screens, native
 * crashes, APK install and library updates. Native libraries come from a semicolon-separated path
 * list kept by AppHelper when one is stored, and otherwise from the packaged ddtank and game
 * libraries. updateCLib rewrites that list and restarts the process, so the next onCreate loads
 * the new copies. exitGame goes through a Handler, so the exit dialog is always built on the
 * thread that created the activity.
 */
package com.peldenia.ddtank;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.peldenia.ddtank.localNotification.LocalNotificationHelper;
import com.bytedance.applog.AppLog;
import com.fenvotix.gamesdk.SdkTool;
import com.reyun.tracking.sdk.Tracking;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.csc.R;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

import utils.common.ApkUtils;
import utils.common.AppHelper;
import utils.common.AppJniHelper;
import utils.common.CrashActivity;
import utils.common.FileUtils;
import utils.common.IApp;
import utils.common.ImagePicker;
import utils.common.JavaCrashHandler;

public class MainActivity extends Cocos2dxActivity implements IApp {
	private static final String TAG = "DDTank";
	/**
	 * Message code that exitGame posts and handleMessage turns into ConfirmExit.
	 */
	private static final int MSG_EXIT_GAME = 999;
	public Cocos2dxGLSurfaceView mGLView;
	/**
	 * The Handler binds to the looper of the thread that constructs the activity, which is the
	 * main thread, so exitGame can be called from any thread.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MSG_EXIT_GAME) {
				MainActivity.this.ConfirmExit();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before everything else in onCreate, so the native code is loaded before the helpers
		// and the engine base class run.
		loadCLib();
		AppJniHelper.init(this);
		JavaCrashHandler.getInstance().init(this);

		mGLView = Cocos2dxGLSurfaceView.getInstance();
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		// This call overwrites the flags set just above, so the window starts low-profile with
		// navigation hidden. onWindowFocusChanged later applies the full immersive set.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the game is alive; onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		LocalNotificationHelper.setCurrentActivity(this);
		// Persists the foreground flag, so ActionService does not post notifications while the
		// game is running.
		LocalNotificationHelper.setIsEnterForeground(true);

		SdkTool.setHandler();
		SdkTool.setContext(this);
		SdkTool.initSdk();

        WACommonProxy.onCreate(this, savedInstanceState);

		ImagePicker.getInstance().init(this); 
	}

	@Override
	public void onStart() {
		super.onStart();
		WACommonProxy.onStart(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		WACommonProxy.onResume(this);
		// The wake lock is paired with the release in onPause, so it is held only between resume
		// and pause.
		AppHelper.getInstance().acquireWakeLock(this);
		SdkTool.onResume();
		AppLog.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		WACommonProxy.onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		WACommonProxy.onRestart(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		WACommonProxy.onNewIntent(this, intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		WACommonProxy.onPause(this);
		AppHelper.getInstance().releaseWakeLock();
		AppLog.onPause(this);
	}

	@Override
	protected void onDestroy() {
		Tracking.exitSdk();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Asks the native side to schedule local notifications, then clears the foreground flag so
		// that ActionService will show them when their alarms fire.
		LocalNotificationHelper.startLocalNotifications();
		LocalNotificationHelper.setIsEnterForeground(false);
		super.onDestroy();
		WACommonProxy.onDestroy(this);
		SdkTool.onDestroy();
		System.exit(0);
		Log.d(TAG, "onDestroy");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// SdkTool sees the result first; if it consumes it, the base class, WACommonProxy and
		// ImagePicker never receive it.
		if (SdkTool.onActivityResult(requestCode, resultCode, data)) {
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
		WACommonProxy.onActivityResult(requestCode, resultCode, data);
		ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * A stored list such as "a.so;b.so" is loaded path by path, in order. An empty string falls
	 * back to the two packaged libraries.
	 */
	private void loadCLib() {
		String libpath = AppHelper.getInstance().getClibPath(this);
		if( !libpath.equals("") ) {
			String[] paths = libpath.split(";");
			for( int i=0,len=paths.length; i<len; i++ ) {
				System.load(paths[i]);
			}
		}
		else {
			System.loadLibrary("ddtank");
			System.loadLibrary("game");
		}
	}
	/**
	 * The positive button finishes the activity and runs the full onDestroy teardown. The negative
	 * button only closes the dialog.
	 */
	public void ConfirmExit() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(R.string.app_name);
		ad.setMessage(com.jalleza.marweetaptap.R.string.confirm_exit);
		ad.setPositiveButton(com.jalleza.marweetaptap.R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				MainActivity.this.finish();
				MainActivity.this.onDestroy();
			}
		});
		ad.setNegativeButton(com.jalleza.marweetaptap.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		ad.show();
	}
	@Override
	public void updateCLib(String paths, String version) {
		try {
			String[] pathArray = paths.split(";");
			StringBuffer buff = new StringBuffer();
			for( int i=0,len=pathArray.length; i<len; i++ ) {
				String libpath = pathArray[i];
				File lfile = new File(libpath);
				if( lfile.exists() && lfile.isFile() ) {
					String addDir = AppHelper.getInstance().getClibAdddir();
					String newPath = Cocos2dxHelper.getCocos2dxWritablePath() + addDir;
					new File(newPath).mkdirs();
					String name = lfile.getName().replace(".so", "");
					// For example, "/sd/libgame.so" with version "12" becomes writablePath +
					// addDir + "libgame12.so", so each update has a distinct file name.
					String targetPath = newPath + name + version+ ".so";
					FileUtils.copyFile(lfile,targetPath);
					lfile.delete();
					buff.append(targetPath);
					buff.append(";");
				}
			}
			if( buff.length() > 0 ){
				String newPaths = buff.toString();
				// Drops the trailing semicolon added after the last path.
				newPaths = newPaths.substring(0,newPaths.length()-1);
				AppHelper.getInstance().setClibPath(this, newPaths);
				restartApp();
			}
		}catch( IOException e ) {
			Log.e(TAG,"update clib copy file fail",e);
			e.printStackTrace();
		}
	}
	/**
	 * Sets an alarm to relaunch this activity one second from now, then kills the process. The new
	 * process reads the saved library list in loadCLib.
	 */
	public void restartApp() {
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		am.set( AlarmManager.RTC, System.currentTimeMillis()+1000,
				PendingIntent.getActivity(this, 0, new Intent(this, getClass() ), 0 )
		);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	@Override
	public void installApk(String path) {
		ApkUtils.install(path, this);
	}
	@Override
	public void exitGame() {
		Message msg = new Message();
		msg.what = MSG_EXIT_GAME;
		handler.sendMessage(msg);
	}
	@Override
	public void showLoading() {
		SdkTool.doLoading();
	}
	@Override
	public void hideLoading() {
		SdkTool.doLoadedComplete();
	}
	@Override
	public void onNativeCrashed() {
		// Prints a Java stack trace to the log before handing over to the crash screen.
		new RuntimeException( "crashed here (native trace should follow after the Java trace)" ).printStackTrace();
		Intent i = new Intent(this, CrashActivity.class);
		i.putExtra("url",AppJniHelper.getLogUploadUrl() );
		startActivity(i);
	}
	/**
	 * Static entry point for callers that hold no activity instance.
	 */
	public static void doLoadedComplete() {
		SdkTool.doLoadedComplete();
	}
	@Override
	public void payCallback(boolean success) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		WACommonProxy.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The immersive flags are applied again each time the window regains focus.
		if(hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
		}
	}
}
