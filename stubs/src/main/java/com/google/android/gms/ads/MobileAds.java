package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Stand-in for Google Mobile Ads' entry point, which no registry here serves. There is no ad
 * network: every answer comes later on the main looper, a load fills with a plain ad, a shown
 * video is watched to its reward. Only a test's own call to the two switches below changes that.
 */
public class MobileAds {
	private static final Set<String> failingAdUnitIds = new HashSet<>();
	private static boolean videosClosedEarly;

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		// Completes on the main looper with an empty status, whatever the context. The library's
		// status also reports each mediation adapter's state.
		post(() -> listener.onInitializationComplete(new InitializationStatus()));
	}

	/** Test switch: loads of these ad unit ids fail (no fill) until the next call. */
	public static void failLoadsForTest(String... adUnitIds) {
		synchronized (failingAdUnitIds) {
			failingAdUnitIds.clear();
			failingAdUnitIds.addAll(Arrays.asList(adUnitIds));
		}
	}

	/** Test switch: rewarded videos are closed before they earn their reward. */
	public static void closeVideosEarlyForTest(boolean early) {
		videosClosedEarly = early;
	}

	public static boolean videosClosedEarly() {
		return videosClosedEarly;
	}

	/** Answers a load of the ad unit on the main looper: filled, or failed with no fill. */
	public static void load(String adUnitId, Runnable filled, Consumer<LoadAdError> failed) {
		boolean fails;
		synchronized (failingAdUnitIds) {
			fails = failingAdUnitIds.contains(adUnitId);
		}
		if (fails) post(() -> failed.accept(new LoadAdError("No fill for " + adUnitId)));
		else post(filled);
	}

	public static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
