/*
 * Plays levels through GameHarness on DesktopPlatform, where every video finishes at once with its
 * reward, and checks how undo and hint are spent, bought and granted. Each test gets a new
 * temporary preferences folder, so nothing saved carries over between tests.
 */
package com.game;

import static com.game.GameHarness.set;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.model.composite.Inventory;
import com.core.model.dto.ShopDto;
import com.game.board.Difficulty;
import com.game.world.Food;
import com.game.world.Rock;
import com.game.world.Worm;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Undo and hint, each paid with a held item, with diamonds or by a video. */
public class ItemsTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	GameHarness h;
	Inventory items;

	@Before
	public void start() {
		h = new GameHarness(new DesktopPlatform(new String[0]), dir.getRoot());
		items = h.session().inventory;
	}

	@After
	public void end() {
		h.dispose();
	}

	@Test
	public void undoTakesBackAMealAndIsBoughtWithDiamondsOrAVideo() {
		h.play(Difficulty.EASY, 2);
		items.addItem(ShopDto.UNDO, 1);
		// Two moves right eat one meal; undo then brings the worm back to 2-9 to 4-9 and the food
		// to 5-9, spending the held item.
		h.keys("RR");
		h.click("play/undo");
		assertEquals(set("2-9", "3-9", "4-9"), h.cells(Worm.class));
		assertEquals(set("5-9"), h.cells(Food.class));
		assertEquals(0, items.remain(ShopDto.UNDO));
		assertEquals(1, h.session().playData.undo);

		h.session().profile.addMoney(100);
		// Without an item, 100 diamonds buy 5 undos and spend all the money; there is nothing left
		// to undo, so the worm stays put and all 5 are kept.
		h.click("play/undo");
		assertEquals(5, items.remain(ShopDto.UNDO));
		assertEquals(0, h.session().profile.money);
		assertEquals("0", h.find("play/frm_coin/lb_coin", Label.class).getText().toString());
		assertEquals(set("2-9", "3-9", "4-9"), h.cells(Worm.class));

		items.addItem(ShopDto.UNDO, -5);
		// With neither items nor diamonds, the tap plays a video, which grants 5.
		h.click("play/undo");
		assertEquals(5, items.remain(ShopDto.UNDO));
		assertEquals("5", h.find("play/undo/lb_count", Label.class).getText().toString());
	}

	@Test
	public void undoPutsBackAPushedRockThatFell() {
		h.play(Difficulty.EASY, 3);
		items.addItem(ShopDto.UNDO, 1);
		h.click("play/undo"); // nothing to undo: the item is kept
		assertEquals(1, items.remain(ShopDto.UNDO));
		h.keys("RRRR");
		assertEquals(set("9-10"), h.cells(Rock.class));
		h.click("play/undo");
		// Ten frames let the rock, pushed off 8-9 and fallen to 9-10, return to its place.
		h.frames(10);
		assertEquals(set("8-9"), h.cells(Rock.class));
		assertEquals(set("4-9", "5-9", "6-9", "7-9"), h.cells(Worm.class));
	}

	@Test
	public void hintRestartsTheLevelAndPointsAlongThePath() {
		h.play(Difficulty.EASY, 1);
		h.keys("R");
		items.addItem(ShopDto.HINT, 1);
		h.click("play/hint");
		Actor arrow = h.scene().getChild(4);
		float x = h.scene().getChild(2).getX();
		assertEquals(set("1-9", "2-9", "3-9"), h.cells(Worm.class));
		assertTrue(arrow.isVisible());
		// The arrow's expected x grows by 40 for each step along the path: 150 past the layer's x
		// here, then 190 after one more move right.
		assertEquals(x + 4 * 40 - 10, arrow.getX(), 0.01);
		assertEquals(0, items.remain(ShopDto.HINT));
		assertTrue(h.session().playData.useHint);
		h.keys("R");
		assertEquals(x + 5 * 40 - 10, arrow.getX(), 0.01);
		h.keys("U"); // off the path
		assertFalse(arrow.isVisible());

		h.session().profile.addMoney(100);
		h.click("play/hint");
		assertEquals(1, items.remain(ShopDto.HINT));
		assertEquals(0, h.session().profile.money);
		items.addItem(ShopDto.HINT, -1);
		h.click("play/hint");
		assertEquals(1, items.remain(ShopDto.HINT));
		assertFalse(arrow.isVisible());
	}

	@Test
	public void thirdFailureInARowOnAnEarlyLevelGivesAHint() {
		// Three failed runs of level 4 in a row: the hint count is 0 before each run and 1 after
		// the third, which relies on the harness resetting failStreak.
		for (int i = 1; i <= 3; i++) {
			assertEquals(0, items.remain(ShopDto.HINT));
			h.play(Difficulty.EASY, 4);
			h.keys("RRR");
			h.until(() -> h.shown("failed"));
			h.dispatch("failedHandler", "hide", 0, null);
		}
		assertEquals(1, items.remain(ShopDto.HINT));
	}
}
