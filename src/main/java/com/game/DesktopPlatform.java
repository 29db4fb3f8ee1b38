/*
 * Serves the game's platform requests on desktop without any outside service. Ads report ready and
 * finish at once with success, and remote lookups return the caller's default. Events and log
 * lines go to standard output, while banners, sharing, flushing, file URLs and streams do nothing
 * or return null. Reward items are read once from the launch arguments, and the same map is handed
 * out on every request.
 */
package com.game;

import com.badlogic.gdx.utils.ObjectMap;
import com.core.utils.DataLoader;
import com.core.utils.PackageDataLoader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import shared.platform.ActorEventHandler;
import shared.platform.ResultCallback;

/**
 * Desktop platform. There is no ad network here: this is a plain stand-in in which an ad is always
 * ready and counts as watched at once. Remote values are the code's defaults, events are printed,
 * and nothing is shared.
 */
public class DesktopPlatform implements ActorEventHandler {
	private final Map<String, String> rewardItems = new HashMap<>();

	public DesktopPlatform(String[] args) {
		for (String arg : args) {
			// Only key=value arguments whose key contains reward_item are kept, split at the first
			// '='. For example, "reward_item_1=Item,1,3" maps reward_item_1 to "Item,1,3", while
			// "campaign=x" and "=x" (eq is 0) are skipped; a repeated key keeps its last value.
			int eq = arg.indexOf('=');
			if (eq > 0 && arg.substring(0, eq).contains("reward_item"))
				rewardItems.put(arg.substring(0, eq), arg.substring(eq + 1));
		}
	}

	@Override
	public void showBanner(boolean display) {
	}

	@Override
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	@Override
	public void shareScreenshot() {
	}

	@Override
	public DataLoader getLoader() {
		return new PackageDataLoader("com.animal.worm");
	}

	@Override
	public String getFileUrl(String name) {
		return null;
	}

	@Override
	public void logEvent(String event) {
		System.out.println("event: " + event);
	}

	@Override
	public void logEventWithParams(String event, ObjectMap<String, Object> params) {
		System.out.println("event: " + event + " " + params);
	}

	@Override
	public Map<String, String> getRewardItems() {
		return rewardItems;
	}

	@Override
	public boolean isRewardedReady() {
		return true;
	}

	@Override
	public void showRewarded(ResultCallback callback) {
		// The callback runs on the caller's thread before showRewarded returns.
		callback.onResult(true);
	}

	@Override
	public boolean isInterstitialReady() {
		return true;
	}

	@Override
	public void showInterstitial(ResultCallback onShow, ResultCallback onClose) {
		onShow.onResult(true);
		onClose.onResult(true);
	}

	@Override
	public void log(String message) {
		System.out.println(message);
	}

	@Override
	public void flush() {
	}

	@Override
	public InputStream openStream(String name, String version) {
		return null;
	}

	@Override
	public String getRemoteString(String key, String defaultValue) {
		return defaultValue;
	}

	@Override
	public int getRemoteInt(String key, int defaultValue) {
		return defaultValue;
	}
}
