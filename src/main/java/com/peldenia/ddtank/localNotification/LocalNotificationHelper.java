/*
 * Schedules and cancels the alarms that start ActionService, and records whether the game is in
 * the foreground. All state is static, and every method other than startLocalNotifications uses
 * mActivity as its context, so setCurrentActivity must be called first. mAllPendingIntents covers
 * only the alarms set in this process. The ids persisted under "LocalNotificationIds" in the
 * "data" preferences let cancleAllAlarmServices also reach alarms scheduled by earlier processes.
 */
package com.peldenia.ddtank.localNotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class LocalNotificationHelper {
	
	/**
	 * In-process copy of the flag; ActionService reads the persisted copy instead.
	 */
	public static boolean mIsEnterForeground = true;
	private static Activity mActivity = null;
	private static Vector<PendingIntent> mAllPendingIntents = new Vector<PendingIntent>();
	
	public static void setCurrentActivity(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * Cancel all local notification services.
	 */
	public static void cancleAllAlarmServices() {
		Log.d("LocalNotificationHelper","cancleAllAlarmServices callback...size=" + mAllPendingIntents.size());
		AlarmManager am = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        for (int i=0; i<mAllPendingIntents.size(); i++) {
        	am.cancel(mAllPendingIntents.get(i));
        }
        
        mAllPendingIntents.clear();
        // Alarms set before the process was restarted are known only by their stored ids.
        SharedPreferences data = mActivity.getSharedPreferences("data", Activity.MODE_PRIVATE);
        for (String pushId : data.getStringSet("LocalNotificationIds", new HashSet<String>())) {
        	// The rebuilt intent has no extras, yet it still matches the scheduled one, because
        	// PendingIntent matching ignores extras and compares the component and request code.
        	am.cancel(PendingIntent.getService(mActivity, Integer.parseInt(pushId), new Intent(mActivity, ActionService.class), 0));
        }
        data.edit().remove("LocalNotificationIds").commit();
        
        NotificationManager mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Also removes notifications that are already showing.
        mNotificationManager.cancelAll();
	}
	
	/**
	 * Add a new local notification timer
	 */
	public static void addAlarmService(int pushId,String title,String message,int triggerTime,boolean isRepeat,int repeatInterval,boolean isPlaySound) {
		Log.d("LocalNotificationHelper","addAlarmService callback..."
					                        + "pustId="+pushId
					                        + ",title="+title
					                        + "message="+message
					                        + ",triggerTime="+triggerTime
					                        + ",isRepeat="+isRepeat
					                        + ",repeatInterval="+repeatInterval
					       );
		
		Intent intent = new Intent(mActivity, ActionService.class);
        intent.putExtra("LocalNotificationId", pushId);
        intent.putExtra("LocalNotificationRepeat", isRepeat);
    	intent.putExtra("LocalNotificationTitle", title);
    	intent.putExtra("LocalNotificationMessage", message);
    	intent.putExtra("LocalNotificationPlaySound", isPlaySound);
        // FLAG_UPDATE_CURRENT swaps in the new extras when the same pushId is scheduled again.
        // Setting an alarm with an equal PendingIntent replaces the earlier alarm.
        PendingIntent pi = PendingIntent.getService(mActivity, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        AlarmManager am = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        if (isRepeat) {
        	// Times are given in seconds. The long literal keeps the multiplication from
        	// overflowing int, for example 86400 seconds becomes 86,400,000 ms and 3,000,000
        	// becomes 3,000,000,000 ms. The trigger time is absolute wall-clock time from the
        	// epoch.
        	am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime * 1000L, repeatInterval * 1000L, pi);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, triggerTime * 1000L, pi);
		}
        
		// A repeated pushId adds another entry to the vector; cancelling it twice has no further
		// effect.
		mAllPendingIntents.add(pi);
		SharedPreferences data = mActivity.getSharedPreferences("data", Activity.MODE_PRIVATE);
		// The stored set is copied before the add, since the set returned by getStringSet must not
		// be changed in place. The set also removes duplicate ids.
		Set<String> pushIds = new HashSet<String>(data.getStringSet("LocalNotificationIds", new HashSet<String>()));
		pushIds.add(String.valueOf(pushId));
		data.edit().putStringSet("LocalNotificationIds", pushIds).commit();
	}
	
	private static native void nativeLocalPushNotifications();
	
	public static void startLocalNotifications() {
		nativeLocalPushNotifications();
	}
	
	public static void setIsEnterForeground(boolean isEnterForeground) {
		mIsEnterForeground = isEnterForeground;
		
		// commit writes synchronously, so an alarm that fires right afterwards, even in a new
		// process, sees the new value.
		SharedPreferences.Editor sharedata = mActivity.getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
		sharedata.putBoolean("isEnterForeground", mIsEnterForeground);
		sharedata.commit();
	}

}
