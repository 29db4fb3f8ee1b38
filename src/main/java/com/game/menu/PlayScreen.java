/*
 * Runs the in-level HUD around a LevelScene: background, coin counter, pause, retry, share, hint,
 * undo, four arrow buttons and a level label. enter() builds the widget tree once, registers it
 * with the shared HUD as group "play" and itself as "playHandler", then starts the current level.
 * Button clicks and HUD dispatches, including its own, reach onAction by action name. Hint and
 * undo each fall back from stored stock to money to a rewarded ad, and refreshItemButtons keeps
 * their badges in step with inventory and money.
 */
package com.game.menu;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.ShopDto;
import com.core.util.GameScreen;
import com.core.util.Layer;
import com.core.util.ScreenSize;
import com.core.util.SoundPlayer;
import com.core.utils.hud.ComposedWidget;
import com.core.utils.hud.HUD;
import com.core.utils.hud.OverlayPanel;
import com.core.utils.hud.skin.ActorCallback;
import com.core.utils.hud.widget.ActorBuilder;
import com.core.utils.hud.widget.ImageBuilder;
import com.core.utils.hud.widget.LabelBuilder;
import com.core.utils.hud.widget.NinePatchPanelBuilder;
import com.core.utils.hud.widget.StackBuilder;
import com.game.GameApplication;
import com.game.board.AudioManager;
import com.game.board.Difficulty;
import com.game.board.LevelScene;
import com.game.popup.Popup;

public class PlayScreen extends GameScreen implements ActorCallback {
	/**
	 * The shared HUD, fetched on the first enter().
	 */
	HUD hud;
	/**
	 * Tree built by buildUi; find paths are group names joined by "/", such as "hint/lb_count".
	 */
	ComposedWidget rootGroup;
	I18NBundle bundle;
	/**
	 * Guards the one-time setup in enter().
	 */
	boolean initialized;
	/**
	 * Created once in enter() and inserted into rootGroup by buildUi.
	 */
	LevelScene game;

	/**
	 * Hint and undo follow the same rules. Stock above 0 shows the count. Otherwise enough money
	 * shows the diamond and its price. Otherwise the ad icon and "Free" are shown. For example,
	 * with 0 hints, 40 money and a price of 30, the diamond shows, lb_buy reads "30" and
	 * amount_buy shows "+" and the buy amount.
	 */
	private void refreshItemButtons() {
		int money = GameApplication.getSession().profile.money;
		int hintCost = AudioManager.getHintPrice();
		Actor hint_diamond = rootGroup.find("hint/diamond", Actor.class);
		Actor hint_ad = rootGroup.find("hint/icon_ad", Actor.class);
		Label hint_count = rootGroup.find("hint/lb_count", Label.class);
		Label hint_buy = rootGroup.find("hint/lb_buy", Label.class);
		Label hint_amount = rootGroup.find("hint/amount_buy", Label.class);
		int hint = GameApplication.getSession().inventory.remain(ShopDto.HINT);
		boolean hintBuyByDiamond = hint <= 0 && money >= hintCost;
		boolean hintBuyByAd = hint <= 0 && !hintBuyByDiamond;
		hint_diamond.setVisible(hintBuyByDiamond);
		hint_ad.setVisible(hintBuyByAd);
		hint_count.setVisible(hint > 0);
		// lb_buy is always the opposite of lb_count, so exactly one of the two is visible.
		hint_buy.setVisible(!hint_count.isVisible());
		hint_count.setText(hint);
		hint_buy.setText(hintBuyByDiamond ? "" + hintCost : "Free");
		// With stock above 0 the amount label is hidden, though its text is still set below.
		hint_amount.setVisible(hintBuyByDiamond || hintBuyByAd);
		hint_amount.setText("+" + (hintBuyByDiamond ? AudioManager.getHintBuyAmount() : AudioManager.getHintAdsAmount()));

		int undoCost = AudioManager.getUndoPrice();
		Actor undo_diamond = rootGroup.find("undo/diamond", Actor.class);
		Actor undo_ad = rootGroup.find("undo/icon_ad", Actor.class);
		Label undo_count = rootGroup.find("undo/lb_count", Label.class);
		Label undo_buy = rootGroup.find("undo/lb_buy", Label.class);
		Label undo_amount = rootGroup.find("undo/amount_buy", Label.class);
		int undo = GameApplication.getSession().inventory.remain(ShopDto.UNDO);
		boolean undoBuyByDiamond = undo <= 0 && money >= undoCost;
		boolean undoBuyByAd = undo <= 0 && !undoBuyByDiamond;
		undo_diamond.setVisible(undoBuyByDiamond);
		undo_ad.setVisible(undoBuyByAd);
		undo_count.setVisible(undo > 0);
		undo_buy.setVisible(!undo_count.isVisible());
		undo_count.setText(undo);
		undo_buy.setText(undoBuyByDiamond ? "" + undoCost : "Free");
		undo_amount.setVisible(undoBuyByDiamond || undoBuyByAd);
		undo_amount.setText("+" + (undoBuyByDiamond ? AudioManager.getUndoBuyAmount() : AudioManager.getUndoAdsAmount()));
	}

	/**
	 * Reads hud, bundle and game, so all three must be set first. The background image comes from
	 * the shop entry for the profile's backgroundId.
	 */
	private void buildUi() {
		ShopDto item = ShopDto.shops.get(GameApplication.getSession().profile.backgroundId);
		ActorBuilder builder = StackBuilder.create();
		builder.setSize(hud.getWidth(), hud.getHeight());
		builder.setPosition(0, 0);
		builder.setLayer(1);
		builder.setParent(hud);
		// Sized to the twelve children filled at indexes 0 to 11.
		ActorBuilder[] kids = new ActorBuilder[12];
		ImageBuilder bg = ImageBuilder.create();
		bg.setImagePath(item.drawable);
		bg.setSize(720, 1700);
		bg.setLayer(1);
		bg.setGroupName("bg");
		kids[0] = bg;

		NinePatchPanelBuilder pause = NinePatchPanelBuilder.create();
		pause.setImagePath("btn_pause");
		pause.setPosition(23, 38);
		pause.setLayer(10);
		pause.setGroupName("pause");
		kids[1] = pause;

		ActorBuilder coinFrame = StackBuilder.create();
		// The frame is three times as wide as it is tall: 219 by 73.
		coinFrame.setSize(73 * 3, 73);
		coinFrame.setPosition(8, 38);
		coinFrame.setLayer(18);
		coinFrame.setGroupName("frm_coin");
		ActorBuilder[] coinKids = new ActorBuilder[3];

		NinePatchPanelBuilder coinBoard = NinePatchPanelBuilder.create();
		coinBoard.setImagePath("board_diamond");
		coinBoard.setPosition(0, 0);
		coinBoard.setLayer(1);
		coinKids[0] = coinBoard;

		NinePatchPanelBuilder coinIcon = NinePatchPanelBuilder.create();
		coinIcon.setImagePath("diamond");
		coinIcon.setPosition(-8, 0);
		coinIcon.setLayer(17);
		coinIcon.setGroupName("ic_diamond");
		coinKids[1] = coinIcon;

		LabelBuilder label = LabelBuilder.create();
		label.setText("" + GameApplication.getSession().profile.money);
		label.setFontName("font_normal");
		label.setFontScale(0.6f);
		label.setPosition(-30, 0);
		label.setLayer(1);
		label.setGroupName("lb_coin");
		coinKids[2] = label;
		coinFrame.addChildren(coinKids);
		kids[2] = coinFrame;

		// Retry and hint share position (25, 437), and share and undo share (25, 310); hint and
		// undo use layer 20 against 12 for the other two.
		NinePatchPanelBuilder reset = NinePatchPanelBuilder.create();
		reset.setImagePath("btn_reset");
		reset.setPosition(25, 437);
		reset.setLayer(12);
		reset.setGroupName("retry");
		kids[3] = reset;

		reset = NinePatchPanelBuilder.create();
		reset.setImagePath("btn_share");
		reset.setPosition(25, 310);
		reset.setLayer(12);
		reset.setGroupName("share");
		// The share button is visible only on Android.
		reset.setVisible(Gdx.app.getType() == Application.ApplicationType.Android);
		// reset is reused for each button in turn; tmp holds the children of the current one.
		ActorBuilder[] tmp = new ActorBuilder[1];
		LabelBuilder share = LabelBuilder.create();
		share.setText(bundle.get("ask_friend"));
		share.setWrap(true, 150);
		share.setFontName("font_normal");
		share.setFontScale(0.5f);
		share.setPosition(0, 80);
		share.setLayer(3);
		share.setGroupName("lb");
		tmp[0] = share;
		reset.addChildren(tmp);
		kids[4] = reset;

		reset = NinePatchPanelBuilder.create();
		reset.setImagePath("btn_hint");
		reset.setPosition(25, 437);
		reset.setLayer(20);
		reset.setGroupName("hint");
		// Group names of these six badges match the "hint/..." lookups in refreshItemButtons; the
		// undo block repeats them under "undo/".
		tmp = new ActorBuilder[6];

		bg = ImageBuilder.create();
		bg.setImagePath("item_count");
		bg.setPosition(0, -30);
		bg.setLayer(5);
		bg.setGroupName("bg_count");
		tmp[0] = bg;

		bg = ImageBuilder.create();
		bg.setImagePath("diamond");
		bg.setScaleXY(0.4f, 0.4f);
		bg.setOrigin(Align.left | Align.center);
		bg.setPosition(-5, -50);
		bg.setLayer(12);
		bg.setGroupName("diamond");
		tmp[1] = bg;

		bg = ImageBuilder.create();
		bg.setImagePath("icon_ad");
		bg.setScaleXY(0.8f, 0.8f);
		bg.setOrigin(Align.left | Align.center);
		bg.setPosition(-5, -35);
		bg.setLayer(12);
		bg.setGroupName("icon_ad");
		tmp[2] = bg;

		label = LabelBuilder.create();
		// The initial texts of these labels are overwritten by refreshItemButtons, which enter()
		// reaches through play and then updateItem.
		label.setText("9");
		label.setFontName("font_normal");
		label.setFontScale(0.5f);
		label.setPosition(0, -55);
		label.setLayer(1);
		label.setGroupName("lb_count");
		tmp[3] = label;

		label = LabelBuilder.create();
		label.setText("Free");
		label.setFontName("font_normal");
		label.setFontScale(0.5f);
		label.setPosition(8, -55);
		label.setLayer(1);
		label.setGroupName("lb_buy");
		tmp[4] = label;

		label = LabelBuilder.create();
		label.setText("x1");
		label.setFontName("font_normal");
		label.setFontColor("00ff00");
		label.setFontScale(0.5f);
		label.setPosition(13, -22);
		label.setLayer(17);
		label.setGroupName("amount_buy");
		tmp[5] = label;

		reset.addChildren(tmp);
		kids[5] = reset;

		reset = NinePatchPanelBuilder.create();
		reset.setImagePath("btn_undo");
		reset.setPosition(25, 310);
		reset.setLayer(20);
		reset.setGroupName("undo");
		tmp = new ActorBuilder[6];

		bg = ImageBuilder.create();
		bg.setImagePath("item_count");
		bg.setPosition(0, -30);
		bg.setLayer(5);
		bg.setGroupName("bg_count");
		tmp[0] = bg;

		bg = ImageBuilder.create();
		bg.setImagePath("diamond");
		bg.setScaleXY(0.4f, 0.4f);
		bg.setOrigin(Align.left | Align.center);
		bg.setPosition(-5, -50);
		bg.setLayer(12);
		bg.setGroupName("diamond");
		tmp[1] = bg;

		bg = ImageBuilder.create();
		bg.setImagePath("icon_ad");
		bg.setScaleXY(0.8f, 0.8f);
		bg.setOrigin(Align.left | Align.center);
		bg.setPosition(-5, -35);
		bg.setLayer(12);
		bg.setGroupName("icon_ad");
		tmp[2] = bg;

		label = LabelBuilder.create();
		label.setText("9");
		label.setFontName("font_normal");
		label.setFontScale(0.5f);
		label.setPosition(0, -55);
		label.setLayer(1);
		label.setGroupName("lb_count");
		tmp[3] = label;

		label = LabelBuilder.create();
		label.setText("Free");
		label.setFontName("font_normal");
		label.setFontScale(0.5f);
		label.setPosition(8, -55);
		label.setLayer(1);
		label.setGroupName("lb_buy");
		tmp[4] = label;

		label = LabelBuilder.create();
		label.setText("x5");
		label.setFontName("font_normal");
		label.setFontColor("00ff00");
		label.setFontScale(0.5f);
		label.setPosition(13, -22);
		label.setLayer(17);
		label.setGroupName("amount_buy");
		tmp[5] = label;

		reset.addChildren(tmp);
		kids[6] = reset;

		reset = NinePatchPanelBuilder.create();
		reset.setImagePath("btn_arrow_left");
		reset.setPosition(152, 261);
		reset.setLayer(12);
		reset.setGroupName("btn_left");
		kids[7] = reset;

		reset = NinePatchPanelBuilder.create();
		reset.setImagePath("btn_arrow_right");
		reset.setPosition(433, 261);
		reset.setLayer(12);
		reset.setGroupName("btn_right");
		kids[8] = reset;

		reset = NinePatchPanelBuilder.create();
		reset.setImagePath("btn_arrow_up");
		reset.setPosition(291, 381);
		reset.setLayer(12);
		reset.setGroupName("btn_up");
		kids[9] = reset;

		reset = NinePatchPanelBuilder.create();
		reset.setImagePath("btn_arrow_down");
		reset.setPosition(291, 137);
		reset.setLayer(12);
		reset.setGroupName("btn_down");
		kids[10] = reset;

		// Text is replaced by the updateLevel action.
		label = LabelBuilder.create();
		label.setText(bundle.get("level"));
		label.setFontName("font_normal");
		label.setFontScale(0.8f);
		label.setPosition(0, 40);
		label.setLayer(3);
		label.setGroupName("lb_level");
		kids[11] = label;
		builder.addChildren(kids);
		rootGroup = (ComposedWidget) builder.build();
		// Only the children take touches, not the root group itself.
		rootGroup.setTouchable(Touchable.childrenOnly);
		hud.registerGroup("play", rootGroup);
		hud.registerHandler("playHandler", this);
		// Each binding passes an action name and an id to onAction. The arrow buttons send an
		// Input.Keys code as the id, the same value keyDown forwards.
		hud.bindClick("play/pause", "playHandler", "pause", 0, null);
		hud.bindClick("play/retry", "playHandler", "retry", 0, null);
		hud.bindClick("play/undo", "playHandler", "undo", 0, null);
		hud.bindClick("play/hint", "playHandler", "hint", 0, null);
		hud.bindClick("play/share", "playHandler", "share", 0, null);
		hud.bindClick("play/next", "playHandler", "next", 0, null);
		hud.bindClick("play/btn_left", "playHandler", "move", Input.Keys.LEFT, null);
		hud.bindClick("play/btn_right", "playHandler", "move", Input.Keys.RIGHT, null);
		hud.bindClick("play/btn_up", "playHandler", "move", Input.Keys.UP, null);
		hud.bindClick("play/btn_down", "playHandler", "move", Input.Keys.DOWN, null);
		// Index 1 places the level scene right after the background, which was added first, and
		// before every other child.
		rootGroup.addActorAt(1, game);
	}

	@Override
	public void onAction(Actor widget, String action, int id, Object data) {
		switch (action) {
			case "share":
				SoundPlayer.play("click.mp3");
				GameApplication.getPlatform().shareScreenshot();
				break;
			case "next":
				SoundPlayer.play("click.mp3");
				// Loads the following level; the level label is not updated here.
				game.loadLevel(LevelScene.currentLevel + 1);
				break;
			case "move":
				System.out.println("move key: " + id);
				game.onKeyCode(id);
				break;
			case "pause":
				// Pause, retry, undo and hint do nothing once the game is over, not even the click
				// sound.
				if (game.isGameOver())
					return;
				SoundPlayer.play("click.mp3");
				GameApplication.getHud().dispatch("pauseHandler", "show", 0, null);
				break;
			case "retry":
				if (game.isGameOver())
					return;
				SoundPlayer.play("click.mp3");
				// Replays of a level beyond getRestartFullscreenLevel() go through showAdThenRun before
				// reloading. Lower levels reload at once.
				if (LevelScene.currentLevel > AudioManager.getRestartFullscreenLevel()) {
					GameApplication.showAdThenRun(
							() -> {
							},
							() -> {
								game.loadLevel(LevelScene.currentLevel);
							});
				} else {
					game.loadLevel(LevelScene.currentLevel);
				}
				break;
			case "grayAnim":
				game.fadeSnake();
				break;
			case "updateMoney":
				// After setting the coin label from the profile, the action is relayed to
				// shopHandler as well.
				Label money = rootGroup.find("frm_coin/lb_coin", Label.class);
				money.setText(GameApplication.getSession().profile.money);
				GameApplication.getHud().dispatch("shopHandler", "updateMoney", 0, null);
				break;
			case "updateItem":
				refreshItemButtons();
				break;
			case "updateLevel":
				// This local variable shadows the field, and both branches assign the field's
				// value. The label reads "<level> <id>", then a line break and the easy or
				// difficult text; any difficulty other than EASY shows "difficult".
				I18NBundle bundle;
				String lvStr;
				if (LevelScene.difficulty.equals(Difficulty.EASY)) {
					bundle = this.bundle;
					lvStr = bundle.get("easy");
				} else {
					bundle = this.bundle;
					lvStr = bundle.get("difficult");
				}
				rootGroup.find("lb_level", Label.class).setText(this.bundle.get("level") + " " + id + "\n" + lvStr);
				break;
			case "undo":
				if (game.isGameOver())
					return;
				SoundPlayer.play("click.mp3");
				int undo = GameApplication.getSession().inventory.remain(ShopDto.UNDO);
				int costUndo = AudioManager.getUndoPrice();
				// A stored undo is spent only if undo() succeeds, so a rejected undo costs
				// nothing. Buying with money or an ad only restocks the item; the player must
				// press again to undo.
				if (undo > 0) {
					if (game.undo()) {
						GameApplication.getSession().inventory.addItem(ShopDto.UNDO, -1);
						GameApplication.getSession().playData.undo++;
						refreshItemButtons();
					}
				} else if (GameApplication.getSession().profile.money >= costUndo) {
					GameApplication.getSession().inventory.addItem(ShopDto.UNDO, AudioManager.getUndoBuyAmount());
					GameApplication.getSession().profile.addMoney(-costUndo);
					// The screen dispatches to itself through the HUD to refresh the coin label.
					GameApplication.getHud().dispatch("playHandler", "updateMoney", 0, null);
					refreshItemButtons();
				} else {
					if (!GameApplication.getPlatform().isRewardedReady()) {
						Popup.showNotification(getBundle().get("video_not_ready"));
					} else {
						// The callback runs after the ad and only restocks; no undo happens until
						// the next press.
						GameApplication.showAd(rewarded -> {
							if (rewarded) {
								GameApplication.getSession().inventory.addItem(ShopDto.UNDO, AudioManager.getUndoAdsAmount());
								refreshItemButtons();
								ObjectMap<String, Object> param = new ObjectMap<>();
								param.put("type", "itemUndo");
								GameApplication.getPlatform().logEventWithParams("videoads", param);
							}
						});
					}
				}
				break;
			case "hint":
				if (game.isGameOver())
					return;
				int hc = GameApplication.getSession().inventory.remain(ShopDto.HINT);
				SoundPlayer.play("click.mp3");
				int costHint = AudioManager.getHintPrice();
				// Unlike undo, a stored hint is spent before the hint is shown, with no success
				// check.
				if (hc > 0) {
					GameApplication.getSession().inventory.addItem(ShopDto.HINT, -1);
					refreshItemButtons();
					game.setHintVisible(true);
				} else if (GameApplication.getSession().profile.money >= costHint) {
					GameApplication.getSession().inventory.addItem(ShopDto.HINT, AudioManager.getHintBuyAmount());
					GameApplication.getSession().profile.addMoney(-costHint);
					GameApplication.getHud().dispatch("playHandler", "updateMoney", 0, null);
					refreshItemButtons();
				} else {
					if (!GameApplication.getPlatform().isRewardedReady()) {
						Popup.showNotification(getBundle().get("video_not_ready"));
						// This early return skips the icon reset below; the other paths reach it.
						return;
					} else {
						GameApplication.showAd(rewarded -> {
							if (rewarded) {
								GameApplication.getSession().inventory.addItem(ShopDto.HINT, AudioManager.getHintAdsAmount());
								refreshItemButtons();
								ObjectMap<String, Object> param = new ObjectMap<>();
								param.put("type", "itemHint");
								GameApplication.getPlatform().logEventWithParams("videoads", param);
							}
						});
					}
				}
				// Resets the hint icon to 0 degrees and clears its actions, ending any wobble
				// started by hintAction.
				OverlayPanel o = rootGroup.find("hint", OverlayPanel.class);
				Actor act = o.getImage();
				act.setRotation(0);
				act.clearActions();
				break;
			case "hintAction":
				o = rootGroup.find("hint", OverlayPanel.class);
				act = o.getImage();
				// Each cycle is a 0.5 s delay, four 0.1 s rotations and a 1 s delay, 1.9 s in
				// total, repeated until the hint action clears it.
				act.addAction(forever(
						sequence(
								delay(0.5f),
								rotateTo(-10, 0.1f),
								rotateTo(10, 0.1f),
								rotateTo(-10, 0.1f),
								rotateTo(0, 0.1f),
								delay(1f))));
				refreshItemButtons();
				break;
			case "play":
				// Loads the level, then runs updateLevel and updateItem with the same id so the
				// label and badges match it.
				game.loadLevel(id);
				onAction(widget, "updateLevel", id, data);
				onAction(widget, "updateItem", id, data);
				break;
			case "locale_change":
				// Reloads the bundle for the current locale; only the share label is refreshed
				// here, and the level label picks up the new bundle on the next updateLevel.
				String lang = GameApplication.getSession().setting.getI18nKey();
				this.bundle = GameApplication.getScreenManager().getBundle(lang);
				rootGroup.find("share/lb", Label.class).setText(this.bundle.get("ask_friend"));
				break;
			case "updateBG":
				ShopDto item = ShopDto.shops.get(GameApplication.getSession().profile.backgroundId);
				// The region is looked up by drawable name in the "ui" atlas, replacing the image
				// set in buildUi.
				TextureRegionDrawable dr = new TextureRegionDrawable(GameApplication.getScreenManager().getRegion("ui", item.drawable));
				rootGroup.find("bg", Image.class).setDrawable(dr);
				break;
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		// Every key goes to the level scene before base handling, the same path the arrow buttons
		// take.
		game.onKeyCode(keycode);
		return super.keyDown(keycode);
	}

	@Override
	public void render() {

	}

	@Override
	public void hide() {
		super.hide();
		rootGroup.setVisible(false);
	}

	@Override
	public void enter() {
		// Order matters: hud, game and bundle must be assigned before buildUi, which reads all
		// three.
		if (!initialized) {
			initialized = true;
			hud = GameApplication.getHud();
			game = new LevelScene();
			bundle = GameApplication.getScreenManager().getBundle(GameApplication.getSession().setting.getI18nKey());
			buildUi();
		}
		// On every enter the HUD is re-added to the UI layer and the current level is started.
		ScreenSize.addToLayer(Layer.ui, hud);
		onAction(null, "play", LevelScene.currentLevel, null);
	}

	@Override
	public void show() {
		super.show();
		// Relies on rootGroup from enter(). A black full-screen overlay is then added to the HUD,
		// fades out over 0.5 s and removes itself, giving a fade-in from black.
		rootGroup.setVisible(true);
		onAction(null, "updateMoney", 0, null);
		ImageBuilder builder = ImageBuilder.create();
		builder.setOverlay("000000", 1.0F);
		builder.setSize(ScreenSize.getWidth(), ScreenSize.getHeight());
		builder.setPosition(0, 0);
		builder.setLayer(1);
		builder.setParent(GameApplication.getHud());
		Image o = builder.build();
		o.addAction(sequence(fadeOut(0.5f), removeActor()));
	}

	@Override
	public void dispose() {
	}

	/**
	 * Returns the current bundle, which the locale_change action replaces.
	 */
	public I18NBundle getBundle() {
		return bundle;
	}
}
