package com.game.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.model.dto.ShopDto;
import com.core.util.SoundPlayer;
import com.core.utils.hud.skin.ActorCallback;
import com.core.utils.hud.widget.ActorBuilder;
import com.core.utils.hud.widget.ImageBuilder;
import com.core.utils.hud.widget.LabelBuilder;
import com.core.utils.hud.widget.NinePatchPanelBuilder;
import com.core.utils.hud.widget.RichTextBuilder;
import com.game.GameApplication;
import richtext.SkeletonActor;
import scene.particle.EffectFactory;
import scene.particle.PooledParticleEffect;

import java.util.Map;

/**
 * Gift box popup. "show" passes the rewards, and "claim" grants them and shows one icon and amount
 * per reward.
 */
public class GiftRewardPopup extends Popup implements ActorCallback {
    Map<String, String> rewards;

    public GiftRewardPopup() {
        setSize(645f, 620f);
        RichTextBuilder giftBuilder = RichTextBuilder.create();
        giftBuilder.skeleton("gift");
        giftBuilder.animation("idle");
        giftBuilder.loop(true);
        giftBuilder.position(0, 50);
        giftBuilder.align(Align.center);
        giftBuilder.parent(this);
        giftBuilder.name("sp_gift");
        giftBuilder.build();
        LabelBuilder titleLabel = LabelBuilder.create();
        titleLabel.text(Localization.get("congratulation"));
        titleLabel.font("font_title_lost");
        titleLabel.position(0, -100);
        titleLabel.align(Align.top | Align.center);
        titleLabel.name("title");
        titleLabel.parent(this);
        titleLabel.build();

        NinePatchPanelBuilder claimButton = NinePatchPanelBuilder.create();
        claimButton.background("btn_long_green");
        claimButton.position(0, 0);
        claimButton.align(Align.bottom | Align.center);
        claimButton.name("claim");
        claimButton.parent(this);
        LabelBuilder claimLabel = LabelBuilder.create();
        claimLabel.text(Localization.get("claim"));
        claimLabel.font("font_normal");
        claimLabel.position(0, 0);
        claimLabel.align(Align.center);
        claimLabel.name("lb");
        claimButton.children(new ActorBuilder[]{claimLabel});
        claimButton.build();
        NinePatchPanelBuilder closeButton = NinePatchPanelBuilder.create();
        closeButton.background("btn_long_green");
        closeButton.position(0, 0);
        closeButton.align(Align.bottom | Align.center);
        closeButton.name("close");
        closeButton.parent(this);
        LabelBuilder closeLabel = LabelBuilder.create();
        closeLabel.text(Localization.get("close"));
        closeLabel.font("font_normal");
        closeLabel.position(0, 0);
        closeLabel.align(Align.center);
        closeLabel.name("lb");
        closeButton.children(new ActorBuilder[]{closeLabel});
        closeButton.build();
        registerListeners();
    }

    @Override
    public void onAction(Actor actor, String action, int code, Object data) {
        switch (action) {
            case "show": {
                // data must be a Map of String to String whose values are "catalog,id,amount"
                // strings.
                this.rewards = (Map<String, String>) data;
                setX(0);
                GameApplication.getHud().showPopup(this, Align.center);
                reset();
                break;
            }
            case "claim": {
                SoundPlayer.play("click.mp3");
                claimRewards();
                break;
            }
            case "hide": {
                SoundPlayer.play("click.mp3");
                hidePopup();
                break;
            }
            case "locale_change": {
                reloadBundle();
                findChild("claim/lb", Label.class).setText(Localization.get("claim"));
                findChild("close/lb", Label.class).setText(Localization.get("close"));
                findChild("title", Label.class).setText(Localization.get("congratulation"));
                break;
            }
        }
    }

    private void claimRewards() {
        // Hiding claim stops the same rewards being granted twice. reset shows it again.
        findChild("claim", Actor.class).setVisible(false);

        String res;
        String[] parts;
        String catalog;
        int rewardId, amount;
        int[] offsetX = new int[]{0};

        // The map must hold one or two entries, because offsetX has length 1 or 2 and is indexed
        // per entry. The left/right order follows the map's iteration order.
        if (rewards.size() == 2) {
            offsetX = new int[]{-100, 100};
        }
        int index = 0;
        for (Map.Entry<String, String> entry : rewards.entrySet()) {
            res = "";
            // Each reward is written as "catalog,id,amount".
            parts = entry.getValue().split(",");
            catalog = parts[0];
            // A value with fewer than three parts or non-numeric numbers throws here, after
            // earlier entries were already granted.
            rewardId = Integer.parseInt(parts[1]);
            amount = Integer.parseInt(parts[2]);
            switch (catalog) {
                case "Item": {
                    GameApplication.getSession().inventory.addItem(rewardId, amount);
                    // Item id 1 shows the hint icon and any other id shows the undo icon.
                    res = rewardId == 1 ? "btn_hint" : "btn_undo";
                    break;
                }
                case "Shop": {
                    ShopDto shopDto = ShopDto.getByItemId(rewardId);
                    // An unknown shop id or catalog grants nothing, but an icon and label are
                    // still built for the entry.
                    if (shopDto != null) {
                        res = shopDto.resKey;
                        switch (shopDto.shopType) {
                            case SKIN:
                                // The shop item is equipped as well as unlocked.
                                GameApplication.getSession().profile.skinId = shopDto.itemId;
                                break;
                            case BACKGROUND:
                                GameApplication.getSession().profile.backgroundId = shopDto.itemId;
                                break;
                            case TILESET:
                                GameApplication.getSession().profile.tilesetId = shopDto.itemId;
                                break;
                        }
                        GameApplication.getSession().inventory.unlockShop(shopDto.itemId);
                    }
                    break;
                }
            }
            ImageBuilder rewardIcon = ImageBuilder.create();
            rewardIcon.image(res);
            rewardIcon.position(0, 350);
            rewardIcon.scale(0);
            // Bottom-centre origin makes the icon grow up from its base.
            rewardIcon.origin(Align.bottom | Align.center);
            rewardIcon.align(Align.bottom | Align.center);
            rewardIcon.parent(this);
            // Each icon waits 0.7s, then scales from 0 to 1 while moving to its slot over 0.3s.
            rewardIcon.build().addAction(Actions.delay(0.7f,
                    Actions.parallel(Actions.scaleTo(1, 1, 0.3f),
                            Actions.moveToAligned(getWidth() / 2 + offsetX[index], 450, Align.center,
                                    0.3f))));
            LabelBuilder amountLabel = LabelBuilder.create();
            amountLabel.text("x" + amount);
            amountLabel.font("font_normal");
            amountLabel.position(offsetX[index], 0);
            amountLabel.align(Align.top | Align.center);
            amountLabel.visible(false);
            amountLabel.parent(this);
            amountLabel.build().addAction(Actions.delay(0.7f, Actions.visible(true)));

            index++;
        }
        // The close button and sound appear at 0.7s, together with the icons and amounts.
        addAction(Actions.delay(0.7f, Actions.run(() -> {
            SoundPlayer.play("bonus.mp3");
            findChild("close", Actor.class).setVisible(true);
        })));

        SkeletonActor spGift = findChild("sp_gift", SkeletonActor.class);
        spGift.playAnimation("open", false);
        PooledParticleEffect effect =
                EffectFactory.of("EFF_FARM_EVENT.p").spawnAt(spGift.getX(Align.center), spGift.getY(Align
                        .center));
        // The effect goes behind the gift skeleton. putChild makes it reachable by name as
        // eff_gift.
        addActorBefore(spGift, effect);
        putChild("eff_gift", effect);
        effect.setScale(3.0f);
    }

    @Override
    public void reset() {
        super.reset();
        findChild("sp_gift", SkeletonActor.class).playAnimation("shake", true);
        findChild("claim", Actor.class).setVisible(true);
        findChild("close", Actor.class).setVisible(false);
    }

    void registerListeners() {
        GameApplication.getHud().registerGroup("giftReward", this);
        GameApplication.getHud().registerHandler("giftRewardHandler", this);
        GameApplication.getHud().bindClick("giftReward/claim", "giftRewardHandler", "claim", 0, null);
        // Close is bound to the "hide" action.
        GameApplication.getHud().bindClick("giftReward/close", "giftRewardHandler", "hide", 0, null);
    }
}
