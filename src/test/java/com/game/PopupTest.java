/*
 * Opens each popup from a running level and clicks its buttons by path, written as popup/child. It
 * then checks the in-memory session and, through saved, what the loader reads back. Popups are
 * awaited with until and closed either by a click or by dispatching hide to their handler. Where a
 * test needs a later level, it sets the progress values on the session before play.
 */
package com.game;

import static com.game.GameHarness.set;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.model.Session;
import com.game.board.Difficulty;
import com.game.board.LevelScene;
import com.game.menu.HomeScreen;
import com.game.world.Worm;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The play screen's popups: pause, retry, failed, victory with its spin, gift progress, pass-all. */
public class PopupTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	GameHarness h;

	@Before
	public void start() {
		h = new GameHarness(new DesktopPlatform(new String[0]), dir.getRoot());
	}

	@After
	public void end() {
		h.dispose();
	}

	/** The session as saved now, read back by the desktop platform's loader. */
	static Session saved() {
		// The one-element array lets the lambda hand out the session. The array is read right
		// after load returns, so this needs the loader to call back before returning; otherwise
		// null comes back.
		Session[] saved = new Session[1];
		new DesktopPlatform(new String[0]).getLoader().load(s -> saved[0] = s);
		return saved[0];
	}

	@Test
	public void pauseSwitchesSoundAndMusicAndLeadsOn() {
		h.play(Difficulty.EASY, 1);
		h.click("play/pause");
		assertTrue(h.shown("pause"));
		h.click("pause/gr_sound/btn_sound");
		h.click("pause/gr_music/btn_music");
		assertFalse(h.session().setting.soundOn);
		assertFalse(h.session().setting.musicOn);
		// Reading back through the loader shows both switches are saved as soon as they are
		// clicked.
		assertFalse(saved().setting.soundOn || saved().setting.musicOn);
		h.click("pause/continue");
		assertFalse(h.shown("pause"));

		h.click("play/pause");
		// While Easy is being played, the level popup opens on its Easy grid.
		h.click("pause/level");
		assertFalse(h.shown("pause"));
		assertTrue(h.shown("level") && h.find("level/gridEasy").isVisible() && !h.find("level/grid").isVisible());
		h.dispatch("levelHandler", "hide", 0, null);

		h.click("play/pause");
		// Home leaves the play screen for the home screen.
		h.click("pause/home");
		assertTrue(h.game.getCurrentScreen() instanceof HomeScreen);
		assertTrue(h.shown("home"));
	}

	@Test
	public void retryRestartsTheLevelAfterTheInterstitial() {
		h.play(Difficulty.DIFFICULT, 6); // past the restart ad level
		h.keys("RR");
		// Retry puts the worm back on its start cells and empties the undo history, so moves made
		// before it cannot be undone.
		h.click("play/retry");
		assertEquals(set("1-9", "2-9", "3-9"), h.cells(Worm.class));
		assertTrue(h.scene().undoStack.isEmpty());
	}

	@Test
	public void failedOffersRetryAndSkipByVideo() {
		h.play(Difficulty.EASY, 4);
		h.keys("RRR");
		h.until(() -> h.shown("failed"));
		assertEquals("Level 4", h.find("failed/lb_level", Label.class).getText().toString());
		// Retry closes the popup and restarts Easy level 4 from its five-cell start.
		h.click("failed/retry");
		assertFalse(h.shown("failed"));
		assertFalse(h.scene().isGameOver());
		assertEquals(set("0-9", "1-9", "2-9", "3-9", "4-9"), h.cells(Worm.class));

		h.keys("RRR");
		h.until(() -> h.shown("failed"));
		// Skip plays a video and then moves on. The level counter and the saved curLevelEasy both
		// become 5, and level 5's worm stands at 4-4 to 6-4.
		h.click("failed/skip_level");
		assertFalse(h.shown("failed"));
		assertEquals(5, LevelScene.currentLevel);
		assertEquals(5, saved().level.curLevelEasy);
		assertEquals(set("4-4", "5-4", "6-4"), h.cells(Worm.class));
	}

	@Test
	public void victoryFliesItsDiamondsToTheCounterAndGoesOn() {
		h.play(Difficulty.EASY, 1);
		h.keys("RRRRRRRRR");
		h.until(() -> h.shown("victory"));
		assertFalse(h.find("victory/groupSpin").isVisible()); // no spin on Easy
		// Lets the popup's entrance run so that its button can take the click.
		h.frames(40);
		h.click("victory/groupNonSpin/next_level");
		h.until(() -> !h.shown("victory"));
		// After one Easy win the new session holds 5 diamonds, and the coin label shows the same
		// number.
		assertEquals(5, h.session().profile.money);
		assertEquals("5", h.find("play/frm_coin/lb_coin", Label.class).getText().toString());
		assertEquals(2, LevelScene.currentLevel);
		assertEquals(set("1-9", "2-9", "3-9"), h.cells(Worm.class));
		assertFalse(h.shown("giftProgress"));
	}

	@Test
	public void spinOnDifficultPaysTheLandedGiftAndShowsGiftProgress() {
		// Difficult progress is set to 4 first so that winning level 4 carries it to 5, where this
		// test expects the gift bar.
		h.session().level.curLevel = 4;
		h.play(Difficulty.DIFFICULT, 4);
		h.keys("RRURRRRRRRRUR");
		h.until(() -> h.shown("victory"));
		assertTrue(h.find("victory/groupSpin").isVisible());
		h.click("victory/groupSpin/spin");
		h.until(() -> !h.shown("victory"));
		// The landed gift is random, so any of the three payouts is accepted.
		assertTrue(h.session().profile.money == 15 || h.session().profile.money == 25 || h.session().profile.money == 50);
		assertEquals(5, LevelScene.currentLevel);
		// level 5 of the five-level cycle toward the Dog skin: the bar fills, the claim waits
		assertTrue(h.shown("giftProgress"));
		h.frames(30);
		// At level 5 the cycle is not yet complete, so there is no claim button.
		assertFalse(h.find("giftProgress/get_skin").isVisible());
		h.click("giftProgress/lb_continue");
		assertFalse(h.shown("giftProgress"));
	}

	@Test
	public void completedGiftCycleIsClaimedByVideo() {
		// One level further than the test above, so the win completes the gift cycle and the claim
		// button appears.
		h.session().level.curLevel = 5;
		h.play(Difficulty.DIFFICULT, 5);
		h.keys("UUURRRRRRRDRUUUUR");
		h.until(() -> h.shown("victory"));
		h.frames(40);
		h.click("victory/groupSpin/next_level");
		h.until(() -> h.shown("giftProgress"));
		h.frames(30);
		assertTrue(h.find("giftProgress/get_skin").isVisible());
		h.click("giftProgress/get_skin");
		h.until(() -> !h.shown("giftProgress"));
		// The skin claimed by video is shop item 2.
		assertTrue(h.session().inventory.shopIsUnlock(2));
		assertEquals(6, LevelScene.currentLevel);
	}

	@Test
	public void passingTheLastLevelShowsPassAllAndStartsOver() {
		// Progress is set to 100, the last level, so the win shows passLevel in place of victory.
		h.session().level.curLevel = 100;
		h.play(Difficulty.DIFFICULT, 100);
		h.keys("RRURRRRRRRRUR"); // Map_100 is the board of Map_4
		h.until(() -> h.shown("passLevel"));
		assertFalse(h.shown("victory"));
		h.click("passLevel/continue");
		assertFalse(h.shown("passLevel"));
		// Continue starts over at level 1, on the first Difficult board.
		assertEquals(1, LevelScene.currentLevel);
		assertEquals(set("3-8", "4-8", "5-8", "3-9"), h.cells(Worm.class));
	}
}
