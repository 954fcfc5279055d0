/*
 * Handles each alarm intent that LocalNotificationHelper schedules, on the IntentService worker
 * thread, and turns it into a status-bar notification, but only when the persisted flag says the
 * game is not in the foreground. The intent extras carry the id, title, message, repeat flag and
 * sound flag. The id serves as both the notification id and the request code of the tap intent, so
 * a later alarm with the same id replaces the notification already shown. Tapping the notification
 * opens MainActivity.
 */
package com.peldenia.ddtank.localNotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.peldenia.ddtank.MainActivity;
import com.jalleza.marweetaptap.R;

public class ActionService extends IntentService {
	/**
	 * Counts handled intents for the log line only; it starts again at zero in each new process.
	 */
	private static int num = 0;
	
	public ActionService() {
		super("ActionService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The flag is read from preferences because the alarm may start a new process, where
		// static fields hold their defaults. If the flag was never written, the default of true
		// suppresses the notification.
		boolean isEnterForeground = getApplicationContext().getSharedPreferences("data", Activity.MODE_PRIVATE).getBoolean("isEnterForeground", true);
		
        Log.e("ActionService","Service New Message !"+num++ + "ActionService.mIsEnterForeground=" + isEnterForeground);
        
        // While the game is in the foreground nothing is posted, and the alarm itself is left as
        // it is.
        if (intent != null && isEnterForeground == false) {
        	int pushId = intent.getIntExtra("LocalNotificationId", 0);
        	String title = intent.getStringExtra("LocalNotificationTitle");
        	String message = intent.getStringExtra("LocalNotificationMessage");
        	boolean isRepate = intent.getBooleanExtra("LocalNotificationRepeat", false);
        	boolean isPlaySound = intent.getBooleanExtra("LocalNotificationPlaySound", false);
        	
        	NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder = new Notification.Builder(getApplicationContext());
			builder.setSmallIcon(R.drawable.icon)
				   .setWhen(System.currentTimeMillis())
				   .setTicker(message);
			
			Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
			
			// Using pushId as the request code keeps a separate tap intent for each notification
			// id.
			PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), pushId, notificationIntent, 0);
			
			if( isPlaySound == true ) {
				builder.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);
			}
			
			builder.setContentTitle(title).setContentText(message).setContentIntent(contentIntent);
			Notification notifi = builder.build();
			mNotificationManager.notify(pushId, notifi);
		    
			Log.e("ActionService","++++++LocalNotificationId="+pushId
					             +",LocalNotificationTitle"+title
					             +",LocalNotificationMessage="+message
					             +",LocalNotificationRepeat="+isRepate
					             );
			
            // For a one-shot alarm, a PendingIntent with the same request code and component is
            // rebuilt so that any alarm still registered under it is cancelled.
            if( isRepate == false) {
            	Log.e("ActionService","is not repeat notification id="+pushId);
            	PendingIntent pi = PendingIntent.getService(getApplicationContext(), pushId, intent, 0);
            	AlarmManager aManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            	aManager.cancel(pi);
            }
        }
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("ActionService","----------");
		return super.onStartCommand(intent, flags, startId);
	}

}
