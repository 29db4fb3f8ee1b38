/*
 * Shows the player's progress toward the next pending shop unlock and lets them claim it by
 * watching a rewarded ad. The constructor builds a continue label and a claim button and binds
 * both to onAction, which also handles show, hide and locale changes. Each show calls reset, which
 * rebuilds the reward slider from ShopDto.getShopCurrentUnlock when needsBuild is set, then
 * animates its progress. When the cycle completes it reveals the claim button and sets needsBuild
 * so the next show builds the following unlock. A successful ad runs showRewardEffect, which
 * unlocks the item and closes the popup after its effect.
 */
package com.game.popup;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.ShopDto;
import com.core.util.SoundPlayer;
import com.core.utils.hud.HudWidget;
import com.core.utils.hud.skin.ActorCallback;
import com.core.utils.hud.widget.ImageBuilder;
import com.core.utils.hud.widget.LabelBuilder;
import com.core.utils.hud.widget.NinePatchPanelBuilder;
import com.core.utils.hud.widget.SliderBuilder;
import com.game.GameApplication;
import com.game.board.LevelScene;
import scene.particle.EffectFactory;
import scene.particle.PooledParticleEffect;

public class GiftProgressPopup extends Popup implements ActorCallback {
    HudWidget rewardWidget;
    /**
     * The background and the frame built with rewardWidget, removed with it before a rebuild.
     */
    Actor rewardBackground, rewardFrame;
    /**
     * Completion effect spawned by reset; kept so hidePopup can remove it.
     */
    PooledParticleEffect effect;
    /**
     * True until a slider has been built for the current unlock; reset sets it back to true once a
     * cycle completes.
     */
    boolean needsBuild = true;

    /**
     * Builds the continue label and the claim button, which holds an ad icon and a label, and
     * registers the click bindings for both.
     */
    public GiftProgressPopup() {
        setSize(645f, 620f);
        LabelBuilder continueLabel = LabelBuilder.create();
        continueLabel.setText(bundle.get("continue"));
        continueLabel.setFontName("font_normal");
        continueLabel.setPosition(0, 130f);
        continueLabel.setLayer(Align.bottom | Align.center);
        continueLabel.setGroupName("lb_continue");
        continueLabel.setParent(this);
        continueLabel.build();
        NinePatchPanelBuilder skinButton = NinePatchPanelBuilder.create();
        skinButton.setImagePath("btn_long_green");
        skinButton.setPosition(0, 0);
        skinButton.setLayer(Align.bottom | Align.center);
        skinButton.setGroupName("get_skin");
        skinButton.setParent(this);
        NinePatchPanelBuilder adsIcon = NinePatchPanelBuilder.create();
        adsIcon.setImagePath("ic_ads");
        adsIcon.setPosition(30, 17);
        adsIcon.setLayer(Align.bottomLeft);
        adsIcon.setGroupName("ic");
        LabelBuilder claimLabel = LabelBuilder.create();
        claimLabel.setText(bundle.get("claim"));
        claimLabel.setFontName("font_normal");
        claimLabel.setPosition(40, 0);
        claimLabel.setLayer(Align.center);
        claimLabel.setGroupName("lb");
        // Making the icon and label children of the button lets locale_change reach the label by
        // the path get_skin/lb.
        skinButton.addChildren(adsIcon, claimLabel);
        skinButton.build();
        // The bindings address the lb_continue and get_skin groups built above.
        registerListeners();
    }

    /**
     * Actions are matched by name; any name not listed falls through and does nothing.
     */
    @Override
    public void onAction(Actor actor, String action, int code, Object data) {
        switch (action) {
            case "show": {
                setX(0);
                GameApplication.getHud().addToLayer(this, Align.center);
                // reset runs after addToLayer, so the widgets and progress are rebuilt on every
                // show.
                reset();
                break;
            }
            case "continue": {
                SoundPlayer.play("click.mp3");
                // Starts the current level again through the play screen's handler, then closes
                // this popup.
                GameApplication.getHud().dispatch("playHandler", "play", LevelScene.currentLevel,
                        null);
                hidePopup();
                break;
            }
            case "get_skin": {
                SoundPlayer.play("click.mp3");
                // With no ad ready the player gets a notification, and the return leaves without
                // calling showAd.
                if (!GameApplication.getPlatform().isRewardedReady()) {
                    showNotification(getBundle().get("video_not_ready"));
                    return;
                }
                // The callback gets whether the ad was shown; only then is the reward granted and
                // the event logged.
                GameApplication.showAd((showed) -> {
                    if (showed) {
                        showRewardEffect();
                        System.out.println("claim reward");
                        ObjectMap<String, Object> gajMap = new ObjectMap<>();
                        gajMap.put("type", "victoryUnlockSkin");
                        GameApplication.getPlatform().logEventWithParams("videoads", gajMap);
                    }
                });
                break;
            }
            case "hide": {
                SoundPlayer.play("click.mp3");
                hidePopup();
                break;
            }
            case "locale_change": {
                reloadBundle();
                // Only the two labels built in the constructor are updated from the reloaded
                // bundle.
                find("lb_continue", Label.class).setText(bundle.get("continue"));
                find("get_skin/lb", Label.class).setText(bundle.get("claim"));
                break;
            }
        }
    }

    /**
     * Hides the buttons and the slider, then plays the reward effect where the slider was centred
     * and unlocks the current shop item.
     */
    private void showRewardEffect() {
        find("get_skin", Actor.class).setVisible(false);
        find("lb_continue", Actor.class).setVisible(false);
        rewardWidget.setVisible(false);
        // The effect is spawned before the shop lookup, so the null branch must remove it.
        PooledParticleEffect e =
                EffectFactory.obtain("EFF_VEG_APERTURE01.p").spawn(this, rewardWidget.getX(Align.center),
                        rewardWidget.getY(Align.center));
        ShopDto shop = ShopDto.getShopCurrentUnlock();
        // With no pending unlock there is nothing to unlock or show: the effect is removed and the
        // popup closes at once.
        if (shop == null) {
            e.remove();
            hidePopup();
            return;
        }
        GameApplication.getSession().inventory.unlockShop(shop.itemId);
        // The light_s emitter is given the shop item's own region as its only sprite, so the
        // particles show the unlocked item.
        e.getEffect().findEmitter("light_s").setSprites(new Array<Sprite>() {{
            add(new Sprite(GameApplication.getScreenManager().getRegion("shop", shop.resKey)));
        }});
        // The sound starts at 0.1 s, and the effect is removed and the popup hidden at 2.3 s.
        addAction(Actions.sequence(Actions.delay(0.1f),
                Actions.run(() -> SoundPlayer.play("reward_get.mp3")), Actions.delay(2.2f),
                Actions.run(() -> {
                    e.remove();
                    hidePopup();
                })));
    }

    /**
     * Also removes the completion effect from reset, if one was spawned.
     */
    @Override
    public void hidePopup() {
        super.hidePopup();
        if (effect != null) effect.remove();
    }

    /**
     * Rebuilds the reward slider when needed, then animates the continue label, the progress and,
     * at the end of a cycle, the claim button.
     */
    @Override
    public void reset() {
        super.reset();
        // Position inside the five-level gift cycle; 0 means the cycle is complete.
        int percent = (GameApplication.getSession().level.curLevel - 1) % 5;

        if (needsBuild) {
            // The slider, its background and its frame are removed before rebuilding.
            if (rewardWidget != null) rewardWidget.remove();
            if (rewardBackground != null) rewardBackground.remove();
            if (rewardFrame != null) rewardFrame.remove();

            ShopDto shop = ShopDto.getShopCurrentUnlock();
            // Leaves needsBuild true, so the next reset tries to build again. There is nothing to
            // claim, so the claim button is hidden.
            if (shop == null) {
                find("get_skin", Actor.class).setVisible(false);
                return;
            }

            System.out.println("show unlock :" + shop.rewardRes + "/" + shop.rewardResLock + ", " +
                    "percent: " + percent);

            // The two branches differ only in the background image and the slider's vertical
            // offset, 95 versus 100.
            if (shop.shopType.equals(ShopDto.ShopType.BACKGROUND)) {
                ImageBuilder shadow = ImageBuilder.create();
                shadow.setImagePath("reward_shadow");
                shadow.setPosition(0, 90);
                shadow.setLayer(Align.center);
                shadow.setParent(this);
                rewardBackground = shadow.build();

                SliderBuilder slider = SliderBuilder.create();
                slider.setBackgroundPath(shop.rewardResLock);
                slider.setKnobPath(shop.rewardRes);
                slider.setValue(0);
                slider.setVertical(!shop.shopType.equals(ShopDto.ShopType.SKIN));
                slider.setScale(1f);
                slider.setLayer(Align.center);
                slider.setPosition(0, 95);
                slider.setParent(this);
                slider.setGroupName("gift_bar");
                rewardWidget = slider.build();

            } else {
                ImageBuilder tileBackground = ImageBuilder.create();
                tileBackground.setImagePath("reward_tileBG");
                tileBackground.setPosition(0, 90);
                tileBackground.setLayer(Align.center);
                tileBackground.setParent(this);
                rewardBackground = tileBackground.build();

                SliderBuilder slider = SliderBuilder.create();
                slider.setBackgroundPath(shop.rewardResLock);
                slider.setKnobPath(shop.rewardRes);
                slider.setValue(0);
                slider.setVertical(!shop.shopType.equals(ShopDto.ShopType.SKIN));
                slider.setScale(1f);
                slider.setLayer(Align.center);
                slider.setPosition(0, 100);
                slider.setParent(this);
                slider.setGroupName("gift_bar");
                rewardWidget = slider.build();
            }

            ImageBuilder frame = ImageBuilder.create();
            frame.setImagePath("frm_reward");
            frame.setPosition(0, 80);
            frame.setLayer(Align.center);
            frame.setParent(this);
            rewardFrame = frame.build();
            needsBuild = false;
        }

        // The widget may have been hidden by showRewardEffect on an earlier claim.
        rewardWidget.setVisible(true);

        Actor lb_continue = find("lb_continue", Actor.class);
        lb_continue.setVisible(true);
        // Alpha starts at 0, so the label fades in from 0.5 s to 1.0 s after show.
        lb_continue.getColor().a = 0;
        lb_continue.addAction(Actions.delay(0.5f, Actions.fadeIn(0.5f)));

        Actor skinReward = find("get_skin", Actor.class);
        // Hidden on every show; only a completed cycle shows it again below.
        skinReward.setVisible(false);

        rewardWidget.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(() -> {
            // For example, curLevel 8 gives percent 2 and a progress of 40, while curLevel 6 gives
            // percent 0 and a full 100.
            float p = percent == 0 ? 100 : percent * 20;
            System.out.println("update percent: " + p);
            rewardWidget.setProgress(percent == 0 ? 100 : percent * 20, true);
        }), Actions.delay(0.5f), Actions.run(() -> {
            // Runs 1.0 s after show, once the progress update has started.
            if (percent == 0) {
                effect = EffectFactory.obtain("EFF_FARM_EVENT.p").spawn(this, rewardWidget.getX(Align.center),
                        rewardWidget.getY(Align.center));
                // Index 0 moves the effect to the back of the popup's children, so it draws behind
                // the slider.
                addActorAt(0, effect);
                effect.setScale(3.0f);

                skinReward.setVisible(true);
                // The next show then removes this slider and builds one for the following pending
                // unlock.
                needsBuild = true;
            }
        })));
    }

    /**
     * Registers the popup as the giftProgress group and handler; clicks on its two controls arrive
     * in onAction as continue and get_skin.
     */
    void registerListeners() {
        GameApplication.getHud().registerGroup("giftProgress", this);
        GameApplication.getHud().registerHandler("giftProgressHandler", this);
        GameApplication.getHud().bindClick("giftProgress/lb_continue", "giftProgressHandler", "continue"
                , 0, null);
        GameApplication.getHud().bindClick("giftProgress/get_skin", "giftProgressHandler", "get_skin"
                , 0, null);
    }
}
