/*
 * Exposes static entry points that forward game requests to the IApp registered by init, and that
 * call back into Lua through Cocos2dxLuaJavaBridge. It also starts APK downloads through ApkUtils
 * and computes the MD5 of the app's signing certificate. init must run first: most methods cast or
 * call mApp without a null check, and only callLua and onNativeCrashed skip their work when it is
 * unset.
 */
package utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.wa.sdk.common.utils.WAUtil;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import utils.PSNetwork;

public class AppJniHelper {

	private static final String TAG = "AppJniHelper";
	private static IApp mApp;
	private static String logUploadUrl;
	
	public static void init(IApp app)
	{
		mApp = app;
		// The app object must itself be an Activity; otherwise this cast throws
		// ClassCastException.
		_gameActivity = (Activity)app;
		PSNetwork.init((Activity)app);
	}
	
	public static void updateCLib(final String libpaths,final String version)
	{
		mApp.updateCLib(libpaths,version);
	}
	/** 安装程序 **/
	public static void installApk(final String apkPath)
	{
		mApp.installApk(apkPath);
	}
	
	public static void exitGame(){
		mApp.exitGame();
	}
	
	
	/**
	 * Maps the flag onto the app's separate show and hide calls.
	 */
	public static void showLoading(final boolean isShow){
		if(isShow){
			mApp.showLoading();
		}
		else{
			mApp.hideLoading();
		}
	}
	
	public static void payCallback(final boolean result)
	{
		mApp.payCallback(result);
	}
	
	private static long openApkUrl(String url) {
		Activity act = (Activity)mApp;
		Context context = act.getApplicationContext();
		// Returns the downloadApk result so callers can test it; downloadApk ignores it.
		return ApkUtils.downloadApk(context, url);
	}
	
	public static void downloadApk(String apkUrl) {
		openApkUrl(apkUrl);
	}

	public static void downloadAndUninstall(String apkUrl) {
		Activity act = (Activity)mApp;
		Context context = act.getApplicationContext();
		// Uninstall starts only when the download call returned a positive value.
		if (openApkUrl(apkUrl) > 0) {
			ApkUtils.unInstall(context);
		}
	}
	
	public static void call(int luaFunctionId){
		// Sends a fixed string to the Lua function registered under this id.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, "test javaluabridge");
	}
	
	public static void callLua(String handlerString,String message) {
		if (mApp != null) {
			// Before init the message is dropped silently rather than failing.
			Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(handlerString,message);
		}
	}
	
	public static String getMacID() {
		Activity act = (Activity)mApp;
		// The value comes from WAUtil.getAndroidId, using the application context.
		return WAUtil.getAndroidId(act.getApplicationContext());
	}
	
	public static void viewWebPage(final String url) {
		Activity act = (Activity) mApp;
		Context context = act.getApplicationContext();
		ApkUtils.viewWebPage(url, context);
	}
	
	public static void setLogUploadUrl(String url){
		Log.i(TAG, url);
		// The URL is kept only in this static field, so it is lost when the process restarts.
		logUploadUrl = url;
	}
	
	public static String getLogUploadUrl(){
		return logUploadUrl;
	}
	
	public static void onNativeCrashed() {
		if(mApp != null) {
			mApp.onNativeCrashed();
		}
	}
	
	public static String getPackageName(){
		Activity act = (Activity) mApp;
		Context context = act.getApplicationContext();
		return context.getPackageName();
	}
	
	/*计算字节数组的MD5，返回十六进制字符串*/
	public static String encryptionMD5(byte[] byteStr) {   
        MessageDigest messageDigest = null;  
        StringBuffer md5StrBuff = new StringBuffer();  
        try {  
            messageDigest = MessageDigest.getInstance("MD5");  
            messageDigest.reset();  
            messageDigest.update(byteStr);  
            byte[] byteArray = messageDigest.digest();  
            for (int i = 0; i < byteArray.length; i++) {            
                // toHexString drops leading zeros; for example, byte 0x0A gives "a", so a "0" is
                // prepended to keep two characters per byte, giving 32 characters for MD5.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)  
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));  
                else  
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));  
            }  
        } catch (NoSuchAlgorithmException e) {  
            // If MD5 is unavailable, the method returns an empty string.
            e.printStackTrace();  
        }  
        
		return md5StrBuff.toString();
    } 
	
	//应用第一个签名证书的MD5值，取不到时返回空字符串
	public static String getSignMd5Str(){
        try {
        	PackageInfo packageInfo = _gameActivity.getPackageManager().getPackageInfo(_gameActivity.getPackageName(), PackageManager.GET_SIGNATURES);

            // Only the first signature is hashed; an empty signature array would throw an
            // exception that is not caught here.
            Signature sign = packageInfo.signatures[0];
        	String signStr = encryptionMD5(sign.toByteArray());
            return signStr;
    		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return "";
	}
	
	public static void closeGame(){
		// Ends the process directly, without going through mApp.exitGame.
		System.exit(0);	
	}
	
	/**
	 * Set only by init; getSignMd5Str reads it without a null check.
	 */
	private static Activity _gameActivity = null;
	
}
