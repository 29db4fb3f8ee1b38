/*
 * Builds and runs the popup shown when a level is lost. It shows a panel with rain and thunder
 * effects, a title, the current level number, an animated worm group and two buttons, retry and
 * skip level. The constructor lays out every child through builders and then registers the popup
 * with the HUD, so clicks on the buttons come back through onAction as the commands "retry" and
 * "skip_level". A "show" command refreshes the level text, adds the popup to the HUD and runs
 * reset for the staggered entrance. Retry and skip read and change the static
 * LevelScene.currentLevel and difficulty, and skip also writes the saved session progress.
 */
package com.game.popup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.composite.Level;
import com.core.util.SoundPlayer;
import com.core.utils.hud.widget.ActorBuilder;
import com.core.utils.hud.widget.NinePatchPanelBuilder;
import com.core.utils.hud.widget.ImageBuilder;
import com.core.utils.hud.widget.LabelBuilder;
import com.core.utils.hud.widget.StackBuilder;
import com.core.utils.hud.skin.ActorCallback;
import com.game.GameApplication;
import com.game.board.AudioManager;
import com.game.board.Difficulty;
import com.game.board.LevelScene;

import scene.particle.EffectFactory;

public class FailedLevelPopup extends Popup implements ActorCallback {

    public FailedLevelPopup() {
        super();

        // setSize must come before the effect spawns and the background, because both read these
        // 645x619 bounds instead of the full-screen size set by the Popup constructor.
        this.setSize(645, 619);

        EffectFactory.obtain("rain").spawn(this, getX(Align.center) - 50, getY(Align.top) + 70);

        EffectFactory.obtain("thunder_strike").spawn(this, getX(Align.center) - 20, getY(Align.top) - 100).setContinuous(true);

        ImageBuilder background = ImageBuilder.create();
        background.setPatch("popup_small", 0, 0, 260, 160);
        background.setSize(getWidth(), getHeight());
        background.setLayer(1);
        background.setParent(this);
        background.build();

        LabelBuilder title = LabelBuilder.create();
        title.setText(bundle.get("failed"));
        title.setFontName("font_title_lost");
        title.setPosition(0, -35);
        title.setLayer(3);
        title.setGroupName("title");
        title.setParent(this);
        title.build();

        LabelBuilder levelLabel = LabelBuilder.create();
        levelLabel.setText(bundle.get("level") + " 0");
        levelLabel.setFontName("font_normal");
        levelLabel.setPosition(0, 120);
        levelLabel.setLayer(3);
        // Group names form the find paths ("lb_level", "retry/lb", "skip_level/lb", "gr_ani")
        // and the bindClick paths. Renaming one breaks those lookups.
        levelLabel.setGroupName("lb_level");
        levelLabel.setParent(this);
        levelLabel.build();

        ActorBuilder sb = StackBuilder.create();
        sb.setSize(120, 40);
        sb.setPosition(0, 30);
        sb.setLayer(1);
        sb.setOrigin(Align.center);
        // This 1.5 scale only holds until the first show, because reset scales the group to 0 and
        // then animates it to 1.
        sb.setScaleXY(1.5f, 1.5f);
        sb.setGroupName("gr_ani");
        sb.setParent(this);
        ActorBuilder[] wormParts = new ActorBuilder[3];
        ImageBuilder tail = ImageBuilder.create();
        tail.setImagePath("worm1_tail");
        tail.setPosition(-10, 0);
        tail.setLayer(9);
        wormParts[0] = tail;
        ImageBuilder body = ImageBuilder.create();
        body.setImagePath("worm1_body1");
        body.setPosition(0, 0);
        body.setLayer(1);
        wormParts[1] = body;
        ImageBuilder head = ImageBuilder.create();
        head.setImagePath("worm1_head3");
        head.setPosition(-10, 0);
        head.setLayer(17);
        wormParts[2] = head;
        sb.addChildren(wormParts);
        sb.build();

        NinePatchPanelBuilder retryButton = NinePatchPanelBuilder.create();
        retryButton.setImagePath("btn_long_green");
        retryButton.setPosition(0, 180);
        retryButton.setLayer(5);
        retryButton.setGroupName("retry");
        retryButton.setParent(this);
        ActorBuilder[] retryChildren = new ActorBuilder[2];
        NinePatchPanelBuilder retryIcon = NinePatchPanelBuilder.create();
        retryIcon.setImagePath("ic_replay");
        retryIcon.setPosition(30, 17);
        retryIcon.setLayer(12);
        retryIcon.setGroupName("ic");
        retryChildren[0] = retryIcon;
        LabelBuilder retryLabel = LabelBuilder.create();
        retryLabel.setText(bundle.get("retry"));
        retryLabel.setFontName("font_normal");
        retryLabel.setPosition(40, 0);
        retryLabel.setLayer(1);
        retryLabel.setGroupName("lb");
        retryChildren[1] = retryLabel;
        retryButton.addChildren(retryChildren);
        retryButton.build();

        NinePatchPanelBuilder skipButton = NinePatchPanelBuilder.create();
        skipButton.setImagePath("btn_long_blue");
        skipButton.setPosition(0, 60);
        skipButton.setLayer(5);
        skipButton.setGroupName("skip_level");
        skipButton.setParent(this);
        ActorBuilder[] skipChildren = new ActorBuilder[2];
        NinePatchPanelBuilder skipIcon = NinePatchPanelBuilder.create();
        skipIcon.setImagePath("ic_ads");
        skipIcon.setPosition(30, 17);
        skipIcon.setLayer(12);
        skipIcon.setGroupName("ic");
        skipChildren[0] = skipIcon;
        LabelBuilder skipLabel = LabelBuilder.create();
        skipLabel.setText(bundle.get("skip_level"));
        skipLabel.setFontName("font_normal");
        skipLabel.setPosition(40, 0);
        skipLabel.setLayer(1);
        skipLabel.setGroupName("lb");
        skipChildren[1] = skipLabel;
        skipButton.addChildren(skipChildren);
        skipButton.build();

        // Runs after every child is built, since the click bindings name the "retry" and
        // "skip_level" groups by path.
        registerHandlers();
    }

    @Override
    public void onAction(Actor callingActor, String command, int type, Object data) {
        switch (command) {
            case "show":
                // Puts the popup back at x 0 before it is added; animateIn only sets its y.
                setX(0);
                // The number is read again on every show, so with currentLevel 12 the label reads
                // the translated "level" text followed by " 12".
                find("lb_level", Label.class).setText(bundle.get("level") + " " + LevelScene.currentLevel);

                // Past the interstitial start level, the popup is shown from the second callback
                // of showAdThenRun; the first callback does nothing.
                if (LevelScene.currentLevel > AudioManager.getFullscreenLevel()) {
                    GameApplication.showAdThenRun(() -> {}, () -> {
                        GameApplication.getHud().addToLayer(this, Align.center);

                        // reset runs after addToLayer so its toFront and entrance animations apply
                        // to the shown popup.
                        reset();
                    });
                } else {
                    GameApplication.getHud().addToLayer(this, Align.center);

                    reset();
                }

                break;

            case "retry":
                SoundPlayer.play("click.mp3");
                // hidePopup runs before the play dispatch, so the overlay starts fading and the
                // popup leaves the HUD before the same currentLevel is started again.
                hidePopup();

                GameApplication.getHud().dispatch("playHandler", "play", LevelScene.currentLevel, null);
                break;

            case "skip_level":
                SoundPlayer.play("click.mp3");

                // Without a ready rewarded video the player only gets a notification, and the
                // break leaves the popup open with progress unchanged.
                if (!GameApplication.getPlatform().isRewardedReady()) {
                    Popup.showNotification(getBundle().get("video_not_ready"));
                    break;
                }

                // Skipping past the last level of the current difficulty opens the pass-level
                // screen instead of an ad. For example, with DIFFICULT and currentLevel equal to
                // Level.maxLevel, currentLevel + 1 exceeds it, so isPass is true.
                boolean isPass = (LevelScene.difficulty.equals(Difficulty.DIFFICULT) && (LevelScene.currentLevel + 1) > Level.maxLevel)
                        || (LevelScene.difficulty.equals(Difficulty.EASY) && (LevelScene.currentLevel + 1) > Level.maxLevelEasy);

                if (isPass) {
                    GameApplication.getHud().dispatch("passLevelHandler", "show", 0, null);

                    hidePopup();
                } else {
                    // The callback acts only when result is true; a false result leaves the popup
                    // shown and changes nothing.
                    GameApplication.showAd(result -> {
                        if (result) {
                            hidePopup();

                            // The level rises by one and is clamped to the last level of the
                            // difficulty, while the saved furthest level only grows. For example,
                            // skipping level 5 with curLevel 9 plays level 6 and keeps curLevel at
                            // 9.
                            LevelScene.currentLevel++;
                            if (LevelScene.difficulty.equals(Difficulty.DIFFICULT)) {
                                LevelScene.currentLevel = Math.min(LevelScene.currentLevel, Level.maxLevel);
                                GameApplication.getSession().level.curLevel = Math.max(LevelScene.currentLevel, GameApplication.getSession().level.curLevel);
                            } else {
                                LevelScene.currentLevel = Math.min(LevelScene.currentLevel, Level.maxLevelEasy);
                                GameApplication.getSession().level.curLevelEasy = Math.max(LevelScene.currentLevel, GameApplication.getSession().level.curLevelEasy);
                            }
                            // The session is saved before the new level is dispatched to
                            // playHandler.
                            GameApplication.saveSession();

                            GameApplication.getHud().dispatch("playHandler", "play", LevelScene.currentLevel, null);

                            // The skipLevel event is logged only after an ad that reported
                            // success.
                            ObjectMap<String, Object> map = new ObjectMap<>();
                            map.put("type", "skipLevel");
                            GameApplication.getPlatform().logEventWithParams("videoads", map);
                        }
                    });
                }

                break;

            case "locale_change":
                // The bundle is reloaded from the session locale first, then every translated
                // label is rewritten through its group path; the level label keeps the current
                // number.
                reloadBundle();

                find("title", Label.class).setText(bundle.get("failed"));
                find("lb_level", Label.class).setText(bundle.get("level") + " " + LevelScene.currentLevel);
                find("retry/lb", Label.class).setText(bundle.get("retry"));
                find("skip_level/lb", Label.class).setText(bundle.get("skip_level"));

                break;

            case "hide":
                SoundPlayer.play("click.mp3");
                hidePopup();
                break;
        }
    }

    /**
     * super.reset starts the panel's scale-in and sets animDelay to 0, so the worm group and the
     * two buttons pop in after 0.07, 0.14 and 0.21 s, each scaling from 0 to 1 over 0.4 s.
     */
    @Override
    public void reset() {
        super.reset();

        Actor gr_ani = find("gr_ani", Actor.class);
        Actor retry = find("retry", Actor.class);
        Actor skip_level = find("skip_level", Actor.class);

        gr_ani.setScale(0);
        retry.setScale(0);
        skip_level.setScale(0);

        gr_ani.addAction(delay(animDelay += .07f, scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
        retry.addAction(delay(animDelay += .07f, scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
        skip_level.addAction(delay(animDelay += .07f, scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
    }

    /**
     * Registers this popup as the "failed" group and as "failedHandler", then binds clicks on its
     * retry and skip_level children to send those commands back to onAction with type 0 and null
     * data.
     */
    void registerHandlers() {
        GameApplication.getHud().registerGroup("failed", this);
        GameApplication.getHud().registerHandler("failedHandler", this);

        GameApplication.getHud().bindClick("failed/retry", "failedHandler", "retry", 0, null);
        GameApplication.getHud().bindClick("failed/skip_level", "failedHandler", "skip_level", 0, null);
    }
}
