/*
 * Static entry points for rewarded-video ads. Each call looks up the AD module's AD component and
 * forwards to it. When none exists, the void calls do nothing.
 */
package com.wa.sdk.ad;

import android.app.Activity;

import com.wa.sdk.ad.model.WAAdCachedCallback;
import com.wa.sdk.ad.model.WAAdCallback;
import com.wa.sdk.core.WAComponentFactory;

public class WAAdProxy {

	public static int checkRewardedVideo() {

		WAIAd ad = (WAIAd) WAComponentFactory.createComponent("AD", "AD");
		if (ad == null) {
			// 0 is the result when no ad component can be created.
			return 0;
		}

		return ad.checkRewardedVideo();
	}

	public static void displayRewardedVideo(Activity activity, WAAdCallback callback, String postid) {
		WAIAd ad = (WAIAd) WAComponentFactory.createComponent("AD", "AD");

		if (ad != null) {
			ad.displayRewardedVideo(activity, callback, postid);
		}
	}

	public static void setAdCachedCallback(WAAdCachedCallback callback) {
		WAIAd ad = (WAIAd) WAComponentFactory.createComponent("AD", "AD");
		if (ad != null) {
			ad.setAdCachedCallback(callback);
		}
	}
}
