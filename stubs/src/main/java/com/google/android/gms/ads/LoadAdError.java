package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' load error, which no registry here serves. */
public class LoadAdError extends AdError {
	/**
	 * Takes only a message, whereas the library's LoadAdError also carries a code, a domain and
	 * response info.
	 */
	public LoadAdError(String message) {
		super(message);
	}
}
