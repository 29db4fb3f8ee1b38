package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings, which no registry here serves; with no server
 * there is nothing to fetch, so the interval is only kept.
 */
public class FirebaseRemoteConfigSettings {
	final long minimumFetchIntervalInSeconds;

	FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds) {
		this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
	}

	public static class Builder {
		private long minimumFetchIntervalInSeconds = 12 * 3600;

		public Builder setMinimumFetchIntervalInSeconds(long seconds) {
			// A negative interval is kept here, whereas the library's builder refuses it with an
			// IllegalArgumentException.
			minimumFetchIntervalInSeconds = seconds;
			return this;
		}

		public FirebaseRemoteConfigSettings build() {
			return new FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds);
		}
	}
}
