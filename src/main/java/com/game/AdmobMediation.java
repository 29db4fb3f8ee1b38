/*
 * Drives the Google Mobile Ads SDK for banner, interstitial and rewarded ads behind AdMediator.
 * init picks the ad unit id lists, from remote config or the built-in defaults, then starts the
 * SDK, and only the SDK's completion callback builds one slot per id and begins loading. Each ad
 * type loads as a waterfall: a shared index starts at slot 0, a failed load moves it to the next
 * slot, and only the last slot retries on a timer. Show calls use the first loaded slot, and a
 * rewarded result reaches its caller through the shared pendingCallback.
 */
package com.game;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import shared.platform.ActorEventHandler;

public class AdmobMediation implements AdMediator {
	public interface FailCallback {
		void onFailed();
	}

	/**
	 * Ad unit ids in use, in waterfall order. They are static, so every instance shares them, and
	 * each init call replaces them with the defaults or the remote values.
	 */
	static private String[] bannerIds = {};
	static private String[] interstitialIds = {};
	static private String[] rewardIds = {};
	/**
	 * Fallback ids, used for a type whose remote config key returns "default".
	 */
	static final private String[] defaultBannerIds = {
			"ca-app-pub-0000000000000000/0000000001",
	};
	static final private String[] defaultInterstitialIds = {
			"ca-app-pub-0000000000000000/0000000002",
			"ca-app-pub-0000000000000000/0000000003",
			"ca-app-pub-0000000000000000/0000000004",
	};
	static final private String[] defaultRewardIds = {
			"ca-app-pub-0000000000000000/0000000005",
			"ca-app-pub-0000000000000000/0000000006",
			"ca-app-pub-0000000000000000/0000000007",
	};

	Activity activity;
	FrameLayout bannerContainer;

	/**
	 * One slot per id, in the same order as the id arrays. Each array stays null until the
	 * MobileAds initialization callback builds it, and banners stays null when banners are
	 * disabled.
	 */
	BannerAd[] banners;
	InterstitialAdSlot[] interstitials;
	RewardedAdSlot[] rewards;
	AdSize adSize;

	boolean showBanners = true;
	/**
	 * Caller of the rewarded ad now on screen. One field serves every rewarded slot, so it holds
	 * the callback of the most recent show, and it is cleared after reporting so that a reward
	 * followed by dismissal gives one result, not two.
	 */
	AdResultCallback pendingCallback = null;
	/**
	 * Banner last made visible by showBanner; it is hidden when showBanner switches to a different
	 * slot.
	 */
	BannerAd currentBanner = null;
	/**
	 * Slot each waterfall is loading now. These indexes only move forward, on a failed load of a
	 * slot that is not the last, and they go back to 0 only in the init methods.
	 */
	int bannerIndex = 0;
	int interstitialIndex = 0;
	int rewardIndex = 0;

	public AdmobMediation() {

	}

	@Override
	public boolean isRewardedReady() {
		// The array is null until SDK initialization completes, so the answer is false until then.
		if (rewards == null)
			return false;

		for (int i = 0; i < rewards.length; i++)
			if (rewards[i] != null && rewards[i].isLoaded())
				return true;

		return false;
	}

	/**
	 * Uses the first loaded slot in array order, not the slot at rewardIndex. The result comes
	 * later from the slot's show path; with no loaded slot, (false, false) is reported at once.
	 * Every result this class reports has limit false.
	 */
	@Override
	public void showRewarded(AdResultCallback callback) {
		if (rewards == null) {
			callback.onResult(false, false);
			return;
		}

		for (int i = 0; i < rewards.length; i++)
			if (rewards[i] != null && rewards[i].isLoaded()) {
				rewards[i].show(callback);
				return;
			}

		callback.onResult(false, false);
	}

	@Override
	public boolean isInterstitialReady() {
		if (interstitials == null)
			return false;

		for (int i = 0; i < interstitials.length; i++)
			if (interstitials[i] != null && interstitials[i].isLoaded())
				return true;

		return false;
	}

	/**
	 * The id lists must be settled before MobileAds.initialize, because the init methods run from
	 * its callback read them. A remote value is split on commas, so "idA,idB" gives two slots,
	 * tried in that order.
	 */
	@Override
	public void init(Activity act, ActorEventHandler events, FrameLayout container, boolean banner_enabled) {
		activity = act;
		bannerContainer = container;

		bannerIds = defaultBannerIds;
		interstitialIds = defaultInterstitialIds;
		rewardIds = defaultRewardIds;

		String bannerConfig = events.getRemoteString("ADMOB_BANNER_IDS", "default");
		if (!bannerConfig.equals("default")) {
			Log.d("ZenAds AdmobMediation", "New Banners Config" + bannerConfig);
			bannerIds = bannerConfig.split(",");
		}

		String interConfig = events.getRemoteString("ADMOB_FULLSCREEN_IDS", "default");
		if (!interConfig.equals("default")) {
			Log.d("ZenAds AdmobMediation", "New Inter Config" + interConfig);
			interstitialIds = interConfig.split(",");
		}

		String rewardConfig = events.getRemoteString("ADMOB_VIDEO_IDS", "default");
		if (!rewardConfig.equals("default")) {
			Log.d("ZenAds AdmobMediation", "New Video Config" + rewardConfig);
			rewardIds = rewardConfig.split(",");
		}

		// Until this callback runs, the ready checks return false and the show calls report
		// failure. When banner_enabled is false, banners stays null and showBanner only stores its
		// flag.
		MobileAds.initialize(act, initializationStatus -> {
												if (banner_enabled)
													initBanners();

													initInterstitials();
													initRewards();
												});
	}

	/**
	 * Success is reported as soon as the show is posted to the UI thread, without waiting for the
	 * ad to appear or close.
	 */
	@Override
	public void showInterstitial(AdResultCallback callback) {
		if (interstitials == null) {
			callback.onResult(false, false);
			return;
		}

		for (int i = 0; i < interstitials.length; i++) {
			if (interstitials[i] != null && interstitials[i].isLoaded()) {
				interstitials[i].show();
				callback.onResult(true, false);
				return;
			}
		}

		callback.onResult(false, false);
	}

	/**
	 * The flag is stored before the null check because BannerAd.show reads it later, so a banner
	 * that finishes loading after this call still obeys it. The slot shown is the one the
	 * waterfall has reached.
	 */
	@Override
	public void showBanner(boolean show) {
		Log.d("ZenAds AdmobMediation", "ShowBanner " + show);
		showBanners = show;
		if (banners == null)
			return;
		BannerAd ad = banners[bannerIndex];
		if (ad != null) {
			if (currentBanner != null && currentBanner != ad)
				currentBanner.hide();
			ad.show();
			currentBanner = ad;
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	/**
	 * The last slot is flagged for retry, but BannerAd ignores that flag.
	 */
	void initBanners() {
		Log.d("ZenAds AdmobMediation", "InitBanner");
		banners = new BannerAd[bannerIds.length];

		for (int i = 0; i < bannerIds.length; i++)
			banners[i] = new BannerAd(bannerIds[i], i == bannerIds.length - 1);

		bannerIndex = 0;
		loadNextBanner();
	}

	void initInterstitials() {
		Log.d("ZenAds AdmobMediation", "InitInterstitial");
		interstitials = new InterstitialAdSlot[interstitialIds.length];

		for (int i = 0; i < interstitialIds.length; i++)
			interstitials[i] = new InterstitialAdSlot(interstitialIds[i], i == interstitialIds.length - 1);

		interstitialIndex = 0;
		loadNextInterstitial();
	}

	/**
	 * A failed banner's layout is removed from the container before the next index is tried. With
	 * three ids failing at 0 and 1, loading moves on to 2; a failure at 2 only logs and leaves
	 * that slot's layout in place.
	 */
	void loadNextBanner() {
		final BannerAd ad = banners[bannerIndex];
		if (ad != null)
			ad.load(() -> {
						 if (bannerIndex >= banners.length - 1) {
							 Log.d("ZenAds AdmobMediation", "No banner ad to load. Try to reload previous banner ad id");
							 return;
						 }
						 ad.remove();
						 bannerIndex++;
						 loadNextBanner();
					 });
	}

	/**
	 * Works like the banner waterfall but has no view to remove; the last slot's timed retry lives
	 * in InterstitialLoadCallback. The fail callback stays attached to the slot, so later reloads
	 * of the same slot run it on failure too.
	 */
	void loadNextInterstitial() {
		final InterstitialAdSlot ad = interstitials[interstitialIndex];

		if (ad != null)
			ad.load(() -> {
						 if (interstitialIndex >= interstitials.length - 1) {
							 Log.d("ZenAds AdmobMediation", "No inter ad to load. Try to reload previous inter ad id");
							 return;
						 }
						 interstitialIndex++;
						 loadNextInterstitial();
					 });
	}

	void loadNextReward() {
		final RewardedAdSlot ad = rewards[rewardIndex];

		if (ad != null) {
			ad.load(() -> {
					   if (rewardIndex >= rewards.length - 1) {
						   Log.d("ZenAds AdmobMediation", "No reward ad to load. Try to reload previous reward ad id");
						   return;
					   }
					   rewardIndex++;
					   loadNextReward();
				   });
		}
	}

	void initRewards() {
		Log.d("ZenAds AdmobMediation", "InitVideoReward");
		rewards = new RewardedAdSlot[rewardIds.length];

		for (int i = 0; i < rewardIds.length; i++)
			rewards[i] = new RewardedAdSlot(rewardIds[i], i == rewardIds.length - 1);

		rewardIndex = 0;
		loadNextReward();
	}

	/**
	 * Keeps the slot and its fail callback, so reloads after dismissal, a show failure or a retry
	 * reuse the same waterfall callback.
	 */
	class RewardLoadCallback extends RewardedAdLoadCallback {
		final RewardedAdSlot slot;
		final FailCallback callback;

		RewardLoadCallback(RewardedAdSlot slot, FailCallback callback) {
			this.slot = slot;
			this.callback = callback;
		}

		/**
		 * The content callback is attached on load so that dismissing the ad reloads this slot.
		 */
		@Override
		public void onAdLoaded(RewardedAd ad) {
			Log.d("ZenAds AdmobMediation", "(Rewarded)" + slot.adUnitId + " loaded");
			slot.rewardedAd = ad;
			slot.rewardedAd.setFullScreenContentCallback(new RewardContentCallback(this));
		}

		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			Log.d("ZenAds AdmobMediation", "(Rewarded)" + slot.adUnitId + " Error " + loadAdError.getMessage());
			slot.rewardedAd = null;
			if (callback != null) {
				callback.onFailed();
			}

			// Only the last slot retries. The counter is decremented first: from 10, failures 1 to
			// 9 schedule a retry and the tenth reaches 0 and stops. A successful load does not
			// restore it, so those nine retries cover the slot's whole lifetime.
			if (slot.retry && --slot.retriesLeft > 0) {
				// The first retry runs 30 seconds after the failure.
				Timer.schedule(new RewardRetryTask(this), 30, 30, 1);
			}
		}
	}

	/**
	 * libGDX Timer tasks run on the game thread, so the reload is handed to the Android UI thread
	 * through the activity.
	 */
	class RewardRetryTask extends Timer.Task {
		final RewardLoadCallback loadCallback;

		RewardRetryTask(RewardLoadCallback callback) {
			loadCallback = callback;
		}

		@Override
		public void run() {
			activity.runOnUiThread(new RewardRetryRunnable(this));
		}
	}

	class RewardRetryRunnable implements Runnable {
		final RewardRetryTask task;

		RewardRetryRunnable(RewardRetryTask t) {
			task = t;
		}

		@Override
		public void run() {
			task.loadCallback.slot.load(task.loadCallback.callback);
		}
	}

	/**
	 * Reports the rewarded outcome to pendingCallback and reloads the slot once the ad is done.
	 */
	class RewardContentCallback extends FullScreenContentCallback {
		final RewardLoadCallback loadCallback;

		RewardContentCallback(RewardLoadCallback callback) {
			loadCallback = callback;
		}

		/**
		 * If pendingCallback is still set here, the reward listener never fired, so the caller is
		 * told there was no reward.
		 */
		@Override
		public void onAdDismissedFullScreenContent() {
			Log.d("ZenAds AdmobMediation", "(Rewarded)" + loadCallback.slot.adUnitId + " onAdDismissedFullScreenContent");
			if (pendingCallback != null) {
				pendingCallback.onResult(false, false);
				pendingCallback = null;
			}
			loadCallback.slot.load(loadCallback.callback);
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			Log.d("ZenAds AdmobMediation", "(Rewarded)" + loadCallback.slot.adUnitId + " onAdFailedToShowFullScreenContent");
			// The caller is told no reward came, and the unusable ad is dropped for a fresh one.
			if (pendingCallback != null) {
				pendingCallback.onResult(false, false);
				pendingCallback = null;
			}
			loadCallback.slot.rewardedAd = null;
			loadCallback.slot.load(loadCallback.callback);
		}

		/**
		 * The ad is cleared as soon as it shows, so ready checks and showRewarded skip this slot
		 * until dismissal reloads it; a shown ad is never shown again.
		 */
		@Override
		public void onAdShowedFullScreenContent() {
			Log.d("ZenAds AdmobMediation", "(Rewarded)" + loadCallback.slot.adUnitId + " onAdShowedFullScreenContent");
			loadCallback.slot.rewardedAd = null;
		}
	}

	/**
	 * Same load flow as the rewarded callback, but with no caller result to report.
	 */
	class InterstitialLoadCallback extends InterstitialAdLoadCallback {
		final InterstitialAdSlot slot;
		final FailCallback callback;

		InterstitialLoadCallback(InterstitialAdSlot slot, FailCallback callback) {
			this.slot = slot;
			this.callback = callback;
		}

		@Override
		public void onAdLoaded(InterstitialAd ad) {
			Log.d("ZenAds AdmobMediation", "(Inter)" + slot.adUnitId + " loaded");
			slot.interstitialAd = ad;
			slot.interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
		}

		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			Log.d("ZenAds AdmobMediation", "(Inter)" + slot.adUnitId + " Error  " + loadAdError.getMessage());
			slot.interstitialAd = null;
			if (callback != null) {
				callback.onFailed();
			}

			// Same rule as for rewarded ads: only the last slot retries, at most nine times over
			// its lifetime.
			if (slot.retry && --slot.retriesLeft > 0) {
				Timer.schedule(new InterstitialRetryTask(this), 30, 30, 1);
			}

		}
	}

	class InterstitialRetryTask extends Timer.Task {
		final InterstitialLoadCallback loadCallback;

		InterstitialRetryTask(InterstitialLoadCallback callback) {
			loadCallback = callback;
		}

		@Override
		public void run() {
			activity.runOnUiThread(new InterstitialRetryRunnable(this));
		}
	}

	class InterstitialRetryRunnable implements Runnable {
		final InterstitialRetryTask task;

		InterstitialRetryRunnable(InterstitialRetryTask t) {
			task = t;
		}

		@Override
		public void run() {
			task.loadCallback.slot.load(task.loadCallback.callback);
		}
	}

	class InterstitialContentCallback extends FullScreenContentCallback {
		final InterstitialLoadCallback loadCallback;

		InterstitialContentCallback(InterstitialLoadCallback callback) {
			loadCallback = callback;
		}

		/**
		 * An interstitial reports nothing to its caller on dismissal; it only refills the slot.
		 */
		@Override
		public void onAdDismissedFullScreenContent() {
			Log.d("ZenAds AdmobMediation", "(Inter)" + loadCallback.slot.adUnitId + " onAdDismissedFullScreenContent");

			loadCallback.slot.load(loadCallback.callback);
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			Log.d("ZenAds AdmobMediation", "(Inter)" + loadCallback.slot.adUnitId + " onAdFailedToShowFullScreenContent");
			// The unusable ad is dropped for a fresh one.
			loadCallback.slot.interstitialAd = null;
			loadCallback.slot.load(loadCallback.callback);
		}

		/**
		 * Clearing the ad at show time keeps isInterstitialReady from offering this slot while the
		 * ad is on screen.
		 */
		@Override
		public void onAdShowedFullScreenContent() {
			Log.d("ZenAds AdmobMediation", "(Inter)" + loadCallback.slot.adUnitId + " onAdShowedFullScreenContent");
			loadCallback.slot.interstitialAd = null;
		}
	}

	/**
	 * Computes an adaptive anchored banner size that spans the full screen width.
	 */
	AdSize createAdSize() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		int adWidthPixels = outMetrics.widthPixels;

		// Converts pixels to density-independent units, truncating: 1080 px at density 2.625 gives
		// 411.
		int adWidth = (int) (adWidthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
	}

	/**
	 * Each load builds a new AdView inside a new RelativeLayout added to bannerContainer. The
	 * retry argument is unused.
	 */
	public class BannerAd {
		AdView adView;
		String adUnitId = "";
		boolean loaded = false;

		RelativeLayout layout = null;

		public BannerAd(String adUnitId, boolean retry) {
			this.adUnitId = adUnitId;
			this.adView = null;
		}

		public void load(FailCallback callback) {
			Log.d("ZenAds AdmobMediation", "(Banner)" + this.adUnitId + " request");

			// Reset so that show() ignores this banner until the new request loads.
			loaded = false;
			adView = new AdView(activity);
			adView.setAdUnitId(adUnitId);
			// The size is computed on the first banner load and cached; the height set below
			// depends on it being assigned here.
			adView.setAdSize(adSize == null ? adSize = createAdSize() : adSize);
			adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			adView.setBackgroundColor(Color.BLACK);

			layout = new RelativeLayout(activity);

			bannerContainer.addView(layout);

			RelativeLayout.LayoutParams adViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The banner is pinned to the bottom, centred, with its height taken from the adaptive
			// size.
			adViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adViewParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			adViewParam.height = adSize.getHeightInPixels(activity);

			layout.addView(adView, adViewParam);

			adView.setAdListener(new AdListener() {
				// The view is hidden first, and then show() applies the current showBanners flag
				// on the UI thread.
				@Override
				public void onAdLoaded() {
					Log.d("ZenAds AdmobMediation", "(Banner)" + adUnitId + " loaded");
					super.onAdLoaded();
					adView.setVisibility(View.GONE);
					loaded = true;
					show();
				}

				// Nothing retries here; the fail callback lets loadNextBanner decide whether to
				// move on.
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					Log.d("ZenAds AdmobMediation", "(Banner)" + adUnitId + " Error " + loadAdError.getMessage());
					super.onAdFailedToLoad(loadAdError);

					if (callback != null) {
						callback.onFailed();
					}
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}

				@Override
				public void onAdClicked() {
					super.onAdClicked();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}
			});

			AdRequest adRequest = new AdRequest.Builder()
							.build();

			adView.loadAd(adRequest);
		}

		public void show() {
			// Does nothing until a loaded ad is present.
			if (adView == null || !loaded)
				return;
			Log.d("ZenAds AdmobMediation", "showBanner " + showBanners);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (showBanners)
						adView.setVisibility(View.VISIBLE);
					else
						adView.setVisibility(View.GONE);

				}
			});
		}

		public void hide() {
			if (adView == null)
				return;
			Log.d("ZenAds AdmobMediation", "forceHideBanner ");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adView.setVisibility(View.GONE);
				}
			});
		}

		/**
		 * Removes only the layout created by the most recent load.
		 */
		public void remove() {
			bannerContainer.removeView(layout);
		}
	}

	/**
	 * Holds at most one loaded rewarded ad; a null rewardedAd means the slot is not ready.
	 */
	public class RewardedAdSlot {
		RewardedAd rewardedAd;
		String adUnitId = "";

		boolean retry = false;
		/**
		 * Only read when retry is true.
		 */
		int retriesLeft = 10;

		public RewardedAdSlot(String adUnitId, boolean retry) {
			this.adUnitId = adUnitId;
			this.retry = retry;
			rewardedAd = null;
		}

		public boolean isLoaded() {
			return rewardedAd != null;
		}

		public void load(FailCallback callback) {
			Log.d("ZenAds AdmobMediation", "(Rewarded)" + this.adUnitId + " request");

			AdRequest adRequest = new AdRequest.Builder()
							.build();

			RewardedAd.load(activity, adUnitId, adRequest, new RewardLoadCallback(this, callback));
		}

		/**
		 * Runs on the UI thread and checks the ad again there, since it may have been cleared
		 * after the caller's readiness check.
		 */
		public void show(AdResultCallback callback) {
			activity.runOnUiThread(() -> {
									  if (rewardedAd == null) {
										  Log.d("ZenAds AdmobMediation", "(Rewarded)" + adUnitId + " not ready");
										  callback.onResult(false, false);
										  return;
									  }

									  Log.d("ZenAds AdmobMediation", "(Rewarded)" + adUnitId + " show");

									  // Stored before showing, so the reward listener and the
									  // content callbacks report to this caller.
									  pendingCallback = callback;
									  // Reports success and clears the callback, so the later
									  // dismissal does not report a second result.
									  rewardedAd.show(activity, rewardItem -> {
										  Log.d("ZenAds AdmobMediation", "(Rewarded)" + adUnitId + " onReward");
										  if (pendingCallback != null) {
											  pendingCallback.onResult(true, false);
											  pendingCallback = null;
										  }
									  });
								  });
		}
	}

	/**
	 * Interstitial counterpart of RewardedAdSlot; a null interstitialAd means not ready.
	 */
	public class InterstitialAdSlot {
		InterstitialAd interstitialAd;
		String adUnitId = "";

		boolean retry = false;
		int retriesLeft = 10;

		public InterstitialAdSlot(String adUnitId, boolean retry) {
			this.adUnitId = adUnitId;
			this.retry = retry;
			interstitialAd = null;
		}

		public boolean isLoaded() {
			return interstitialAd != null;
		}

		public void load(FailCallback callback) {
			Log.d("ZenAds AdmobMediation", "(Inter)" + this.adUnitId + " request");
			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialLoadCallback(this, callback));

		}

		public void show() {
			// The first check only avoids posting work when nothing is loaded.
			if (interstitialAd != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again on the UI thread: the ad may have been shown since.
						if (interstitialAd == null)
							return;
						interstitialAd.show(activity);
						Log.d("ZenAds AdmobMediation", "(Inter)" + adUnitId + " show");
					}
				});
			}
		}
	}
}
