/*
 * Plays the shipped boards through GameHarness and checks each result as a set of cells. Each test
 * starts a level with play, then sends moves as letters through keys or as clicks on the play
 * screen's arrows, and compares the cells that h.cells reports for one world class. Cells read
 * column-row, with rows growing downward, as the moves traced in keysAndArrowButtonsMoveTheWorm
 * show. Failures and wins are awaited with until, and their popups are closed through dispatch so
 * the next level starts uncovered.
 */
package com.game;

import static com.game.GameHarness.set;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.board.Difficulty;
import com.game.board.LevelScene;
import com.game.menu.PlayScreen;
import com.game.world.Food;
import com.game.world.Rock;
import com.game.world.Worm;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The board's jobs, played on the shipped maps with the keys and the arrow buttons. */
public class PlayTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	GameHarness h;

	@Before
	public void start() {
		// Each test gets a new harness on its own temporary folder, which holds the saved session,
		// so progress never carries over from another test.
		h = new GameHarness(new DesktopPlatform(new String[0]), dir.getRoot());
	}

	@After
	public void end() {
		h.dispose();
	}

	@Test
	public void loadingEndsOnHomeAndPlayOpensEachDifficulty() {
		assertTrue(h.shown("home"));
		h.click("home/play_easy");
		assertTrue(h.game.getCurrentScreen() instanceof PlayScreen);
		assertEquals(Difficulty.EASY, LevelScene.difficulty);
		assertEquals(set("1-9", "2-9", "3-9"), h.cells(Worm.class));
		assertEquals("Level 1\nEasy", h.find("play/lb_level", Label.class).getText().toString());

		// Goes back to the lobby and runs frames so the change of screen is finished before a home
		// button is clicked again.
		h.game.getCurrentScreen().setScreen(GameApplication.getLobbyScreen());
		h.frames(30);
		h.click("home/play_difficult");
		assertEquals(Difficulty.DIFFICULT, LevelScene.difficulty);
		assertEquals(set("3-8", "4-8", "5-8", "3-9"), h.cells(Worm.class));
		assertEquals("Level 1\nDifficult", h.find("play/lb_level", Label.class).getText().toString());
	}

	@Test
	public void keysAndArrowButtonsMoveTheWorm() {
		h.play(Difficulty.EASY, 1);
		h.keys("L"); // into its own body
		assertEquals(set("1-9", "2-9", "3-9"), h.cells(Worm.class));
		h.keys("R");
		assertEquals(set("2-9", "3-9", "4-9"), h.cells(Worm.class));
		h.click("play/btn_up");
		// Starting from 2-9, 3-9, 4-9 with the head at 4-9, up gives 3-9, 4-9, 4-8, left gives
		// 4-9, 4-8, 3-8, and down gives 4-8, 3-8, 3-9, which is the set asserted below.
		h.frames(12);
		h.click("play/btn_left");
		h.frames(12);
		h.click("play/btn_down");
		h.frames(12);
		assertEquals(set("3-8", "3-9", "4-8"), h.cells(Worm.class));
		h.click("play/btn_right");
		h.frames(12);
		assertEquals(set("3-8", "3-9", "4-9"), h.cells(Worm.class));
		// Five counted moves: R, up, left, down and right; the L into the body moved nothing and
		// is not counted.
		assertEquals(5, h.session().playData.move);
	}

	@Test
	public void eatingFoodGrowsTheWorm() {
		h.play(Difficulty.EASY, 2);
		h.keys("RR");
		assertEquals(set("2-9", "3-9", "4-9", "5-9"), h.cells(Worm.class));
		assertEquals(set(), h.cells(Food.class));
	}

	@Test
	public void pushedRockFallsIntoThePit() {
		h.play(Difficulty.EASY, 3);
		h.keys("RR");
		assertEquals(set("7-9"), h.cells(Rock.class));
		// Two more steps push the rock off its ground, and it ends one row lower at 9-10 rather
		// than at 9-9.
		h.keys("RR");
		assertEquals(set("9-10"), h.cells(Rock.class));
		assertEquals(set("5-9", "6-9", "7-9", "8-9"), h.cells(Worm.class));
	}

	@Test
	public void rockIsNotPushedIntoAnotherRock() {
		h.play(Difficulty.DIFFICULT, 4);
		h.keys("RRR");
		// Neither rock moves, and the head stays at 5-9, right behind them.
		assertEquals(set("6-9", "7-9"), h.cells(Rock.class));
		assertEquals(set("3-9", "4-9", "5-9"), h.cells(Worm.class));
	}

	@Test
	public void unsupportedWormFallsToTheNextGround() {
		h.play(Difficulty.EASY, 5);
		h.keys("RRRR");
		// The worm lands on the ground below and the level keeps running, so a fall that lands is
		// not a failure.
		assertEquals(set("8-5", "9-5", "10-5"), h.cells(Worm.class));
		assertFalse(h.scene().isGameOver());
	}

	@Test
	public void spikeChainsawFallAndStuckFailTheLevel() {
		// The four cases run in turn in one test, which works only because fail hides each popup
		// before the next level is played.
		fail(Difficulty.EASY, 4, "RRR", "Spike");
		fail(Difficulty.DIFFICULT, 6, "RRRRRR", "Spike"); // falls into the chainsaw
		fail(Difficulty.EASY, 5, "ULLLLLLL", "Fall");
		fail(Difficulty.EASY, 3, "URRRRRD", "CannotMove"); // head down the one-cell pit
	}

	/**
	 * Plays one level into a failure, waits for the failed popup, and checks both the cause stored
	 * in playData.reason_dead and that the scene is over. It then hides the popup through its
	 * handler so the next call starts on a clear screen.
	 */
	void fail(Difficulty difficulty, int level, String moves, String reason) {
		h.play(difficulty, level);
		h.keys(moves);
		h.until(() -> h.shown("failed"));
		assertEquals(reason, h.session().playData.reason_dead);
		assertTrue(h.scene().isGameOver());
		h.dispatch("failedHandler", "hide", 0, null);
	}

	@Test
	public void everyShippedMapIsWonThroughThePortal() {
		// Move strings are listed by level, starting at level 1. For i from 0 to 5 the loop plays
		// Easy level i + 1, and for i from 6 to 11 it plays Difficult level i - 5. For example, i
		// = 7 plays Difficult level 2 with RRUURRRRRRRRR, after which both counters read 3.
		String[] easy = {"RRRRRRRRR", "RRRRRRRRRR", "RRRRRRRRR", "RRURRRDRRRR", "RRRRRRDD", "RRRRRRRRURUR"};
		String[] difficult = {"RRUURRRRRR", "RRUURRRRRRRRR", "RRRRRRUURRRRR", "RRURRRRRRRRUR", "UUURRRRRRRDRUUUUR", "RRRUUURRRRRRRR"};
		for (int i = 0; i < 12; i++) {
			Difficulty difficulty = i < 6 ? Difficulty.EASY : Difficulty.DIFFICULT;
			h.play(difficulty, i % 6 + 1);
			h.keys(i < 6 ? easy[i] : difficult[i - 6]);
			h.until(() -> h.shown("victory"));
			assertEquals(i % 6 + 2, LevelScene.currentLevel);
			// Easy progress is kept in curLevelEasy and Difficult progress in curLevel.
			assertEquals(i % 6 + 2, i < 6 ? h.session().level.curLevelEasy : h.session().level.curLevel);
			h.dispatch("victoryHandler", "hide", 0, null);
		}
	}

	@Test
	public void nextLevelAfterSixOpensTheCopyOfTheFirstBoard() {
		// Difficult progress is set to 6 so the session matches the level being played, as if
		// levels 1 to 5 had been won.
		h.session().level.curLevel = 6;
		h.play(Difficulty.DIFFICULT, 6);
		h.keys("RRRUUURRRRRRRR");
		h.until(() -> h.shown("victory"));
		// Gives the victory popup time before its next button is clicked; PopupTest waits the same
		// 40 frames.
		h.frames(40);
		h.click("victory/groupSpin/next_level");
		h.until(() -> !h.shown("victory"));
		assertEquals(7, LevelScene.currentLevel);
		// Level 7 starts on the same worm as Difficult level 1 does in the first test.
		assertEquals(set("3-8", "4-8", "5-8", "3-9"), h.cells(Worm.class));
		assertEquals(10, h.scene().levelData.hints.size); // the Hint of Map_1, without its Tutorial
		assertEquals(0, h.scene().levelData.tutorial);
	}
}
