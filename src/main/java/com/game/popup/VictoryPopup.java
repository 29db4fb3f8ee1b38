/*
 * Builds and runs the popup shown after a level is won, which pays out diamonds with a coin-flight
 * animation and then dispatches "play" to playHandler. The constructor lays out two alternative
 * widget groups and a clipped strip of three scrolling gifts, then registers the popup and its
 * clicks with the HUD, whose group and handler names the find paths and onAction cases depend on.
 * A "show" action picks the layout, sometimes behind a fullscreen ad, and reset replays the intro
 * animations. "next_level" pays a fixed amount, while "spin" waits for a rewarded ad and then lets
 * act slow the strip until the pending gift reaches the centre and pays that gift's amount. The
 * spinning and spinDone flags are shared between onAction and act: they keep input out while a
 * spin runs and freeze the strip once it has paid.
 */
package com.game.popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.ShopDto;
import com.core.util.GateEffect;
import com.core.util.SoundPlayer;
import com.core.utils.hud.ComposedWidget;
import com.core.utils.hud.skin.ActorCallback;
import com.core.utils.hud.widget.ImageBuilder;
import com.core.utils.hud.widget.LabelBuilder;
import com.core.utils.hud.widget.NinePatchPanelBuilder;
import com.core.utils.hud.widget.StackBuilder;
import com.game.GameApplication;
import com.game.board.AudioManager;
import com.game.board.Difficulty;
import com.game.board.LevelScene;
import scene.particle.EffectFactory;

/**
 * Acts as its own ActorCallback: registerHandlers registers it as "victoryHandler", and the clicks
 * bound to that name carry the action strings the switch in onAction handles.
 */
public class VictoryPopup extends Popup implements ActorCallback {

    /**
     * Layout used when the spin reward is offered; it holds the spinboard, the gift strip and the
     * ad-backed spin button. After "show", exactly one of this group and nonSpinGroup is visible.
     */
    ComposedWidget spinGroup;
    ComposedWidget nonSpinGroup;

    /**
     * The three gift stacks sit inside the gate and show 15, 25 and 50, the same numbers act
     * assigns to pendingReward when each one wraps around.
     */
    Actor gift1;
    Actor gift2;
    Actor gift3;
    /**
     * Gift whose value pendingReward holds; after a spin, act starts the coin flight from its
     * diamond icon. It stays null until some gift has wrapped.
     */
    Actor activeGift;

    /**
     * True from a successful rewarded ad until the pending gift reaches the centre; while set,
     * onAction drops every action and act stops changing pendingReward.
     */
    boolean spinning;
    /**
     * Once true, act keeps scaling the gifts but no longer moves them; "show" clears it.
     */
    boolean spinDone;
    /**
     * Reward a spin will pay. It starts at 1, which matches no gift, so act treats the spin as
     * already centred (px 0) until a gift wraps and sets 15, 25 or 50.
     */
    int pendingReward = 1;
    /**
     * Level number passed as the id of the last "show"; reset and "locale_change" put it in the
     * level label.
     */
    int currentLevel;

    /**
     * Size is set before anything is built, because the background patch and both stacks read
     * getWidth and getHeight for their own size.
     */
    public VictoryPopup(){
        setSize(645, 720);

        // The effect spot is computed from the size just set, at the popup's top centre, and the
        // effect is scaled by 4.
        EffectFactory.obtain("EFF_FARM_EVENT.p").spawn(this, getX(Align.center), getY(Align.top)).setScale(4);

        ImageBuilder.create()
                .setImagePath("header_win")
                .setPosition(0, -122)
                .setLayer(3)
                .setParent(this)
                .build();

        ImageBuilder.create()
                .setPatch("popup_small", 0, 0, 260, 160)
                .setSize(getWidth(),getHeight())
                .setLayer(1)
                .setParent(this)
                .build();

        LabelBuilder.create()
                .setText(bundle.get("victory"))
                .setFontName("font_title_lost")
                .setPosition(0, -35)
                .setLayer(3)
                .setGroupName("title")
                .setParent(this)
                .build();

        LabelBuilder.create()
                .setText(bundle.get("level"))
                .setFontName("font_normal")
                .setPosition(0, 120)
                .setLayer(3)
                .setGroupName("lb_level")
                .setParent(this)
                .build();

        // In the spin layout, act rewrites the button label "lb" to show the pending reward. Its
        // "next_level" child is a bare label that reset fades in and keeps untouchable until it is
        // visible.
        spinGroup = (ComposedWidget) StackBuilder.create()
                .setSize(getWidth(),getHeight())
                .setPositionAndLayer(0,0,1)
                .setGroupName("groupSpin")
                .setParent(this)
                .addChildren(
                    ImageBuilder.create()
                            .setImagePath("diamond")
                            .setPosition(-60, -80)
                            .setOrigin(Align.center)
                            .setScale(0.7f)
                            .setLayer(1)
                            .setGroupName("ic_diamond"),
                LabelBuilder.create()
                .setText("x 5")
                .setFontName("font_normal")
                .setFontScale(0.9f)
                .setPosition(20, -80)
                .setLayer(1)
                .setGroupName("spin_left"),
                    ImageBuilder.create()
                            .setImagePath("spinboard_effect")
                            .setPosition(0, 50)
                            .setLayer(1),
                NinePatchPanelBuilder.create()
                        .setImagePath("btn_long_green")
                        .setPosition(0, 120)
                        .setLayer(5)
                        .setGroupName("spin")
                        .addChildren(
                        NinePatchPanelBuilder.create()
                                .setImagePath("ic_ads")
                                .setPosition(30, 17)
                                .setLayer(12)
                                .setGroupName("ic"),
                        LabelBuilder.create()
                                .setText(bundle.get("claim") + " x2")
                                .setFontName("font_normal")
                                .setPosition(40, 0)
                                .setLayer(1)
                                .setGroupName("lb")
                )
                , LabelBuilder.create()
                        .setText(bundle.get("continue"))
                        .setFontName("font_normal")
                        .setPosition(0, 40)
                        .setLayer(5)
                        .setGroupName("next_level")
        )
                .build();

        // The spinboard is built separately so the gate below can be placed at its position.
        Actor spinboard =
                ImageBuilder.create()
                        .setImagePath("spinboard")
                        .setPosition(0, 50)
                        .setLayer(1)
                        .setParent(spinGroup)
                        .build();
        // Plain layout with a worm image stack and a green continue button. Its "next_level"
        // button and the spin layout's label share a name, and registerHandlers binds both to the
        // same action.
        nonSpinGroup = (ComposedWidget) StackBuilder.create()
                        .setSize(getWidth(),getHeight())
                        .setPositionAndLayer(0,0,1)
                        .setGroupName("groupNonSpin")
                        .setParent(this)
                        .addChildren(
                                StackBuilder.create()
                                    .setSize(120, 40)
                                    .setPosition(0, 30)
                                    .setLayer(1)
                                    .setOrigin(Align.center)
                                    .setScaleXY(1.5f, 1.5f)
                                    .setGroupName("gr_ani")
                                    .setParent(this)
                                    .addChildren(
                                            ImageBuilder.create()
                                            .setImagePath("worm1_tail")
                                            .setPosition(-10, 0)
                                            .setLayer(9),
                                            ImageBuilder.create()
                                                    .setImagePath("worm1_body1")
                                                    .setPosition(0, 0)
                                                    .setLayer(1),
                                            ImageBuilder.create()
                                                    .setImagePath("worm1_head1")
                                                    .setPosition(-10, 0)
                                                    .setLayer(17)
                                    ),
                                ImageBuilder.create()
                                    .setImagePath("diamond")
                                    .setPosition(-60, -80)
                                    .setOrigin(Align.center)
                                    .setScale(0.7f)
                                    .setLayer(1)
                                    .setGroupName("ic_diamond"),
                                LabelBuilder.create()
                                    .setText("x 5")
                                    .setFontName("font_normal")
                                    .setFontScale(0.9f)
                                    .setPosition(20, -80)
                                    .setLayer(1)
                                    .setGroupName("spin_left"),
                                NinePatchPanelBuilder.create()
                                    .setImagePath("btn_long_green")
                                    .setPosition(0, 100)
                                    .setLayer(5)
                                    .setGroupName("next_level")
                                    .addChildren(
                                            LabelBuilder.create()
                                                    .setText(bundle.get("continue"))
                                                    .setFontName("font_normal")
                                                    .setPosition(0, 0)
                                                    .setLayer(1)
                                                    .setGroupName("lb")
                                            )
                        )
                        .build();


        // The gate's width of 486 matches the area constant in act, so a gift wraps once its left
        // edge passes the gate's right side.
        GateEffect gate = new GateEffect();
        gate.setSize(486, 142);
        gate.setPosition(spinboard.getX(),spinboard.getY());
        gate.setClipBounds(0,0,484,142);
        spinGroup.addActor(gate);
        addToGroup("gr_gift", gate);

        // Gifts start 210 apart, at x 0, 210 and 420 in gate coordinates; the scale set here is
        // overwritten every frame by act.
        gift1 = StackBuilder.create()
                .setSize(129, 118)
                .setPosition(0, 0)
                .setLayer(9)
                .setScaleXY(0.8f, 0.8f)
                .setGroupName("gift_1")
                .setParent(gate)
                .addChildren(
                        ImageBuilder.create()
                        .setImagePath("diamond")
                        .setPosition(-20, 0)
                        .setOrigin(Align.center)
                        .setScale(0.8f)
                        .setLayer(3)
                        .setGroupName("ic_diamond"),
                LabelBuilder.create()
                .setText("x 15")
                .setFontName("font_normal")
                .setFontScale(0.9f)
                .setPosition(0, 0)
                .setLayer(5)
                .setGroupName("spin_left")).build();

        gift2 = StackBuilder.create()
                .setSize(129, 118)
                .setPosition(210, 0)
                .setLayer(9)
                .setGroupName("gift_2")
                .setParent(gate)
                .addChildren(
                        ImageBuilder.create()
                        .setImagePath("diamond")
                        .setPosition(-15, 0)
                        .setOrigin(Align.center)
                        .setScale(0.8f)
                        .setLayer(3)
                        .setGroupName("ic_diamond"),
                LabelBuilder.create()
                .setText("x 25")
                .setFontName("font_normal")
                .setFontScale(0.9f)
                .setPosition(0, 0)
                .setLayer(5)
                .setGroupName("spin_left")).build();

        gift3 = StackBuilder.create()
                .setSize(129, 118)
                .setPosition(420, 0)
                .setLayer(9)
                .setScaleXY(0.8f, 0.8f)
                .setGroupName("gift_3")
                .setParent(gate)
                .addChildren(
                        ImageBuilder.create()
                        .setImagePath("diamond")
                        .setPosition(-10, 0)
                        .setOrigin(Align.center)
                        .setScale(0.8f)
                        .setLayer(3)
                        .setGroupName("ic_diamond"),
                LabelBuilder.create()
                .setText("x 50")
                .setFontName("font_normal")
                .setFontScale(0.9f)
                .setPosition(0, 0)
                .setLayer(5)
                .setGroupName("spin_left")).build();
        registerHandlers();
    }

    /**
     * Asks playHandler on the HUD to refresh its money display.
     */
    private void refreshMoney(){
        GameApplication.getHud().dispatch("playHandler","updateMoney",0,null);
    }

    /**
     * Shows a temporary diamond counter on the HUD, waits half a second, then flies ten coins from
     * the given stage point to the counter's icon. Only when they land does it add amount to the
     * profile, refresh displays and run onDone. Callers disable touch first and rely on onDone to
     * continue.
     */
    private void flyCoinsToProfile(Vector2 from, int amount, Runnable onDone) {
        ComposedWidget coinGroup = (ComposedWidget) StackBuilder.create()
                .setSize(219, 73)
                .setPosition(8, 38)
                .setLayer(18)
                .setGroupName("frm_coin")
                .addChildren(
                        NinePatchPanelBuilder.create()
                                .setImagePath("board_diamond")
                                .setPosition(0, 0)
                                .setLayer(1),
                        NinePatchPanelBuilder.create()
                                .setImagePath("diamond")
                                .setPosition(-8, 0)
                                .setLayer(17)
                                .setScale(0.97f)
                                .setGroupName("ic_diamond"),
                        LabelBuilder.create()
                                .setText(GameApplication.getSession().profile.money + "")
                                .setFontName("font_normal")
                                .setFontScale(0.6f)
                                .setPosition(-30, 0)
                                .setLayer(1)
                                .setGroupName("lb_coin")
                ).setParent(GameApplication.getHud()).build();

        // The target is taken in stage coordinates right after the counter is built, so the flight
        // uses the same space as from.
        Vector2 target = toStageCoords(coinGroup.find("ic_diamond", Actor.class), 0, 0, Align.bottomLeft);
        GameApplication.getHud().addAction(Actions.delay(0.5f, Actions.run(() ->
                Popup.flyCoins(10, from.x, from.y, target.x, target.y, 0.8f, 1f, () -> {
                    // The counter stays 0.5 s after the coins land so the new total can be read,
                    // then removes itself.
                    coinGroup.addAction(Actions.delay(0.5f, Actions.removeActor()));
                    // Money is credited only when the flight completes; if it never completes,
                    // nothing is added and onDone never runs.
                    GameApplication.getSession().profile.addMoney(amount);
                    GameApplication.getHud().dispatch("playHandler","updateMoney",0,null);
                    refreshMoney();
                    // The label is set after addMoney, so it shows the new total.
                    coinGroup.find("lb_coin", Label.class).setText(GameApplication.getSession().profile.money);
                    onDone.run();
                }))));
    }

    @Override
    public void onAction(Actor actor, String action, int id,Object data){
        // While a spin runs, every action is dropped, including hide and locale changes.
        if (spinning) return;
        boolean showSpin = false;
        switch (action){
            case "show":
                currentLevel = id;
                spinDone = false;
                setX(0);
                // The spin layout is used only when the level is at least
                // AudioManager.getSpinVictoryLevel() and the difficulty is DIFFICULT. For example,
                // with a threshold of 10, level 12 on DIFFICULT gets the spin layout and level 12
                // on any other difficulty gets the plain one.
                if(currentLevel >= AudioManager.getSpinVictoryLevel() && LevelScene.difficulty.equals(Difficulty.DIFFICULT)) showSpin = true;
                spinGroup.setVisible(showSpin);
                nonSpinGroup.setVisible(!showSpin);

                // This compares LevelScene.currentLevel, not the id just stored, with the
                // fullscreen-ad threshold. Above that threshold, the sound, the popup and reset
                // happen only in the second callback passed to showAdThenRun.
                if (LevelScene.currentLevel > AudioManager.getFullscreenLevel()) {
                    GameApplication.showAdThenRun(() -> {/* no-op */}, () -> {
                        SoundPlayer.play("victory.mp3");
                        GameApplication.getHud().addToLayer(this, Align.center);
                        reset();
                    });
                } else {
                    SoundPlayer.play("victory.mp3");
                    GameApplication.getHud().addToLayer(this, Align.center);
                    reset();
                }
                break;
            case "hide":
                SoundPlayer.play("click.mp3");
                hidePopup();
                break;
            case "spin":
                SoundPlayer.play("click.mp3");
                // Without a ready rewarded video, a notification is shown and spinning stays
                // false.
                if(!GameApplication.getPlatform().isRewardedReady()){showNotification(getBundle().get("video_not_ready"));return;}
                // spinning is set only when the callback reports success, so a failed ad leaves
                // the strip scrolling and pendingReward changing as before.
                GameApplication.showAd((success) -> {
                    if (success) {
                        spinning = true;
                        ObjectMap<String, Object> obj = new ObjectMap<>();
                        obj.put("type", "victorySpin");
                        GameApplication.getPlatform().logEventWithParams("videoads", obj);
                    }
                });
                break;
            case "next_level":
                SoundPlayer.play("click.mp3");
                // Coins start from the spin layout's diamond icon whichever layout is visible;
                // both layouts put their icon at the same offset of -60, -80.
                Actor Icon = find("groupSpin/ic_diamond", Actor.class);
                Vector2 from = Popup.toStageCoords(Icon, 0, 0, Align.bottomLeft);
                // Touch stays disabled through the coin flight, so a second tap cannot pay twice;
                // the callback enables it again.
                setTouchable(Touchable.disabled);
                flyCoinsToProfile(from, AudioManager.getWinDiamondsAmount(), () -> {
                    hidePopup();
                    setTouchable(Touchable.enabled);

                    GameApplication.getHud().dispatch("playHandler","play",LevelScene.currentLevel,null);
                    ShopDto shopDto = ShopDto.getShopCurrentUnlock();
                    // Gift progress is shown only on DIFFICULT, when a shop item is next to unlock
                    // and not yet unlocked, and when the session's current level equals the
                    // scene's level.
                    if (LevelScene.difficulty.equals(Difficulty.DIFFICULT) && shopDto != null &&
                            !GameApplication.getSession().inventory.shopIsUnlock(shopDto.itemId) &&
                            GameApplication.getSession().level.curLevel == LevelScene.currentLevel) {
                        GameApplication.getHud().dispatch("giftProgressHandler","show",LevelScene.currentLevel,null);
                    }
                });
                break;
            // Texts are reloaded for the new locale, and the level label keeps currentLevel. The
            // spin button text picks up the new locale the next time a gift wraps in act.
            case "locale_change" :
                reloadBundle();
                find("title", Label.class).setText(bundle.get("victory"));
                find("lb_level", Label.class).setText(bundle.get("level") + " " + currentLevel);
                find("groupSpin/next_level", Label.class).setText(bundle.get("continue"));
                find("groupNonSpin/next_level/lb", Label.class).setText(bundle.get("continue"));
                break;

        }
    }


    // Gifts scroll across the board and shrink away from its centre; while spinning they slow down
    // until the chosen gift reaches the centre, then its reward is paid out.
    @Override
    public void act(float delta){

        // Gate width; its centre, 243, is where a gift is full size and where a spin stops.
        float area = 486;
        float screenCenterX = area / 2f;
        float finalVelocity;
        float px;

        // Scale falls linearly with the distance of a gift's centre from 243. A centre at 243
        // gives 1. A gift at x 0, width 129, has its centre at 64.5, so px is 0.576 and the scale
        // about 0.77. A centre 310 units off would give 0.6.
        px = Math.abs(screenCenterX - gift1.getX(Align.center)) / 310f;
        gift1.setScale(1f - (px * 0.4f));
        px = Math.abs(screenCenterX - gift2.getX(Align.center)) / 310f;
        gift2.setScale(1f - (px * 0.4f));
        px = Math.abs(screenCenterX - gift3.getX(Align.center)) / 310f;
        gift3.setScale(1f - (px * 0.4f));

        // Free-running speed is 13 + 2 = 15 units per frame, applied per frame and independent of
        // delta.
        finalVelocity = 13f;
        if (spinning) {
            // During a spin, px measures only the pending gift's distance. With pendingReward
            // still 1, px is 0 and the spin ends on the first frame.
            if(pendingReward == 15) px = Math.abs(screenCenterX - gift1.getX(Align.center)) / 310f;
            else if(pendingReward == 25) px = Math.abs(screenCenterX - gift2.getX(Align.center)) / 310f;
            else if(pendingReward == 50) px = Math.abs(screenCenterX - gift3.getX(Align.center)) / 310f;
            else px = 0;
            // Speed shrinks with distance. A gift that just re-entered, centre near -64.5, has px
            // of about 0.99 and moves about 14.9 per frame; 31 units from centre it moves 13 × 0.1
            // + 2 = 3.3. The +2 added below keeps it moving, so it cannot stall short.
            finalVelocity = 13f * px;
            // The stop window is px below 0.01, within 3.1 units of 243 on either side. Steps near
            // the centre are just over 2, so the gift cannot jump across the 6.2-wide window.
            if(px < 0.01f) {spinDone = true; spinning = false;
                // Clearing spinning lets onAction accept actions again, but touch is disabled
                // right away until the payout callback re-enables it.
                Vector2 from = toStageCoords(((ComposedWidget)activeGift).find("ic_diamond", Actor.class), 0, 0, Align.bottomLeft);
                setTouchable(Touchable.disabled);
                flyCoinsToProfile(from, pendingReward, () -> {
                    hidePopup();
                    GameApplication.getHud().dispatch("playHandler", "play", LevelScene.currentLevel, null);
                    ShopDto shopDto = ShopDto.getShopCurrentUnlock();
                    if (LevelScene.difficulty.equals(Difficulty.DIFFICULT) && shopDto != null &&
                            !GameApplication.getSession().inventory.shopIsUnlock(shopDto.itemId) &&
                            GameApplication.getSession().level.curLevel == LevelScene.currentLevel) {
                        GameApplication.getHud().dispatch("giftProgressHandler", "show", LevelScene.currentLevel, null);
                    }
                    setTouchable(Touchable.enabled);
                });}
        }

        // super.act runs queued actions (fades, coin timing) before the early return, so they
        // still advance after the strip stops.
        super.act(delta);
        // After payout the gifts stay where they stopped; the scaling above still runs every
        // frame.
        if(spinDone) return;
        gift1.moveBy(finalVelocity + 2f, 0);
        gift2.moveBy(finalVelocity + 2f, 0);
        gift3.moveBy(finalVelocity + 2f, 0);

        // A gift wraps once its left edge passes 486 and re-enters at -129, just outside the left
        // edge. Outside a spin, the wrapped gift becomes the pending reward, so the button offers
        // the gift that wrapped most recently, and a spin slows that gift to the centre.
        if (gift1.getX() > area) {
            gift1.setX(-gift1.getWidth());
            if(!spinning){
                pendingReward = 15;
                activeGift = gift1;
                // The button label shows the new reward, for example "x25" after gift2 wraps.
                find("groupSpin/spin/lb", Label.class).setText(bundle.get("claim") + " x" + pendingReward);
            }
        }
        if (gift2.getX() > area) {
            gift2.setX(-gift2.getWidth());
            if(!spinning){
                pendingReward = 25;
                activeGift = gift2;
                find("groupSpin/spin/lb", Label.class).setText(bundle.get("claim") + " x" + pendingReward);
            }
        }
        if (gift3.getX() > area) {
            gift3.setX(-gift3.getWidth());
            if(!spinning) {
                pendingReward = 50;
                activeGift = gift3;
                find("groupSpin/spin/lb", Label.class).setText(bundle.get("claim") + " x" + pendingReward);
            }
        }
    }

    /**
     * Hides the level label, the spin diamond, the spin button and the spin continue label, then
     * queues staggered animations that bring them back.
     */
    @Override
    public void reset() {
        super.reset();
        Label levelLabel = find("lb_level", Label.class);
        Actor coinIcon = find("groupSpin/ic_diamond", Actor.class);
        Actor spinLabel = find("groupSpin/spin_left", Actor.class);
        Actor spinBtn = find("groupSpin/spin", Actor.class);
        levelLabel.setText(bundle.get("level") + " " + currentLevel);
        // Alpha 0 and scale 0 here are the start states that the queued fade and scale actions
        // below animate from.
        levelLabel.getColor().a = 0;
        coinIcon.setScale(0);
        spinLabel.getColor().a = 0;
        spinBtn.setScale(0);

        // Delays build on the inherited animDelay: +0.2 for the level label, +0.07 for the icon,
        // the same delay for the spin label, +0.07 for the button and another +0.07. The continue
        // label therefore starts 0.41 s after the value animDelay had on entry.
        levelLabel.addAction(Actions.delay(animDelay += 0.2f, Actions.fadeIn(0.4f)));
        coinIcon.addAction(Actions.delay(animDelay += 0.07f, Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
        spinLabel.addAction(Actions.delay(animDelay, Actions.fadeIn(0.4f)));
        spinBtn.addAction(Actions.delay(animDelay += 0.07f, Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
        animDelay += 0.07f;
        // Only the spin layout's continue label is animated and locked; the plain layout's button
        // is left as built.
        Actor nextBtn = find("groupSpin/next_level", Label.class);
        nextBtn.setTouchable(Touchable.disabled);
        nextBtn.getColor().a = 0;
        // The label becomes clickable only after its fade-in ends, so it cannot be tapped while
        // still invisible.
        nextBtn.addAction(Actions.sequence(Actions.delay(animDelay), Actions.fadeIn(0.5f), Actions.touchable(Touchable.enabled)));
    }

    /**
     * The group name "victory" prefixes every bound path, and the handler name and action strings
     * must match the cases in onAction.
     */
    void registerHandlers() {
        GameApplication.getHud().registerGroup("victory", this);

        GameApplication.getHud().registerHandler("victoryHandler", this);
        // Both continue controls send "next_level" and the spin button sends "spin"; "show",
        // "hide" and "locale_change" get no binding here.
        GameApplication.getHud().bindClick("victory/groupNonSpin/next_level", "victoryHandler", "next_level", 0, null);
        GameApplication.getHud().bindClick("victory/groupSpin/next_level", "victoryHandler", "next_level", 0, null);
        GameApplication.getHud().bindClick("victory/groupSpin/spin", "victoryHandler", "spin", 0, null);
    }

}
