/*
 * Declares the ad contract the game uses: readiness checks and show calls for rewarded and
 * interstitial ads, banner setup and visibility, and activity lifecycle hooks, with results
 * returned through AdResultCallback.
 */
package com.game;

import android.app.Activity;
import android.widget.FrameLayout;

import shared.platform.ActorEventHandler;

public interface AdMediator {
	interface AdResultCallback {
		void onResult(boolean success, boolean limit);
	}

	boolean isRewardedReady();

	void showRewarded(AdResultCallback callback);

	boolean isInterstitialReady();

	// callback success = false if there no available ad
	void showInterstitial(AdResultCallback callback);

	void init(Activity activity, ActorEventHandler platform, FrameLayout bannerContainer, boolean show);

	void showBanner(boolean show);

	void onPause();

	void onResume();
}
