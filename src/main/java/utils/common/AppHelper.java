/*
 * Keeps app-level helpers in one process-wide singleton: a native library path saved in a private
 * preferences file, a single spinner progress dialog, and a screen wake lock. The dialog and the
 * wake lock live in instance fields, so showLoading must be paired with hideLoading and
 * acquireWakeLock with releaseWakeLock. A second show or acquire while one is already held does
 * nothing.
 */
package utils.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;

import java.text.SimpleDateFormat;

import utils.DataCleanManager;

public class AppHelper {
	
	private static final String TAG = "AppHelper";
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";
	private static final String CLIB_KEY = "clibpath";
	private static final String CLiB_ADDDIR = "/mylib/";
	private static final AppHelper _instance = new AppHelper();
	
	public static AppHelper getInstance()
	{
		return _instance;
	}
	
	public String getClibPath(Context sContext)
	{
		SharedPreferences settings = sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns an empty string when no path has ever been saved.
		return settings.getString(CLIB_KEY, "");
	}
	
	public void setClibPath(Context sContext,String clipath)
	{
		SharedPreferences settings = sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();  
	    editor.putString(CLIB_KEY,clipath);  
	    // commit writes synchronously, so the path can be read back right away; its boolean result
	    // is not checked.
	    editor.commit();
	    
	}
	
	public void cleanAllData(final Context sContext)
	{
		DataCleanManager.cleanApplicationData(sContext);
	}
	
	public String getClibAdddir(){
		return CLiB_ADDDIR;
	}
	
	
	private ProgressDialog mypDialog = null;
	public void showLoading(final Context context,final int aTitle, final CharSequence aMessage)
	{
		// Only one dialog exists at a time, so a call while one is showing is ignored, including
		// its new title and message.
		if(mypDialog == null)
		{
			mypDialog=new ProgressDialog(context);
	        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        mypDialog.setTitle(aTitle);
	        mypDialog.setMessage(aMessage);  
	        mypDialog.setIndeterminate(false);  
	        // The dialog cannot be closed with the back key, so hideLoading is the only way to
	        // close it.
	        mypDialog.setCancelable(false);  
	        mypDialog.show(); 
		}
		
	}
	
	public void hideLoading()
	{
		if(mypDialog != null)
		{
			mypDialog.dismiss();
			// Clearing the field lets the next showLoading build a fresh dialog.
			mypDialog = null;
		}
	}
	
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	public void sendLog(final Context sContext,final String SERVICE_URL,final String logTitle,final String UUID){

	}
	
	private PowerManager.WakeLock wakeLock = null; 
	public void acquireWakeLock(final Context context) {  
        try {  
            // A repeated acquire while a lock is stored does nothing, so one release balances any
            // number of acquires.
            if (wakeLock == null) {  
                if (context != null) {  
                	PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);    
                	// SCREEN_BRIGHT keeps the screen on at full brightness, and ON_AFTER_RELEASE
                	// keeps it on briefly after release.
                	wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());   
                	wakeLock.acquire();    
                }  
            }  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  
	

	public void releaseWakeLock() {  
        try {  
            // If the stored lock is no longer held, the field is left set, and a later
            // acquireWakeLock will not create a new lock.
            if (wakeLock != null && wakeLock.isHeld()) {  
            	wakeLock.release();   
            	wakeLock = null; 
            }  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  
	
}
