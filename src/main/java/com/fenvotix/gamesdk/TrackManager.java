/*
 * Reports named game events, each with a JSON payload, to trackers chosen by short codes, and
 * reads the app's package name and version. init stores the game activity in a static field, and
 * onResume and onPause are empty hooks. send parses the payload once and splits the
 * comma-separated tracker list. For the "BD" code it reads event-specific fields from the payload;
 * for "TD" it only writes the call to the debug log.
 */
package com.fenvotix.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class TrackManager {

	public static final String GOOGLE = "GA";
	public static final String BAIDU = "BD";
	public static final String TALKDATA = "TD";

	public static final String APPKEY_BAIDU = "YOUR_BAIDU_APPKEY";

	/**
	 * Only init writes this field in the code shown.
	 */
	private static Activity _gameActivity;

	public static void init(Activity activity) {
		_gameActivity = activity;
	}

	/*
	 * Get the information of the application
	 */
	public static HashMap<String, String> getApkInfo(Context context) {
		// This map is returned on every path, so callers get an empty map rather than null when
		// the lookup fails or yields no package info.
		HashMap<String, String> info = new HashMap<String, String>();
		PackageManager packageManager = context.getPackageManager();

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (packageInfo == null) {
				return info;
			}

			String versionName;
			// A missing versionName is stored as the literal text "null", so the map never holds a
			// null value.
			if (packageInfo.versionName == null) {
				versionName = "null";
			} else {
				versionName = packageInfo.versionName;
			}
			info.put("packageName", packageInfo.packageName);
			info.put("versionName", versionName);
			// String concatenation turns the int into decimal text; for example, 12 becomes "12".
			info.put("versionCode", "" + packageInfo.versionCode);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;

	}

	public static void onResume(Activity cxt) {
	}

	public static void onPause(Activity cxt) {
	}

	/*
	 * 
	 * send trackers, name, content
	 */
	public static void send(String trackers, String name, String content) {

		try {
			JSONObject jsonObject;
			Log.i("send:", content);
			// An empty payload becomes an empty JSON object so that parsing succeeds and the
			// tracker loop still runs.
			if (content.equals("")) {
				content = "{}";
			}
			jsonObject = new JSONObject(content);

			// trackers e.g. GA,BD,TD

			String[] splitTrackers = TextUtils.split(trackers, ",");

			for (String tracker : splitTrackers) {

				if (BAIDU.equals(tracker)) {
					Log.i("TrackManager", "APPSFLYER send " + name);

					if ("SetAccount".equals(name)) {
						// getString throws JSONException when the key is absent. That ends the
						// whole loop in the catch below, so trackers later in the list are not
						// reached.
						String accountId = jsonObject.getString("accountId");
					} else if ("missionBegin".equals(name)) {
						String missionId = jsonObject.getString("missionId");
					} else if ("missionCompleted".equals(name)) {
						String missionId = jsonObject.getString("missionId");
					} else if ("missionFailed".equals(name)) {
						String missionId = jsonObject.getString("missionId");
						String cause = jsonObject.getString("cause");
					} else if ("RechargeRequest".equals(name)) {
						String orderId = jsonObject.getString("orderId");
						String iapId = jsonObject.getString("iapId");

						if (orderId != null && iapId != null) {
							double currencyAmount = jsonObject.getDouble("currencyAmount");
							int virtualCurrencyAmount = jsonObject.getInt("virtualCurrencyAmount");
							int paymentType = jsonObject.getInt("paymentType");
						}

					} else if ("RechargeSuccess".equals(name)) {
						String orderId = jsonObject.getString("orderId");

					} else if ("Purchase".equals(name)) {
						String item = jsonObject.getString("item");
						String number = jsonObject.getString("number");
						String price = jsonObject.getString("price");

					} 
				} else if (TALKDATA.equals(tracker)) {
					Log.d("TraceData", " send trackers =" + trackers + ", name = " + name + ", content = " + content);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
