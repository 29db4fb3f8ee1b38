/*
 * Builds the main menu once, on the first enter, as a widget group registered as "home" in the
 * shared HUD, and routes the menu's button clicks back to itself as "homeHandler". Each bindClick
 * pairs a button path with an action name, code 0 and a Difficulty or null; these arrive in
 * onAction as from and param. onAction starts a level, opens other handlers' popups through HUD
 * dispatch, or refreshes the background, the intro animation and the labels on request. enter must
 * run first, since stage, bundle and root are set only there, and every enter replays the
 * staggered scale-in intro.
 */
package com.game.menu;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.core.model.dto.ShopDto;
import com.core.util.GameScreen;
import com.core.util.ScreenMode;
import com.core.util.ScreenSize;
import com.core.util.SoundPlayer;
import com.core.utils.hud.ComposedWidget;
import com.core.utils.hud.HUD;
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
import com.game.popup.FailedLevelPopup;
import com.game.popup.GiftProgressPopup;
import com.game.popup.GiftRewardPopup;
import com.game.popup.LevelSelectScreen;
import com.game.popup.PassLevelPopup;
import com.game.popup.PausePopup;
import com.game.popup.SettingPopup;
import com.game.popup.ShopPopup;
import com.game.popup.VictoryPopup;

import java.util.Map;

// home screen with action buttons first
public class HomeScreen extends GameScreen implements ActorCallback
{
    /**
     * Shared HUD taken from GameApplication on the first enter; null before that.
     */
    HUD stage;
    ComposedWidget root;
    /**
     * Strings for the current language; locale_change replaces them.
     */
    I18NBundle bundle;
    /**
     * Set on the first enter so the stage is built and the popups are constructed only once.
     */
    boolean initialized;
    /**
     * Running start time for the intro; animateIn overwrites it on each call. Calls written
     * delay(...) still reach the static Actions.delay, because Java keeps methods and fields in
     * separate namespaces.
     */
    float delay;

    /**
     * Called once, from the first enter. The background image comes from the profile's
     * backgroundId.
     */
    private void buildStage()
    {
        // Picks the background entry from the shop table by the profile's backgroundId; its
        // drawable names the image set below.
        ShopDto shopDto = ShopDto.shops.get(GameApplication.getSession().profile.backgroundId);
        ActorBuilder builder = StackBuilder.create();
        // The stack covers the whole stage and is attached to it directly.
        builder.setSize(stage.getWidth(), stage.getHeight());
        builder.setPosition(0, 0);
        builder.setLayer(1);
        builder.setParent(stage);

        ImageBuilder bg = ImageBuilder.create();
        bg.setImagePath(shopDto.drawable);
        bg.setSize(720, 1700);
        bg.setLayer(1);
        bg.setGroupName("bg");

        ImageBuilder placeHolder = ImageBuilder.create();
        placeHolder.setImagePath("logo");
        placeHolder.setPosition(0, 300);
        placeHolder.setLayer(1);
        placeHolder.setGroupName("logo");

        NinePatchPanelBuilder play = NinePatchPanelBuilder.create();
        play.setImagePath("btn_long_yellow");
        play.setPosition(-50, 0);
        play.setOrigin(Align.center);
        // animateIn sets every button's scale to 0 and tweens it to 1, so this 1.2 holds only
        // until the first intro starts.
        play.setScale(1.2f);
        play.setLayer(1);
        play.setGroupName("play_difficult");


        LabelBuilder labelBuilder = LabelBuilder.create();
        // From the bundle of the saved language; locale_change swaps in the new one's strings.
        labelBuilder.setText(bundle.get("difficult"));
        labelBuilder.setPositionAndLayer(0, 0, 1);
        // Together with its parent's group name this gives the path "play_difficult/lb" that
        // locale_change looks up; playEasy's label likewise becomes "play_easy/lb".
        labelBuilder.setGroupName("lb");
        play.addChild(labelBuilder);

        NinePatchPanelBuilder playEasy = NinePatchPanelBuilder.create();
        playEasy.setImagePath("btn_long_green");
        playEasy.setPosition(-50, -150);
        playEasy.setLayer(1);
        playEasy.setGroupName("play_easy");

        LabelBuilder labelBuilder2 = LabelBuilder.create();
        labelBuilder2.setText(bundle.get("easy"));
        labelBuilder2.setPositionAndLayer(0, 0, 1);
        labelBuilder2.setGroupName("lb");
        playEasy.addChild(labelBuilder2);

        // The two level buttons carry no label, so locale_change has nothing to relabel on them.
        NinePatchPanelBuilder level = NinePatchPanelBuilder.create();
        level.setImagePath("btn_level");
        level.setPosition(180, 0);
        level.setLayer(1);
        level.setGroupName("level_difficult");

        NinePatchPanelBuilder levelEasy = NinePatchPanelBuilder.create();
        levelEasy.setImagePath("btn_level");
        levelEasy.setPosition(180, -150);
        levelEasy.setLayer(1);
        levelEasy.setGroupName("level_easy");

        NinePatchPanelBuilder setting = NinePatchPanelBuilder.create();
        setting.setImagePath("btn_settings");
        setting.setPosition(-100, 270);
        // Settings and shop sit on layer 5, above the layer-1 items.
        setting.setLayer(5);
        setting.setGroupName("setting");

        NinePatchPanelBuilder shop = NinePatchPanelBuilder.create();
        shop.setImagePath("btn_shop");
        shop.setPosition(100, 270);
        shop.setLayer(5);
        shop.setGroupName("shop");

        builder.addChildren(bg, placeHolder, play, playEasy,
                level, levelEasy, setting, shop);

        root = (ComposedWidget) builder.build();
        // The root group itself ignores touches, while its buttons still receive them.
        root.setTouchable(Touchable.childrenOnly);

        // created for the side effects of their constructors
        new PausePopup();
        new PassLevelPopup();
        new GiftRewardPopup();
        new ShopPopup();

        new GiftProgressPopup();
        new SettingPopup();
        new LevelSelectScreen();
        new VictoryPopup();
        new FailedLevelPopup();

        // Every button path bound below begins with this group name.
        stage.registerGroup("home", root);

        // Each bindClick below targets the name given here. Its Difficulty argument becomes param
        // in onAction, which is how play and level learn which mode the button stands for.
        stage.registerHandler("homeHandler", this);
        stage.bindClick("home/play_difficult", "homeHandler", "play", 0, Difficulty.DIFFICULT);
        stage.bindClick("home/play_easy", "homeHandler", "play", 0, Difficulty.EASY);
        stage.bindClick("home/level_difficult", "homeHandler", "level", 0, Difficulty.DIFFICULT);
        stage.bindClick("home/level_easy", "homeHandler", "level", 0, Difficulty.EASY);
        stage.bindClick("home/setting", "homeHandler", "setting", 0, null);
        stage.bindClick("home/shop", "homeHandler", "shop", 0, null);
    }

    // animates in on startup
    private void animateIn(float offset)
    {
        // Buttons are found by the group names set in buildStage.
        Actor settingButton = root.find("setting", Actor.class);
        Actor placeHolder = root.find("logo", Actor.class);
        Actor play = root.find("play_difficult", Actor.class);
        Actor playEasy = root.find("play_easy", Actor.class);

        Actor level = root.find("level_difficult", Actor.class);
        Actor levelEasy = root.find("level_easy", Actor.class);
        Actor shop = root.find("shop", Actor.class);

        // Clearing first stops any intro still running when enter is called again, so two scale
        // tweens never overlap.
        settingButton.clearActions();
        placeHolder.clearActions();
        play.clearActions();
        playEasy.clearActions();
        level.clearActions();
        levelEasy.clearActions();
        shop.clearActions();

        // Scale 0 hides each item until its delayed tween grows it to full size.
        settingButton.setScale(0);
        placeHolder.setScale(0);
        play.setScale(0);
        playEasy.setScale(0);
        level.setScale(0);
        levelEasy.setScale(0);
        shop.setScale(0);

        // With offset 0.2 the start times are: logo 0.2, play and level 0.27, playEasy and
        // levelEasy 0.36, settings 0.45, shop 0.52. Each tween lasts 0.4 seconds.
        delay = offset;
        placeHolder.addAction(delay(delay, scaleTo(1, 1,
                0.4f, Interpolation.swingOut)));
        // The compound assignment yields the new value, so play starts 0.07 after the logo and
        // level reuses that same time.
        play.addAction(delay(delay += 0.07f, scaleTo
                (1, 1, 0.4f, Interpolation.swingOut)));
        level.addAction(delay(delay, scaleTo(1, 1,
                0.4f, Interpolation.swingOut)));
        playEasy.addAction(delay(delay += 0.09f, scaleTo(1, 1,
                0.4f, Interpolation.swingOut)));
        levelEasy.addAction(delay(delay, scaleTo(1, 1,
                0.4f, Interpolation.swingOut)));
        settingButton.addAction(delay(delay += 0.09f, scaleTo(1, 1,
                0.4f, Interpolation.swingOut)));
        shop.addAction(delay(delay += 0.07f, scaleTo(1, 1,
                0.4f, Interpolation.swingOut)));



    }

    @Override
    public void onAction(Actor source, String from, int code, Object param) {
        // from is the action name given to bindClick or dispatch; unknown names are ignored.
        switch(from)
        {
            case "play":
                {
                    // param is the Difficulty bound to the button; EASY takes the session's
                    // curLevelEasy, and any other value takes curLevel.
                    if(param.equals(Difficulty.EASY)) {
                        LevelScene.currentLevel = GameApplication.getSession().level.curLevelEasy;
                    }
                    else {
                        LevelScene.currentLevel = GameApplication.getSession().level.curLevel;
                    }

                    // LevelScene holds currentLevel and difficulty as static state, so both are
                    // set before the screen switches.
                    LevelScene.difficulty = (Difficulty)param;
                    SoundPlayer.play("click.mp3");
                    GameApplication.getGameScreen().setScreen(GameApplication.getPlayScreen());
                    break;
                }
            case "level":
                {
                    SoundPlayer.play("click.mp3");
                    // The chosen Difficulty is passed on so the level selector opens for that
                    // mode.
                    GameApplication.getHud().dispatch("levelHandler",
                            "show", 0, param);
                    break;
                }
            case "setting":
                {
                    SoundPlayer.play("click.mp3");
                    GameApplication.getHud().dispatch("settingHandler",
                            "show", 0, null);
                    break;
                }
            case "updateBG":
            {
                // Re-reads backgroundId, so the profile can be changed first and this action sent
                // afterwards; the region comes from the "ui" atlas.
                ShopDto shopDto = ShopDto.shops.get(GameApplication.getSession().profile.backgroundId);
                TextureRegionDrawable drawable = new TextureRegionDrawable(GameApplication.getScreenManager().getRegion("ui", shopDto.drawable));
                root.find("bg", Image.class).setDrawable(drawable);
                break;
            }

            case "actionShow":
                {
                    // No offset here, unlike the 0.2 used on enter.
                    animateIn(0);
                    break;
                }
            case "shop":
            {
                SoundPlayer.play("click.mp3");
                GameApplication.getHud().dispatch("shopHandler", "show", 0, null);
                break;
            }
            case "locale_change":
                {
                    // Only the two play labels exist, so they are the only texts refreshed.
                    String i18nKey = GameApplication.getSession().setting.getI18nKey();
                    bundle = GameApplication.getScreenManager().getBundle(i18nKey);
                    root.find("play_difficult/lb", Label.class).setText(bundle.get("difficult"));
                    root.find("play_easy/lb", Label.class).setText(bundle.get("easy"));
                    break;
                }
        }
    }

    @Override
    public void dispose() {

    }

    @Override
    public void enter() {

        // The first enter builds everything; later enters only resize and replay the intro.
        if(!initialized)
        {
            initialized = true;
            stage = GameApplication.getHud();
            // Loaded before buildStage, which reads its strings.
            bundle = GameApplication.getScreenManager().getBundle(GameApplication.getSession().setting.getI18nKey());

            buildStage();
            SoundPlayer.playMusic("theme.mp3");
            // Runs after buildStage because showReward schedules its action on root.
            showReward(GameApplication.getPlatform().getRewardItems());
        }

        // Applied on every enter so the UI sizing holds again after another screen has changed it.
        ScreenSize.apply(ScreenMode.ui, stage);
        animateIn(0.2f);
        // Shown only when the banner is enabled; never hidden here.
        if(AudioManager.isBannerEnabled())
            GameApplication.getPlatform().showBanner(true);

    }

    @Override
    public void hide() {
        super.hide();
        // root is null until the first enter.
        root.setVisible(false);
    }

    @Override
    public void show() {
        super.show();
        root.setVisible(true);
        // The session is written each time the menu becomes visible.
        GameApplication.saveSession();
    }

    public void showReward(Map<String, String> data)
    {
        // A null or empty map schedules nothing.
        if(data!=null && data.size()>0)
            root.addAction(delay(0.5f, run(() -> {
                System.out.println("reward from message: " + data);
                GameApplication.getHud().dispatch("giftRewardHandler", "show", 0,data);
            })));
    }
}
