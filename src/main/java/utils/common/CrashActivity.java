/*
 * Crash screen started by JavaCrashHandler, showing a status line and a restart button. When the
 * "url" extra is non-empty and JavaCrashHandler's crash folder holds files, a WAExecutor task
 * posts each log to that URL. A log is deleted only after a 200 response, so failed logs stay for
 * the next crash screen. The number sent is then written into the status line on the UI thread.
 */
package utils.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells the player the game stopped, uploads the saved crash logs to the "url" extra and offers
 * to restart the game.
 */
public class CrashActivity extends Activity {
	private static final String TAG = "CrashActivity";
	private TextView mStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mStatus = new TextView(this);
		mStatus.setText("游戏已停止运行");
		root.addView(mStatus);
		Button restart = new Button(this);
		restart.setText("重新启动游戏");
		restart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
				if (launch != null) {
					// CLEAR_TASK together with NEW_TASK drops the activities left in the task, so
					// the game starts fresh from its launch activity.
					launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(launch);
				}
				finish();
			}
		});
		root.addView(restart);
		setContentView(root);

		final String url = getIntent().getStringExtra("url");
		final File[] logs = JavaCrashHandler.getCrashDir(this).listFiles();
		// With no upload target or no saved logs, the screen only shows the status line and the
		// restart button.
		if (url == null || url.length() == 0 || logs == null || logs.length == 0) {
			return;
		}
		WAExecutor.getInstance().addExecTask(new Runnable() {
			@Override
			public void run() {
				int sent = 0;
				for (File log : logs) {
					try {
						Map<String, Object> params = new HashMap<>();
						params.put("name", log.getName());
						params.put("packageName", getPackageName());
						params.put("log", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
						HttpResult<String> result = HttpRequest.httpPostRequest(TAG, url, params);
						// A log counts as sent only if the server answered 200 and the file was
						// removed. A log that fails to delete stays for a later upload.
						if (result.getResponseCode() == 200 && log.delete()) {
							sent++;
						}
					} catch (Exception e) {
						Log.e(TAG, "upload crash log fail", e);
					}
				}
				final int count = sent;
				// The background task may not touch mStatus, so the text change is posted to the
				// UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mStatus.setText("游戏已停止运行，已上传 " + count + " 份错误报告");
					}
				});
			}
		});
	}
}
