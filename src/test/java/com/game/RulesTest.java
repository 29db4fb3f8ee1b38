/*
 * Builds the game either on prepared saved data or on a platform with one method overridden, then
 * checks the session and the notices shown. Each test creates its own harness, because the saved
 * file must exist, or the override be in place, before the game starts. end disposes the harness.
 */
package com.game;

import static org.junit.Assert.*;

import com.badlogic.gdx.utils.I18NBundle;
import com.core.model.Session;
import com.core.model.dto.ShopDto;
import com.game.board.Difficulty;
import com.game.board.LevelScene;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

/** Saved data rebalancing on load, and the paths where no video is ready. */
public class RulesTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	GameHarness h;

	@After
	public void end() {
		h.dispose();
	}

	@Test
	public void savedDataOutOfRangeIsRebalancedOnLoad() throws Exception {
		// The session is stored as text under the key session, in an XML properties file named
		// com.animal.worm. The file is written into the harness folder before the game loads it.
		Properties prefs = new Properties();
		prefs.put("session", "{profile:{money:-5,skinId:6,backgroundId:1,tilesetId:99},level:{stars:{},curLevel:500,curLevelEasy:-3},"
			+ "inventory:{shop:{2:true}},setting:{localeId:9}}");
		try (OutputStream out = new FileOutputStream(dir.newFile("com.animal.worm"))) {
			prefs.storeToXML(out, null);
		}
		// The platform reports French, and the session's locale ends as fr rather than following
		// the saved localeId 9.
		h = new GameHarness(new DesktopPlatform(new String[0]) {
			@Override
			public String getLanguage() {
				return "fr";
			}
		}, dir.getRoot());
		Session s = h.session();
		// Out-of-range values are clamped: money goes from -5 to 0, curLevel from 500 to 100 and
		// curLevelEasy from -3 to 1. backgroundId 1 falls back to 5 and tilesetId 99 to 8.
		assertEquals(0, s.profile.money);
		assertEquals(1, s.profile.skinId); // 6 is a background
		assertEquals(5, s.profile.backgroundId);
		assertEquals(8, s.profile.tilesetId);
		assertEquals(100, s.level.curLevel);
		assertEquals(1, s.level.curLevelEasy);
		// Items 1, 5 and 8 are the skin, background and tileset now selected; they are unlocked
		// alongside the saved item 2.
		assertTrue(s.inventory.shopIsUnlock(1) && s.inventory.shopIsUnlock(2) && s.inventory.shopIsUnlock(5) && s.inventory.shopIsUnlock(8));
		assertEquals(0, s.inventory.remain(ShopDto.HINT));
		assertEquals("fr", s.setting.locale);
		assertNotNull(s.playData);
	}

	@Test
	public void withoutAReadyVideoOnlyANoticeIsShown() {
		h = new GameHarness(new DesktopPlatform(new String[0]) {
			@Override
			public boolean isRewardedReady() {
				return false;
			}
		}, dir.getRoot());
		// Notices are compared with the English texts.
		I18NBundle en = GameApplication.getScreenManager().getBundle("lang_en");
		String notReady = en.get("video_not_ready");
		h.click("home/shop");
		h.click("shop/popup/random_ads");
		assertEquals(notReady, h.notice());
		// The coin path fails for lack of money, so none of items 2 to 4 gets unlocked.
		h.click("shop/popup/random_coin");
		assertEquals(en.get("not_enough_money"), h.notice());
		assertFalse(h.session().inventory.shopIsUnlock(2) || h.session().inventory.shopIsUnlock(3) || h.session().inventory.shopIsUnlock(4));
		h.click("shop/btn_close");

		h.play(Difficulty.EASY, 4);
		h.click("play/undo");
		assertEquals(notReady, h.notice());
		h.click("play/hint");
		// Neither an undo nor a hint is spent; both counts stay at 0.
		assertEquals(0, h.session().inventory.remain(ShopDto.UNDO) + h.session().inventory.remain(ShopDto.HINT));
		h.keys("RRR");
		h.until(() -> h.shown("failed"));
		h.click("failed/skip_level");
		// Skipping needs a video. With none ready, only the notice appears, the failed popup stays
		// open and the level stays at 4.
		assertEquals(notReady, h.notice());
		assertTrue(h.shown("failed"));
		assertEquals(4, LevelScene.currentLevel);
	}
}
