/*
 * Drives the whole game from the test thread. The constructor installs fixed-size graphics, an
 * input that keeps its processor and a proxy GL, then creates the game and runs frames until the
 * lobby shows. Tests act through frames(), keys(), click() and dispatch(), each of which runs
 * frames so the game reacts before the next check.
 */
package com.game;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.model.Session;
import com.core.utils.hud.ComposedWidget;
import com.game.board.Difficulty;
import com.game.board.LevelScene;
import com.game.menu.PlayScreen;
import com.game.popup.Popup;
import com.game.world.WorldActor;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import shared.platform.ActorEventHandler;

/**
 * Test harness: the real GameApplication on libGDX's headless backend with a GL stand-in (a proxy
 * that answers defaults and reports every shader compiled and linked), a 720x1280 screen and its
 * preferences in the given directory. The test thread runs the frames itself, each DELTA seconds
 * long, so that moves, falls and animations are played exactly as the program plays them.
 */
public class GameHarness {
	/**
	 * At 0.05 s a frame, 20 frames make one second of game time, so the 12 frames that keys()
	 * gives each move come to 0.6 s.
	 */
	public static final float DELTA = 0.05f;
	final HeadlessApplication app;
	public final GameApplication game;

	public GameHarness(ActorEventHandler platform, File prefsDir) {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// the headless backend keeps preferences under user.home, so the directory is relative to it
		config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(prefsDir.toPath()).toString();
		game = new GameApplication(platform);
		// The test thread, not the backend, calls create(), resize() and render() below.
		app = new HeadlessApplication(game, config) {
			@Override
			protected void mainLoop() {
				// the test thread runs the frames
			}
		};
		// Set after the HeadlessApplication is built so these replace whatever it installed; the
		// size matches the resize() below, and every frame reports DELTA.
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 720; }
			@Override public int getHeight() { return 1280; }
			@Override public float getDeltaTime() { return DELTA; }
		};
		Gdx.input = new MockInput() {
			InputProcessor processor;
			@Override public void setInputProcessor(InputProcessor p) { processor = p; }
			@Override public InputProcessor getInputProcessor() { return processor; }
		};
		Gdx.gl = Gdx.gl20 = glStandIn();
		LevelScene.failStreak = 0; // static: it would outlive one run of the game
		game.create();
		game.resize(720, 1280);
		// The loading screen must first give way to the lobby, and then 30 more frames (1.5 s of
		// game time) run before the test starts.
		until(() -> game.getCurrentScreen() == GameApplication.getLobbyScreen());
		frames(30);
	}

	/** The GL stand-in: shaders compile and link, names are 1, no error, other queries 0. */
	static GL20 glStandIn() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class}, (p, m, a) -> {
			// Only these two status queries are answered, with 1 written into the buffer's first
			// slot, so shader compile and link checks pass; other glGet calls leave their buffers
			// untouched.
			if (m.getName().matches("glGet(Shader|Program)iv") && ((int) a[1] == GL20.GL_COMPILE_STATUS || (int) a[1] == GL20.GL_LINK_STATUS))
				((IntBuffer) a[2]).put(0, 1);
			Class<?> type = m.getReturnType();
			// Return values go by type: booleans answer false, floats 0 and strings empty, void or
			// object methods give null, and every int call except glGetError yields 1.
			return type == int.class ? (m.getName().equals("glGetError") ? 0 : 1) : type == boolean.class ? false
				: type == float.class ? 0f : type == String.class ? "" : null;
		});
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Posted runnables run before each render, so work handed over during one frame is
			// seen by the next.
			app.executeRunnables();
			game.render();
		}
	}

	/** Runs frames until the condition holds; real time passes too, for the loading screen's hold. */
	public void until(BooleanSupplier condition) {
		// At most 2000 frames run; with the 2 ms sleeps that is at least 4 s of real time and 100
		// s of game time before the assertion below fails.
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			frames(1);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	/** Presses the arrow keys of a SOLUTIONS.md sequence (R, L, U, D), letting each move settle. */
	public void keys(String moves) {
		for (char c : moves.toCharArray()) {
			// Any letter other than R, L or U counts as DOWN.
			Gdx.input.getInputProcessor().keyDown(c == 'R' ? Input.Keys.RIGHT : c == 'L' ? Input.Keys.LEFT : c == 'U' ? Input.Keys.UP : Input.Keys.DOWN);
			frames(12);
		}
	}

	/**
	 * Touches the actor at the HUD group path down and up at its centre, as a tap does, once it
	 * and its parents have popped in and take touches.
	 */
	public void click(String path) {
		Actor actor = find(path);
		assertTrue("no actor at " + path, actor != null);
		until(() -> {
			// A zero scale, or a disabled touchable, on the actor or any ancestor means it is
			// still popping in or not yet taking touches.
			for (Actor a = actor; a != null; a = a.getParent())
				if (a.getScaleX() == 0 || a.getScaleY() == 0 || a.getTouchable() == Touchable.disabled)
					return false;
			return true;
		});
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(actor.getStage());
			event.setStageX(centre.x);
			event.setStageY(centre.y);
			// The event goes straight to the actor instead of through the stage's hit test, so an
			// actor covered by another still receives it.
			actor.fire(event);
		}
		frames(2);
	}

	public Actor find(String path) {
		return find(path, Actor.class);
	}

	public <T extends Actor> T find(String path, Class<T> type) {
		return GameApplication.getHud().find(path, type);
	}

	/** True while the popup or group registered under the name is on the HUD and visible. */
	public boolean shown(String group) {
		Actor actor = find(group);
		return actor.getStage() != null && actor.isVisible();
	}

	/** The text of the notification banner on the HUD, or null when there is none. */
	public String notice() {
		for (Actor actor : GameApplication.getHud().getChildren())
			if (actor instanceof ComposedWidget && !(actor instanceof Popup) && ((ComposedWidget) actor).find("title", Label.class) != null)
				return ((ComposedWidget) actor).find("title", Label.class).getText().toString();
		return null;
	}

	public Session session() {
		return GameApplication.getSession();
	}

	public void dispatch(String handler, String action, int code, Object data) {
		GameApplication.getHud().dispatch(handler, action, code, data);
		frames(2);
	}

	/** Opens a level as the popups do: the difficulty, then "play" to the play screen's handler. */
	public void play(Difficulty difficulty, int level) {
		// A tap on home/play_easy reaches the play screen first; from there the level is opened
		// with the difficulty set directly and the level number sent as the code.
		if (!(game.getCurrentScreen() instanceof PlayScreen))
			click("home/play_easy");
		LevelScene.difficulty = difficulty;
		dispatch("playHandler", "play", level, null);
	}

	public LevelScene scene() {
		for (Actor actor : GameApplication.getHud().find("play", Group.class).getChildren())
			if (actor instanceof LevelScene)
				return (LevelScene) actor;
		return null;
	}

	/** The cells, "col-row", of the board's pieces of the given class (on its object and piece layers). */
	public TreeSet<String> cells(Class<?> kind) {
		TreeSet<String> cells = new TreeSet<>();
		for (int layer = 1; layer <= 2; layer++)
			for (Actor actor : ((Group) scene().getChild(layer)).getChildren())
				if (kind.isInstance(actor))
					cells.add(((WorldActor) actor).getCell().col() + "-" + ((WorldActor) actor).getCell().row());
		return cells;
	}

	public static TreeSet<String> set(String... cells) {
		return new TreeSet<>(List.of(cells));
	}

	public void dispose() {
		game.dispose();
	}
}
