package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for Google Mobile Ads' rewarded video, which no registry here serves. A show reports
 * shown at once, then on the main looper the reward (unless a test closes videos early) and the
 * dismissal.
 */
public class RewardedAd {
	private FullScreenContentCallback callback;

	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
		MobileAds.load(adUnitId, () -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		boolean closedEarly = MobileAds.videosClosedEarly();
		if (callback != null) callback.onAdShowedFullScreenContent();
		MobileAds.post(() -> {
			// Reward and dismissal arrive together in one posted step, with no playing time
			// between them; the library grants the reward only once the video has been watched.
			if (!closedEarly) listener.onUserEarnedReward(new RewardItem());
			if (callback != null) callback.onAdDismissedFullScreenContent();
		});
	}
}
