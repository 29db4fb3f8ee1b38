package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' banner size, which no registry here serves: any width, 50 dp high. */
public class AdSize {
	private final int heightDp;

	AdSize(int heightDp) {
		this.heightDp = heightDp;
	}

	/**
	 * The width is ignored here; in the library the returned size keeps that width and its height
	 * depends on the device.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
		return new AdSize(50);
	}

	public int getHeightInPixels(Context context) {
		return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
	}
}
