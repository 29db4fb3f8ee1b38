/*
 * Shows a gift skeleton that opens to grant a set of rewards passed in with the show action. Each
 * reward value has the form "catalog,id,amount". claimRewards parses every entry and adds items or
 * unlocks shop entries, which it also applies to the profile. It then animates an icon and an
 * amount label for each reward and plays the gift's open animation with an effect. The claim and
 * close buttons share one spot; reset shows claim and hides close, and a claim swaps them after
 * 0.7 s.
 */
package com.game.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.model.dto.ShopDto;
import com.core.util.SoundPlayer;
import com.core.utils.hud.skin.ActorCallback;
import com.core.utils.hud.widget.ImageBuilder;
import com.core.utils.hud.widget.LabelBuilder;
import com.core.utils.hud.widget.NinePatchPanelBuilder;
import com.core.utils.hud.widget.RichTextBuilder;
import com.game.GameApplication;
import richtext.SkeletonActor;
import scene.particle.EffectFactory;
import scene.particle.PooledParticleEffect;

import java.util.Map;

public class GiftRewardPopup extends Popup implements ActorCallback {
    /**
     * Set on each show from the action data; claimRewards reads only its values.
     */
    Map<String, String> rewards;

    /**
     * Builds the gift skeleton, the title and the claim and close buttons, both placed at the
     * bottom centre, then binds their clicks.
     */
    public GiftRewardPopup() {
        setSize(645f, 620f);
        RichTextBuilder giftBuilder = RichTextBuilder.create();
        giftBuilder.setSkeleton("gift");
        giftBuilder.setAnimation("idle");
        giftBuilder.setLoop(true);
        giftBuilder.setPosition(0, 50);
        giftBuilder.setLayer(Align.center);
        giftBuilder.setParent(this);
        giftBuilder.setGroupName("sp_gift");
        giftBuilder.build();
        LabelBuilder titleLabel = LabelBuilder.create();
        titleLabel.setText(bundle.get("congratulation"));
        titleLabel.setFontName("font_title_lost");
        titleLabel.setPosition(0, -100);
        titleLabel.setLayer(Align.top | Align.center);
        titleLabel.setGroupName("title");
        titleLabel.setParent(this);
        titleLabel.build();

        NinePatchPanelBuilder claimButton = NinePatchPanelBuilder.create();
        claimButton.setImagePath("btn_long_green");
        claimButton.setPosition(0, 0);
        claimButton.setLayer(Align.bottom | Align.center);
        claimButton.setGroupName("claim");
        claimButton.setParent(this);
        LabelBuilder claimLabel = LabelBuilder.create();
        claimLabel.setText(bundle.get("claim"));
        claimLabel.setFontName("font_normal");
        claimLabel.setPosition(0, 0);
        claimLabel.setLayer(Align.center);
        claimLabel.setGroupName("lb");
        claimButton.addChildren(claimLabel);
        claimButton.build();
        NinePatchPanelBuilder closeButton = NinePatchPanelBuilder.create();
        closeButton.setImagePath("btn_long_green");
        closeButton.setPosition(0, 0);
        closeButton.setLayer(Align.bottom | Align.center);
        closeButton.setGroupName("close");
        closeButton.setParent(this);
        LabelBuilder closeLabel = LabelBuilder.create();
        closeLabel.setText(bundle.get("close"));
        closeLabel.setFontName("font_normal");
        closeLabel.setPosition(0, 0);
        closeLabel.setLayer(Align.center);
        closeLabel.setGroupName("lb");
        closeButton.addChildren(closeLabel);
        closeButton.build();
        registerListeners();
    }

    @Override
    public void onAction(Actor actor, String action, int code, Object data) {
        switch (action) {
            case "show": {
                // The data must be a map of reward strings; a non-map value fails this cast.
                this.rewards = (Map<String, String>) data;
                setX(0);
                GameApplication.getHud().addToLayer(this, Align.center);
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
                find("claim/lb", Label.class).setText(bundle.get("claim"));
                find("close/lb", Label.class).setText(bundle.get("close"));
                find("title", Label.class).setText(bundle.get("congratulation"));
                break;
            }
        }
    }

    /**
     * Claim is hidden before anything is granted; an invisible actor takes no touches, so a second
     * press cannot repeat the grant.
     */
    private void claimRewards() {
        find("claim", Actor.class).setVisible(false);

        String res;
        String[] parts;
        String catalog;
        int rewardId, amount;
        // Horizontal offsets by reward position: a single reward sits at 0, while two rewards sit
        // at -100 and 100.
        int[] offsetX = new int[]{0};

        if (rewards.size() == 2) {
            offsetX = new int[]{-100, 100};
        }
        int index = 0;
        for (Map.Entry<String, String> entry : rewards.entrySet()) {
            res = "";
            // Each reward is written as "catalog,id,amount".
            parts = entry.getValue().split(",");
            catalog = parts[0];
            // A value with fewer than three parts, or a non-numeric id or amount, throws here.
            rewardId = Integer.parseInt(parts[1]);
            amount = Integer.parseInt(parts[2]);
            switch (catalog) {
                case "Item": {
                    GameApplication.getSession().inventory.addItem(rewardId, amount);
                    // For example, "Item,1,3" adds three of item 1 and shows btn_hint with "x3";
                    // any other id shows btn_undo.
                    res = rewardId == 1 ? "btn_hint" : "btn_undo";
                    break;
                }
                case "Shop": {
                    ShopDto shopDto = ShopDto.getByItemId(rewardId);
                    // An unknown shop id grants nothing and leaves res empty for the icon.
                    if (shopDto != null) {
                        res = shopDto.resKey;
                        switch (shopDto.shopType) {
                            case SKIN:
                                GameApplication.getSession().profile.skinId = shopDto.itemId;
                                break;
                            case BACKGROUND:
                                GameApplication.getSession().profile.backgroundId = shopDto.itemId;
                                // The home and play screens draw it, as after a pick in the shop.
                                GameApplication.getHud().dispatch("homeHandler", "updateBG", 0, null);
                                GameApplication.getHud().dispatch("playHandler", "updateBG", 0, null);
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
            // The icon starts at scale 0 with its bottom 350 up. After 0.7 s it grows to full size
            // over 0.3 s while its centre moves to x = width/2 + offset, y = 450. With width 645
            // and offset -100, that puts its centre at x 222.5.
            ImageBuilder rewardIcon = ImageBuilder.create();
            rewardIcon.setImagePath(res);
            rewardIcon.setPosition(0, 350);
            rewardIcon.setScale(0);
            rewardIcon.setOrigin(Align.bottom | Align.center);
            rewardIcon.setLayer(Align.bottom | Align.center);
            rewardIcon.setParent(this);
            rewardIcon.build().addAction(Actions.delay(0.7f,
                    Actions.parallel(Actions.scaleTo(1, 1, 0.3f),
                            Actions.moveToAligned(getWidth() / 2 + offsetX[index], 450, Align.center,
                                    0.3f))));
            // The amount label appears at the same 0.7 s delay as its icon.
            LabelBuilder amountLabel = LabelBuilder.create();
            amountLabel.setText("x" + amount);
            amountLabel.setFontName("font_normal");
            amountLabel.setPosition(offsetX[index], 0);
            amountLabel.setLayer(Align.top | Align.center);
            amountLabel.setVisible(false);
            amountLabel.setParent(this);
            amountLabel.build().addAction(Actions.delay(0.7f, Actions.visible(true)));

            index++;
        }
        // The sound and the close button come in with the icons, so the popup can only be closed
        // after they appear.
        addAction(Actions.delay(0.7f, Actions.run(() -> {
            SoundPlayer.play("bonus.mp3");
            find("close", Actor.class).setVisible(true);
        })));

        SkeletonActor spGift = find("sp_gift", SkeletonActor.class);
        // Open is played once, not looped; reset restores the looping shake.
        spGift.playAnimation("open", false);
        // The effect is spawned at the gift skeleton's centre.
        PooledParticleEffect effect =
                EffectFactory.obtain("EFF_FARM_EVENT.p").spawn(this, spGift.getX(Align.center), spGift.getY(Align
                        .center));
        // The effect goes behind the gift skeleton. addToGroup makes it reachable by name as
        // eff_gift.
        addActorBefore(spGift, effect);
        addToGroup("eff_gift", effect);
        effect.setScale(3.0f);
    }

    /**
     * Restores the state before a claim: the gift shakes, claim is shown and close is hidden.
     */
    @Override
    public void reset() {
        super.reset();
        find("sp_gift", SkeletonActor.class).playAnimation("shake", true);
        find("claim", Actor.class).setVisible(true);
        find("close", Actor.class).setVisible(false);
    }

    /**
     * Close is bound to the hide action; claim is bound to claim.
     */
    void registerListeners() {
        GameApplication.getHud().registerGroup("giftReward", this);
        GameApplication.getHud().registerHandler("giftRewardHandler", this);
        GameApplication.getHud().bindClick("giftReward/claim", "giftRewardHandler", "claim", 0, null);
        GameApplication.getHud().bindClick("giftReward/close", "giftRewardHandler", "hide", 0, null);
    }
}
