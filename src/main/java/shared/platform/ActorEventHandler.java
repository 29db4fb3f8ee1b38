/*
 * Lists every call the game makes to its host platform; each launcher supplies its own
 * implementation, and DesktopPlatform answers them all locally.
 */
package shared.platform;

import com.badlogic.gdx.utils.ObjectMap;
import com.core.utils.DataLoader;

import java.io.InputStream;
import java.util.Map;

/**
 * What the game asks of the platform it runs on: ads, analytics, remote values, sharing and the
 * saved-data loader.
 */
public interface ActorEventHandler {
	void showBanner(boolean display);

	String getLanguage();

	void shareScreenshot();

	DataLoader getLoader();

	String getFileUrl(String name);

	void logEvent(String event);

	void logEventWithParams(String event, ObjectMap<String, Object> params);

	Map<String, String> getRewardItems();

	boolean isRewardedReady();

	void showRewarded(ResultCallback callback);

	boolean isInterstitialReady();

	/**
	 * In the launcher tests, onClose answers false when the ad is refused, as inside the gap after
	 * a shown one, and true when it was shown.
	 */
	void showInterstitial(ResultCallback onShow, ResultCallback onClose);

	void log(String message);

	void flush();

	InputStream openStream(String name, String version);

	/**
	 * Callers get defaultValue back when the platform has no value for key; DesktopPlatform always
	 * returns it.
	 */
	String getRemoteString(String key, String defaultValue);

	int getRemoteInt(String key, int defaultValue);
}
