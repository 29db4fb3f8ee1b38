/*
 * Runs the Android launcher under Robolectric and checks its platform handler using the ads
 * library's test hooks: launch order, extras, remote values, analytics logging, the banner, both
 * ad kinds, screenshot sharing and the interstitial waterfall. Work the launcher posts to the main
 * thread runs only when idle() drains the main looper, so each test calls it wherever asynchronous
 * answers must arrive. Ad callbacks append to results, and the order of that list is what most ad
 * tests assert.
 */
package com.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;
import com.core.util.ScreenSize;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shared.platform.ActorEventHandler;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	/**
	 * Interstitial ids in waterfall order: the mediator's interstitials array and
	 * interstitialIndex follow this order, so failing INTER1 moves it to index 1.
	 */
	static final String INTER1 = "ca-app-pub-0000000000000000/0000000002", INTER2 = "ca-app-pub-0000000000000000/0000000003",
		INTER3 = "ca-app-pub-0000000000000000/0000000004";
	final List<Boolean> results = new ArrayList<>();

	static ActivityController<AndroidLauncher> start(Intent intent) {
		return Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
	}

	static Intent intent() {
		return new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the launcher and lets the remote config answer and the ads load. */
	static AndroidLauncher launch() {
		AndroidLauncher launcher = start(intent()).get();
		idle();
		return launcher;
	}

	/**
	 * Runs after every test so that failing ids and early-closing videos set by one test do not
	 * reach the next.
	 */
	@After
	public void resetAdNetwork() {
		MobileAds.failLoadsForTest();
		MobileAds.closeVideosEarlyForTest(false);
	}

	@Test
	public void launchShowsGameThenStartsAnalyticsRemoteConfigAndAds() {
		AndroidLauncher launcher = launch();
		assertSame(((AndroidGraphics) launcher.getGraphics()).getView(), launcher.layout.getChildAt(0));
		assertNotNull(launcher.analytics);
		assertNotNull(launcher.remoteConfig);
		assertTrue(launcher.launcherHelper.mediator instanceof AdmobMediation);
		assertTrue(launcher.actorHandler.isInterstitialReady());
		assertTrue(launcher.actorHandler.isRewardedReady());
	}

	@Test
	public void adsStartWhenTheLauncherStopsBeforeRemoteConfigAnswers() {
		// The activity reaches stop before idle() lets any posted work run, yet launcherHelper
		// still exists afterwards.
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class, intent()).create().start().resume().pause().stop();
		idle();
		assertNotNull(controller.get().launcherHelper);
	}

	@Test
	public void rewardItemsComeFromLaunchExtrasNamedRewardItem() {
		Intent intent = intent().putExtra("reward_item_hint", "3").putExtra("reward_item_undo", "2").putExtra("campaign", "x");
		Map<String, String> items = start(intent).get().actorHandler.getRewardItems();
		// campaign lacks reward_item in its key, so it is left out.
		assertEquals(Map.of("reward_item_hint", "3", "reward_item_undo", "2"), items);
	}

	@Test
	public void remoteValuesComeFromDefaultsElseFallBack() {
		ActorEventHandler handler = launch().actorHandler;
		// fullscreenTime and showAdsBanner come from the launcher's defaults; showAdsBanner holds
		// the string "true", so asking for it as an int gives the fallback 7.
		assertEquals(80000, handler.getRemoteInt("fullscreenTime", 1));
		assertEquals("true", handler.getRemoteString("showAdsBanner", "x"));
		assertEquals(7, handler.getRemoteInt("unset", 7));
		assertEquals(7, handler.getRemoteInt("showAdsBanner", 7));
		assertEquals("x", handler.getRemoteString("unset", "x"));
		assertNull(handler.openStream("unset", "1"));
	}

	@Test
	public void eventsKeepParamTypesAndOtherTypesDropTheEvent() {
		ActorEventHandler handler = launch().actorHandler;
		ObjectMap<String, Object> params = new ObjectMap<>();
		params.put("level", 3);
		params.put("win", true);
		params.put("mode", "Easy");
		handler.logEventWithParams("level_complete", params);
		params.put("time", 1.5f);
		// Adding a float makes the whole level_failed event vanish from the log, while the
		// integer, boolean and string params of level_complete appear with their types, listed by
		// key.
		handler.logEventWithParams("level_failed", params);
		handler.logEvent("ShareScreenShot");
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
			logged.add(item.msg);
		assertEquals(List.of("level_complete level=3 (Integer) mode=Easy (String) win=true (Boolean)", "ShareScreenShot"), logged);
	}

	@Test
	public void bannerShowsAndHides() {
		AndroidLauncher launcher = launch();
		View banner = ((ViewGroup) launcher.layout.getChildAt(1)).getChildAt(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		launcher.actorHandler.showBanner(false);
		assertEquals(View.GONE, banner.getVisibility());
		launcher.actorHandler.showBanner(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void interstitialShowsThenWaitsOutTheGap() {
		AndroidLauncher launcher = launch();
		// The first call shows and uses up the loaded ad, so nothing is ready until idle() lets a
		// new one load.
		launcher.actorHandler.showInterstitial(null, results::add);
		assertFalse(launcher.actorHandler.isInterstitialReady());
		idle();
		assertTrue(launcher.actorHandler.isInterstitialReady());
		launcher.actorHandler.showInterstitial(null, results::add);
		// Moves the last show back 80001 ms, just past the 80000 that fullscreenTime reads, so the
		// third call may show again while the second, inside the gap, answered false.
		launcher.launcherHelper.lastFullscreenTime -= 80001;
		launcher.actorHandler.showInterstitial(null, results::add);
		assertEquals(List.of(true, false, true), results);
	}

	@Test
	public void rewardedReportsTrueOnRewardAndFalseWhenClosedBefore() {
		AndroidLauncher launcher = launch();
		launcher.actorHandler.showRewarded(results::add);
		idle();
		// With early closing on, the second video ends before its reward and answers false; a new
		// video has loaded again by the end.
		MobileAds.closeVideosEarlyForTest(true);
		launcher.actorHandler.showRewarded(results::add);
		idle();
		assertEquals(List.of(true, false), results);
		assertTrue(launcher.actorHandler.isRewardedReady());
	}

	@Test
	public void adsShownTwiceBeforeTheUiThreadRunsAnswerEachCaller() throws Exception {
		AndroidLauncher launcher = launch();
		// All four calls come from a thread other than the main one and finish before idle() runs
		// any of the posted work.
		Thread game = new Thread(() -> {
			launcher.actorHandler.showRewarded(results::add);
			launcher.actorHandler.showRewarded(results::add);
			launcher.actorHandler.showInterstitial(null, results::add);
			launcher.launcherHelper.lastFullscreenTime -= 80001;
			launcher.actorHandler.showInterstitial(null, results::add);
		});
		game.start();
		game.join();
		idle();
		// The interstitials answer when queued, the second video at once as it finds none, the first on its reward.
		assertEquals(List.of(true, true, false, true), results);
	}

	@Test
	public void pauseAndResumeReachTheMediatorOnceItExists() {
		ActivityController<AndroidLauncher> controller = start(intent());
		// These pause and resume calls happen before the mediator is replaced, so only the second
		// pair below is recorded, once each.
		controller.pause().resume();
		idle();
		List<String> calls = new ArrayList<>();
		controller.get().launcherHelper.mediator = new AdmobMediation() {
			@Override
			public void onPause() {
				calls.add("pause");
			}

			@Override
			public void onResume() {
				calls.add("resume");
			}
		};
		controller.pause().resume();
		assertEquals(List.of("pause", "resume"), calls);
	}

	@Test
	public void shareScreenshotOffersThePngThroughTheFileProvider() throws Exception {
		AndroidLauncher launcher = launch();
		// The screenshot's draw and read-back call Gdx.gl, which here is the proxy GL from
		// GameHarness.
		Gdx.gl = Gdx.gl20 = GameHarness.glStandIn();
		// The stage that the game's create() makes, which libGDX calls only once a GL surface exists.
		ScreenSize.setup(720, 1280, 0, 0);
		launcher.actorHandler.shareScreenshot();
		File png = new File(launcher.getFilesDir(), "screenshots/screenshot.png");
		byte[] bytes = Files.readAllBytes(png.toPath());
		// Bytes 1 to 3 of a PNG signature spell PNG, so this checks the file's format without
		// decoding the image.
		assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertEquals(Uri.parse("content://com.game.fileprovider/screenshots/screenshot.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	// Rules of the ad waterfall

	@Test
	public void interstitialWaterfallTakesTheNextIdAfterAFailure() {
		MobileAds.failLoadsForTest(INTER1);
		// Only INTER1 fails, so the waterfall stops at the second id, which loads.
		AdmobMediation ads = (AdmobMediation) launch().launcherHelper.mediator;
		assertEquals(1, ads.interstitialIndex);
		assertFalse(ads.interstitials[0].isLoaded());
		assertTrue(ads.interstitials[1].isLoaded());
	}

	@Test
	public void withAllIdsFailingOnlyTheLastRetriesAndItsRetryLoads() throws Exception {
		MobileAds.failLoadsForTest(INTER1, INTER2, INTER3);
		AndroidLauncher launcher = launch();
		AdmobMediation ads = (AdmobMediation) launcher.launcherHelper.mediator;
		assertFalse(launcher.actorHandler.isInterstitialReady());
		assertTrue(launcher.actorHandler.isRewardedReady());
		// Only the last id in the waterfall spends a retry: the first two keep 10 and the third
		// has 9.
		assertEquals(10, ads.interstitials[0].retriesLeft);
		assertEquals(10, ads.interstitials[1].retriesLeft);
		assertEquals(9, ads.interstitials[2].retriesLeft);
		// With nothing loaded, the answer is false at once, before any idle().
		launcher.actorHandler.showInterstitial(null, results::add);
		assertEquals(List.of(false), results);

		MobileAds.failLoadsForTest();
		// Brings the 30 s retry due and wakes the timer, which hands it to the render thread.
		Timer.instance().delay(-30_000);
		// An empty task that wakes the timer thread; it and the retry each reach the launcher's
		// runnables, which is why the loop below waits for two.
		Timer.post(new Timer.Task() {
			@Override
			public void run() {
			}
		});
		Array<Runnable> renderQueue = launcher.getRunnables();
		// Polls for up to 5 s, every 10 ms, holding the queue's lock because the timer thread adds
		// to it.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10))
			synchronized (renderQueue) {
				if (renderQueue.size >= 2) break;
			}
		// Robolectric has no render thread: its turn is taken here.
		synchronized (renderQueue) {
			for (Runnable runnable : renderQueue)
				runnable.run();
			renderQueue.clear();
		}
		idle();
		assertTrue(ads.interstitials[2].isLoaded());
		// The retry reloads only the third id; the first stays unloaded.
		assertFalse(ads.interstitials[0].isLoaded());
	}
}
