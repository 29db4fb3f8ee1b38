package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' error, which no registry here serves. */
public class AdError {
	private final String message;

	/**
	 * Takes only a message here, unlike Google Mobile Ads' AdError, whose constructor also takes
	 * an error code and a domain.
	 */
	public AdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
