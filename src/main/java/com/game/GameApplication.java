/*
 * Runs the libGDX game: create sets up the fixed-width viewport, HUD and screen manager, then asks
 * the platform loader for the saved session and starts the loading screen once it arrives. Static
 * accessors reach the running instance through Gdx.app's application listener, and the ad helpers
 * pause sound around interstitial and rewarded ads unless ads are disabled.
 */
package com.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.core.model.Session;
import com.core.util.GameBase;
import com.core.util.GameScreen;
import com.core.util.ScreenManager;
import com.core.util.ScreenSize;
import com.core.util.SoundPlayer;
import com.core.utils.DataLoader;
import com.core.utils.assets.AssetLoader;
import com.core.utils.hud.HUD;
import com.core.utils.hud.Theme;
import com.core.utils.hud.widget.ActorBuilder;
import com.game.board.AudioManager;
import com.game.board.LevelScene;
import com.game.menu.HomeScreen;
import com.game.menu.LoadingScreen;
import com.game.menu.PlayScreen;

import com.strongjoshua.console.Console;
import com.strongjoshua.console.GUIConsole;

import shared.platform.ActorEventHandler;
import shared.platform.ResultCallback;

public class GameApplication extends GameBase {
	/**
	 * Created only on desktop; it stays null elsewhere, so render skips drawing it.
	 */
	public static Console debugConsole;

	private final ActorEventHandler platform;
	// screens
	private GameScreen loadingScreen;
	private GameScreen lobbyScreen;
	private GameScreen playScreen;

	private ScreenManager screenManager;
	private DataLoader loader;
	private HUD hud;
	private Session session;

	/**
	 * When true, both ad helpers skip ads and report success right away.
	 */
	public static boolean adsDisabled;
	/**
	 * The first size seen by resize; later resizes do not change these values.
	 */
	public static int screenWidth;
	public static int screenHeight;

	public GameApplication(ActorEventHandler platform) {
		this.platform = platform;
	}

	/**
	 * These accessors cast the current application listener, so they only work while this class is
	 * the running listener.
	 */
	public static GameScreen getGameScreen() {
		return ((GameApplication) Gdx.app.getApplicationListener()).getCurrentScreen();
	}

	public static ScreenManager getScreenManager() {
		return ((GameApplication) Gdx.app.getApplicationListener()).screenManager;
	}

	/**
	 * Created on first request and cached in the instance field.
	 */
	public static HomeScreen getLobbyScreen() {
		if (((GameApplication) Gdx.app.getApplicationListener()).lobbyScreen == null)
			((GameApplication) Gdx.app.getApplicationListener()).lobbyScreen = new HomeScreen();

		return (HomeScreen) ((GameApplication) Gdx.app.getApplicationListener()).lobbyScreen;
	}

	public static HUD getHud() {
		return ((GameApplication) Gdx.app.getApplicationListener()).hud;
	}

	private void initViewport() {
		// World width is fixed at 720 units and height follows the aspect ratio: a 1080x2340
		// screen gives 2340 * 720 / 1080 = 1560.
		float worldHeight = Gdx.graphics.getHeight() * 720.0F / Gdx.graphics.getWidth();

		ScreenSize.setup(720.0F, worldHeight, 0, 0);

		this.hud = new HUD(720.0F, worldHeight);

		ActorBuilder.theme = new Theme(hud);

		SoundPlayer.init();

		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			initDebugConsole();
		}
	}

	private void initDebugConsole() {
		Skin skin = new Skin(Gdx.files.internal("test_skin/uiskin.json"));
		debugConsole = new GUIConsole(skin, false);

		// The console starts hidden; the grave (backtick) key toggles it.
		debugConsole.setDisplayKeyID(Input.Keys.GRAVE);
		debugConsole.setConsoleStackTrace(true);
		debugConsole.setTitle("Console");
		debugConsole.setHoverColor(Color.WHITE);
		debugConsole.setNoHoverColor(Color.BLUE);
		debugConsole.setHoverAlpha(1f);
		debugConsole.setNoHoverAlpha(1f);
		debugConsole.setCommandExecutor(new DevConsoleListener());

		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(ScreenSize.getInputProcessor());
		Gdx.input.setInputProcessor(multiplexer);

		debugConsole.setMaxEntries(100);
		debugConsole.resetInputProcessing();

		debugConsole.setSizePercent(100, 20);
		debugConsole.setPositionPercent(0, 67);
		debugConsole.enableSubmitButton(true);
		debugConsole.setSubmitText("Fire!");
		debugConsole.setVisible(false);
	}

	public static ActorEventHandler getPlatform() {
		return ((GameApplication) Gdx.app.getApplicationListener()).platform;
	}

	public static PlayScreen getPlayScreen() {
		if (((GameApplication) Gdx.app.getApplicationListener()).playScreen == null)
			((GameApplication) Gdx.app.getApplicationListener()).playScreen = new PlayScreen();

		return (PlayScreen) ((GameApplication) Gdx.app.getApplicationListener()).playScreen;
	}

	public static Session getSession() {
		return ((GameApplication) Gdx.app.getApplicationListener()).session;
	}

	/**
	 * beforeRun pauses sound and posts adRunner to the game thread; afterClose resumes sound and
	 * posts onClose. The success value is ignored.
	 */
	public static void showAdThenRun(Runnable adRunner, Runnable onClose) {
		ResultCallback beforeRun = success -> {
			SoundPlayer.pause();
			if (adRunner != null)
				Gdx.app.postRunnable(adRunner);
		};
		ResultCallback afterClose = success -> {
			SoundPlayer.resume();
			if (onClose != null)
				Gdx.app.postRunnable(onClose);
		};

		if (adsDisabled) {
			beforeRun.onResult(true);
			afterClose.onResult(true);
			return;
		}

		// An interstitial is shown only past the threshold level: with a threshold of 3, level 3
		// gets no ad and level 4 gets one if ready. Otherwise both steps run at once, in order.
		if (getPlatform().isInterstitialReady() && LevelScene.currentLevel > AudioManager.getFullscreenLevel()) {
			getPlatform().showInterstitial(beforeRun, afterClose);
		} else {
			beforeRun.onResult(true);
			afterClose.onResult(true);
		}
	}

	/**
	 * Rewarded ad; onClose receives the platform's success flag.
	 */
	public static void showAd(ResultCallback onClose) {
		// Reports success without pausing sound, as though the reward was earned.
		if (adsDisabled) {
			onClose.onResult(true);
			return;
		}

		SoundPlayer.pause();

		GameApplication.getPlatform().showRewarded(success -> {
											SoundPlayer.resume();
											onClose.onResult(success);
										});
	}

	/**
	 * Does nothing before create has fetched the loader.
	 */
	public static void saveSession() {
		DataLoader loader = ((GameApplication) Gdx.app.getApplicationListener()).loader;
		if (loader != null)
			loader.save();
	}

	@Override
	public void create() {
		// Viewport, HUD and sound setup run before the screen manager and session load.
		initViewport();

		this.screenManager = new ScreenManager();
		screenManager.setAssetLoader(new AssetLoader(platform, new InternalFileHandleResolver()));

		loader = platform.getLoader();
		// A loader may hand the session over later: render skips frames until it is set, and then
		// the loading screen is shown.
		loader.load(sessionLoaded -> {
					 session = sessionLoaded;
					 loadingScreen = new LoadingScreen();
					 ((LoadingScreen) loadingScreen).start();
					 setCurrentScreen(loadingScreen);
					 System.gc();
					 // Mute state comes from the loaded session settings.
					 SoundPlayer.setSoundMuted(!session.setting.soundOn);
					 SoundPlayer.setMusicMuted(!session.setting.musicOn);
				 });
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void render() {
		if (session == null) // wait until saved data is loaded
			return;

		super.render();

		// Drawn after the screen so the console appears on top.
		if (debugConsole != null)
			debugConsole.draw();
	}

	@Override
	public void resize(int width, int height) {
		// platform.flush() runs on every resize, before the first-size record and the base resize.
		platform.flush();
		// Only the first nonzero size is kept, because a later call sees a nonzero value and skips
		// the assignment.
		if (GameApplication.screenWidth == 0)
			GameApplication.screenWidth = width;
		if (GameApplication.screenHeight == 0)
			GameApplication.screenHeight = height;

		super.resize(width, height);
	}
}
