package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' banner listener, which no registry here serves. */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(LoadAdError error) {
	}

	public void onAdOpened() {
	}

	public void onAdClicked() {
	}

	public void onAdClosed() {
	}
}
