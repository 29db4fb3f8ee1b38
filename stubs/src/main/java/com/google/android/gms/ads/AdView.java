package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner view, which no registry here serves: an empty view that
 * answers a load through its listener as MobileAds.load does.
 */
public class AdView extends FrameLayout {
	private String adUnitId;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * The size is dropped here, whereas the library's AdView keeps it and needs one set before
	 * loadAd.
	 */
	public void setAdSize(AdSize size) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		MobileAds.load(adUnitId, () -> listener.onAdLoaded(), error -> listener.onAdFailedToLoad(error));
	}
}
