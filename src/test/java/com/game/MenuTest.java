/*
 * Starts the game on DesktopPlatform, with launch arguments where needed, and works the home
 * screen, its popups and the shop through taps. It then restarts on the same preferences folder to
 * check what was saved.
 */
package com.game;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.I18NBundle;
import com.core.model.Session;
import com.core.model.dto.ShopDto;
import com.game.board.Difficulty;
import com.game.board.LevelScene;
import com.game.menu.PlayScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The home screen's popups, the gift from reward items, and progress kept across restarts. */
public class MenuTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	GameHarness h;

	/**
	 * Keeps the harness in h so end() disposes the last one; progressIsSavedAndLoadedAfterARestart
	 * disposes the first one itself before starting again.
	 */
	GameHarness start(String... args) {
		return h = new GameHarness(new DesktopPlatform(args), dir.getRoot());
	}

	@After
	public void end() {
		h.dispose();
	}

	/** A label's text, each of whose letters must have a glyph in the label's font. */
	String text(String path) {
		Label label = h.find(path, Label.class);
		String text = label.getText().toString();
		for (char c : text.toCharArray())
			assertTrue(c + " in " + path, c == '\n' || label.getStyle().font.getData().getGlyph(c) != null);
		return text;
	}

	@Test
	public void levelSelectPagesAndRefusesLockedLevels() {
		start();
		h.click("home/level_easy");
		assertTrue(h.shown("level") && h.find("level/gridEasy").isVisible());
		h.click("level/btn_next");
		// The dot_select mark of the current page's dot is visible, and the other one is hidden.
		assertTrue(h.find("level/grDot/dot2/dot_select").isVisible());
		assertFalse(h.find("level/grDot/dot1/dot_select").isVisible());
		h.click("level/btn_pre");
		assertTrue(h.find("level/grDot/dot1/dot_select").isVisible());

		h.click("level/gridEasy/grLevelEasy0/grLv3"); // beyond the saved level 1
		assertTrue(h.shown("level"));
		assertFalse(h.game.getCurrentScreen() instanceof PlayScreen);
		h.click("level/gridEasy/grLevelEasy0/grLv1");
		assertFalse(h.shown("level"));
		assertTrue(h.game.getCurrentScreen() instanceof PlayScreen);
		assertEquals(Difficulty.EASY, LevelScene.difficulty);
		assertEquals(1, LevelScene.currentLevel);
	}

	@Test
	public void settingsSwitchSoundAndMusicAndRelabelEveryScreen() {
		start();
		h.click("home/setting");
		assertTrue(h.shown("setting"));
		h.click("setting/gr_sound/btn_sound");
		h.click("setting/gr_music/btn_music");
		assertFalse(h.session().setting.soundOn || h.session().setting.musicOn);

		// Switching to vi relabels every popup, including those not on screen, and each label is
		// checked against the lang_vi bundle and for glyphs.
		h.click("setting/grid/vi");
		assertEquals("vi", h.session().setting.locale);
		I18NBundle vi = GameApplication.getScreenManager().getBundle("lang_vi");
		assertEquals(vi.get("setting"), text("setting/title"));
		assertEquals(vi.get("difficult"), text("home/play_difficult/lb"));
		assertEquals(vi.get("easy"), text("home/play_easy/lb"));
		assertEquals(vi.get("pause"), text("pause/title"));
		assertEquals(vi.get("home"), text("pause/home/lb"));
		assertEquals(vi.get("retry"), text("failed/retry/lb"));
		assertEquals(vi.get("victory"), text("victory/title"));
		assertEquals(vi.get("get_randomly"), text("shop/popup/random_coin/lb_desc"));
		assertEquals(vi.get("continue"), text("giftProgress/lb_continue"));
		assertEquals(vi.get("congratulation"), text("passLevel/title"));
		assertEquals(vi.get("claim"), text("giftReward/claim/lb"));
		h.click("setting/btn_close");
		h.click("home/play_easy");
		// The level label has two lines: the level word and number, then the difficulty.
		assertEquals(vi.get("level") + " 1\n" + vi.get("easy"), text("play/lb_level"));
	}

	@Test
	public void shopSwitchesTabsSelectsOwnedItemsAndUnlocksAtRandom() {
		start();
		h.click("home/shop");
		assertTrue(h.shown("shop") && h.find("shop/grid_1").isVisible());
		h.frames(30); // the tabs rise into their places
		for (int i = 1; i <= 3; i++)
			assertEquals(new float[] {42, 241, 440}[i - 1], h.find("shop/popup/tab_btn_" + i).getX(), 0.01);
		h.click("shop/popup/tab_btn_2");
		assertTrue(h.find("shop/grid_2").isVisible() && !h.find("shop/grid_1").isVisible());
		h.session().inventory.unlockShop(6);
		// With 6 unlocked, tapping the locked 7 leaves backgroundId at 5, and tapping 6 selects
		// it.
		h.click("shop/grid_2/7"); // locked
		assertEquals(5, h.session().profile.backgroundId);
		h.click("shop/grid_2/6");
		assertEquals(6, h.session().profile.backgroundId);

		// 500 diamonds pay for a random unlock, which can only pick 7, selects it and spends all
		// 500.
		h.session().profile.addMoney(500);
		h.click("shop/popup/random_coin"); // the one locked background is left
		assertTrue(h.session().inventory.shopIsUnlock(7));
		assertEquals(7, h.session().profile.backgroundId);
		assertEquals(0, h.session().profile.money);

		h.click("shop/popup/tab_btn_3");
		h.click("shop/popup/random_ads");
		// The video finishes at once on DesktopPlatform, but the draw is waited for over frames;
		// afterwards exactly one tileset among 9 to 11 is unlocked and selected.
		h.until(() -> h.session().profile.tilesetId != 8);
		int won = h.session().profile.tilesetId;
		assertTrue(won >= 9 && won <= 11 && h.session().inventory.shopIsUnlock(won));
		for (int id = 9; id <= 11; id++)
			assertEquals(id == won, h.session().inventory.shopIsUnlock(id));
	}

	@Test
	public void rewardItemsOfTheLaunchAreClaimedFromTheGift() {
		// Both launch arguments pass DesktopPlatform's reward_item filter; claiming gives 3 hints
		// from the first, and from the second it unlocks shop item 3 and selects it as the skin.
		start("reward_item_1=Item,1,3", "reward_item_2=Shop,3,1");
		h.until(() -> h.shown("giftReward"));
		h.click("giftReward/claim");
		assertEquals(3, h.session().inventory.remain(ShopDto.HINT));
		assertEquals(3, h.session().profile.skinId);
		assertTrue(h.session().inventory.shopIsUnlock(3));
		h.click("giftReward/close");
		assertFalse(h.shown("giftReward"));
	}

	@Test
	public void progressIsSavedAndLoadedAfterARestart() {
		start();
		h.play(Difficulty.EASY, 1);
		// Nine moves right clear level 1 and unlock level 2.
		h.keys("RRRRRRRRR");
		h.until(() -> h.shown("victory"));
		assertTrue(h.find("level/gridEasy/grLevelEasy0/grLv2/lb_level").isVisible()); // unlocked
		h.session().inventory.addItem(ShopDto.HINT, 2);
		h.session().profile.addMoney(30);
		h.dispose();

		// A new harness on the same folder reads back the level, diamonds and hints from before,
		// and play_easy now opens level 2.
		start();
		Session s = h.session();
		assertEquals(2, s.level.curLevelEasy);
		assertEquals(30, s.profile.money);
		assertEquals(2, s.inventory.remain(ShopDto.HINT));
		h.click("home/play_easy");
		assertEquals(2, LevelScene.currentLevel);
	}
}
