/*
 * Static entry points for the game's native side, all forwarding to one shared SdkHelper. Most UI
 * and SDK actions are posted as numbered messages to a Handler built by setHandler, so they run on
 * the thread that called it. setHandler must run before any sendMessage method, or staticHandler
 * is still null. Pay and gotoGame arguments are parked in static fields before the message is sent
 * and are read when it is handled. Lifecycle, debug and user-center calls go straight to SdkHelper
 * on the caller's thread.
 */
package com.fenvotix.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 全局的
 */
public class SdkTool {
	private static String TAG = "com.peldenia.ddtank.sdk.SdkTool";
	private static double money;
	private static String cpId;
	private static String infoJsonData;
	private static String productName;
	public static SdkHelper sdkHelper = new SdkHelper();

	private static Handler staticHandler = null;
	public static void setHandler() {
		// The no-argument Handler binds to the Looper of the calling thread, which must already
		// have one.
		staticHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					int optionVal = msg.what; 
					switch (optionVal) {
					// Code 0 does nothing here, because initSdk calls SdkHelper directly.
					case 0:
						// 初始化
						break;
					case 1:
						// 登陆
						sdkHelper.login();
						break;
					case 2:
						// 创建浮标
						sdkHelper.createFloatButton();
						break;
					case 3:
						// 显示浮标
						sdkHelper.showFloatButton();
						break;
					case 4:
						// 支付
						sdkHelper.pay((int) money, cpId, productName);
						break;
					case 5:
						// 进入平台中心
						sdkHelper.enterUserCenter();
						break;
					case 6:
						// 登出接口
						sdkHelper.logout();
						break;
					case 7:
						// 进入游戏，数据上报
						sdkHelper.gotoGame(infoJsonData);
						break;
					case 8:
						// 发货未成功，检测处理
						sdkHelper.restoreInventoryOrder();
						break;
					case 9:
						// 删除浮标
						sdkHelper.destoryFloatButton();
						break;
					default:
						break;
					}
					
					// Codes 99999 and 100000 fall through to default in the first switch and are
					// handled here.
					switch(optionVal){
					case 99999: 
						sdkHelper.doLoading();
						break;
					case 100000: 
						sdkHelper.doLoadedComplete();
						break;
					default: break;
					}
				}
				super.handleMessage(msg);
			}
		};
 
	}
	public static void sendMessageInitSdk() {
		staticHandler.sendEmptyMessage(0);
	}
	public static void sendMessageLogin() {
		staticHandler.sendEmptyMessage(1);
	}
	public static boolean sendMessageIsDebugMode(){
		return sdkHelper.isDebug();		
	}
	
	public static void sendMessageCreateFloatButton() {
		staticHandler.sendEmptyMessage(2);
	}

	public static void sendMessageShowFloatButton(boolean visible) {
		if (visible) {
			staticHandler.sendEmptyMessage(3);
		} else {
			// Hiding sends code 9, which destroys the float button.
			staticHandler.sendEmptyMessage(9);
		}
	}
 
	public static void sendMessageGotoGame(String jsonData) {
		infoJsonData = jsonData;
		staticHandler.sendEmptyMessage(7);
	}

	public static void sendMessagePay(double jmoney, String jcpId,
									  String jproductName) {
		// These values are read only when message 4 is handled, so two pay requests sent before
		// then both use the later values.
		money = jmoney;
		cpId = jcpId;
		productName = jproductName;
		staticHandler.sendEmptyMessage(4);
	}

	public static void sendMessageEnterPlatform() {
		staticHandler.sendEmptyMessage(5);
	}

	public static void sendMessageLogout() {
		staticHandler.sendEmptyMessage(6);
	}

	public static void doLoading() {
		staticHandler.sendEmptyMessage(99999);
	}
	public static void doLoadedComplete() {
		staticHandler.sendEmptyMessage(100000);
	}
	
	public static void setContext(Activity activity){
		SdkHelper.setContext(activity);
	}
	
	public static void setEnterUserCenter(boolean bOpen) {
		sdkHelper.setEnterUserCenter(bOpen);
	}
	
	 
	public static void doSdkTrackEvent(String trackers, String name,
			String content) {
		TrackManager.send(trackers, name, content);
	}

	public static void initSdk() {
		sdkHelper.initSdk();
	}

	public static void destroyFloatButton() {
		sdkHelper.destoryFloatButton();
	}

	public static void onResume() {
		sdkHelper.onResume();
	}

	public static void onPause() {
		sdkHelper.onPause();
	}

	public static void onDestroy() {
		sdkHelper.onDestroy();
	}

	public static void restoreInventoryOrder() {
		staticHandler.sendEmptyMessage(8);
	}

	public static boolean webViewCanGoback() {
		return sdkHelper.webViewCanGoback();
	}

	public static void webViewGoBack() {
		sdkHelper.webViewGoback();
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return sdkHelper.onActivityResult(requestCode, resultCode, data);
	}
}
