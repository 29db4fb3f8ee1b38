/*
 * Builds the in-game pause popup and reacts to its clicks: a panel, a title, a close button, three
 * long buttons (level, continue, home) and two checkbox toggles for music and sound. The
 * constructor builds every child with a group name and then registers the popup with the HUD under
 * "pause" and "pauseHandler", so that clicks come back into onAction as action strings. The "show"
 * action copies the saved music and sound flags into the checkboxes, adds the popup to the HUD
 * layer and replays the staggered pop-in from reset. The toggles write to the same session setting
 * flags that SettingPopup edits, and each change is saved.
 */
package com.game.popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.util.SoundPlayer;
import com.core.utils.hud.skin.ActorCallback;
import com.core.utils.hud.widget.ActorBuilder;
import com.core.utils.hud.widget.CheckBoxBuilder;
import com.core.utils.hud.widget.ImageBuilder;
import com.core.utils.hud.widget.LabelBuilder;
import com.core.utils.hud.widget.NinePatchPanelBuilder;
import com.core.utils.hud.widget.StackBuilder;
import com.game.GameApplication;
import com.game.board.LevelScene;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

/**
 * Acts as both the popup actor and the ActorCallback that the HUD calls for every click bound to
 * "pauseHandler".
 */
public class PausePopup extends Popup implements ActorCallback {



    /**
     * Each setGroupName value becomes a path segment for find and bindClick, such as "level/lb" or
     * "gr_music/btn_music", so renaming a group also means changing those string paths.
     */
    public PausePopup() {
        setSize(645, 619);
        // The background patch is sized to the whole 645 by 619 popup and sits on layer 1, under
        // every other child.
        ActorBuilder panel = ImageBuilder.create()
                .setPatch("popup_small", 0, 0, 260, 160)
                .setSize(getWidth(), getHeight())
                .setLayer(1)
                .setParent(this);
        panel.build();

        ActorBuilder labelTitle = LabelBuilder.create()
                .setText(bundle.get("pause"))
                .setFontName("font_title_lost")
                .setPosition(0, -40)
                .setLayer(3)
                .setGroupName("title")
                .setParent(this);
        labelTitle.build();

        // Layer 18 is the highest layer used here, so the close button draws above the title and
        // the panel edge it overlaps.
        ActorBuilder btnClose = NinePatchPanelBuilder.create()
                .setImagePath("btn_close")
                .setPosition(6, -28)
                .setLayer(18)
                .setGroupName("btn_close")
                .setParent(this);
        btnClose.build();

        // The three long buttons share one layout at y 289, 169 and 49, which puts them 120 apart;
        // each has an "ic" icon and an "lb" label, and the "lb" label is the one that
        // locale_change rewrites.
        ActorBuilder btnLevel = NinePatchPanelBuilder.create()
                .setImagePath("btn_long_yellow")
                .setPosition(0, 289)
                .setLayer(5)
                .setGroupName("level")
                .setParent(this)
                .addChildren(
                        NinePatchPanelBuilder.create()
                                .setImagePath("ic_level")
                                .setPosition(30, 0)
                                .setLayer(9)
                                .setGroupName("ic"),
                        LabelBuilder.create()
                                .setText(bundle.get("level"))
                                .setFontName("font_normal")
                                .setPosition( 40, 5)
                                .setLayer(1)
                                .setGroupName("lb")
                );
        btnLevel.build();


        // Clicks on this button are bound to the "hide" action, so continuing only closes the
        // popup.
        ActorBuilder btnContinue = NinePatchPanelBuilder.create()
                .setImagePath("btn_long_green")
                .setPosition(0, 169)
                .setLayer(5)
                .setGroupName("continue")
                .setParent(this)
                .addChildren(
                        NinePatchPanelBuilder.create()
                                .setImagePath("ic_continue")
                                .setPosition(30, 0)
                                .setLayer(9)
                                .setGroupName("ic"),
                        LabelBuilder.create()
                                .setText(bundle.get("continue"))
                                .setFontName("font_normal")
                                .setPosition( 40, 5)
                                .setLayer(1)
                                .setGroupName("lb")
                );
        btnContinue.build();


        ActorBuilder btnHome = NinePatchPanelBuilder.create()
                .setImagePath("btn_long_blue")
                .setPosition(0, 49)
                .setLayer(5)
                .setGroupName("home")
                .setParent(this)
                .addChildren(
                        NinePatchPanelBuilder.create()
                                .setImagePath("ic_home")
                                .setPosition(30, 0)
                                .setLayer(9)
                                .setGroupName("ic"),
                        LabelBuilder.create()
                                .setText(bundle.get("home"))
                                .setFontName("font_normal")
                                .setPosition( 40, 5)
                                .setLayer(1)
                                .setGroupName("lb")
                );
        btnHome.build();



        // The music group at x 120 mirrors the sound group at x -120; the centre origin makes the
        // scale pop-in in reset grow from the middle of each group.
        ActorBuilder groupMusic = StackBuilder.create()
                .setGroupName("gr_music")
                .setSize(93, 87)
                .setPosition(120, 415)
                .setOrigin(Align.center)
                .setLayer(5)
                .setParent(this)
                .addChild(CheckBoxBuilder.create()
                        .setCheckboxOn("btn_music")
                        .setCheckboxOff("btn_music_off")
                        .setPosition(0, 0)
                        .setLayer(1)
                        .setGroupName("btn_music"));
        groupMusic.build();


        ActorBuilder groupSound = StackBuilder.create()
                .setGroupName("gr_sound")
                .setSize(93, 87)
                .setPosition(-120, 415)
                .setOrigin(Align.center)
                .setLayer(5)
                .setParent(this)
                .addChild(CheckBoxBuilder.create()
                        .setCheckboxOn("btn_sound")
                        .setCheckboxOff("btn_sound_off")
                        .setPosition(0, 0)
                        .setLayer(1)
                        .setGroupName("btn_sound"));
        groupSound.build();


        // Runs after every child is built, so each path it binds names an actor that already
        // exists.
        registerListeners();
    }


    /**
     * Dispatches on the action string passed to bindClick or dispatch; an action with no matching
     * case does nothing, and code and obj are not read.
     */
    @Override
    public void onAction(Actor actor, String action, int code, Object obj) {
        switch (action) {
            case "show":
                setX(0);
                // The checkboxes are reloaded from the session on every show, because SettingPopup
                // can change the same flags while this popup is closed.
                find("gr_music/btn_music", CheckBox.class).setChecked(GameApplication.getSession().setting.musicOn);
                find("gr_sound/btn_sound", CheckBox.class).setChecked(GameApplication.getSession().setting.soundOn);
                GameApplication.getHud().addToLayer(this, Align.center);
                // reset runs after the popup is handed to addToLayer, so each opening replays the
                // pop-in animation.
                reset();
                break;

            // Closes the pause popup and opens the level popup through its handler, passing
            // LevelScene.difficulty as the payload.
            case "level":
                hidePopup();
                SoundPlayer.play("click.mp3");
                GameApplication.getHud().dispatch("levelHandler", "show",
                        0, LevelScene.difficulty);

                break;

            // Leaves the popup by closing it and switching the game screen to the lobby screen.
            case "home":
                hidePopup();
                SoundPlayer.play("click.mp3");
                GameApplication.getGameScreen().setScreen(GameApplication.getLobbyScreen());
                break;

            // reloadBundle runs first so that the bundle.get calls below read from the
            // reloaded bundle. Otherwise the labels would keep the old language.
            case "locale_change":
                reloadBundle();
                find("title", Label.class).setText(bundle.get("pause"));
                find("level/lb", Label.class).setText(bundle.get("level"));
                find("continue/lb", Label.class).setText(bundle.get("continue"));
                find("home/lb", Label.class).setText(bundle.get("home"));
                break;

            // Shared by the close button and the continue button.
            case "hide":
                SoundPlayer.play("click.mp3");
                hidePopup();
                break;

            // The click sound plays before the mute flag changes, and the session value is set
            // before it is used to derive the mute state.
            case "sound":
                SoundPlayer.play("click.mp3");
                // The cast holds because this action is only bound to the CheckBox at
                // "pause/gr_sound/btn_sound"; isChecked already reflects the new state from the
                // click.
                GameApplication.getSession().setting.soundOn = ((CheckBox)actor).isChecked();
                SoundPlayer.setSoundMuted(!GameApplication.getSession().setting.soundOn);
                // Persists the changed flag, so it survives a restart and SettingPopup shows the
                // same state.
                GameApplication.saveSession();
                break;

            // Mirrors the sound case for music: the checkbox state goes into the session, the
            // music mute is set to its opposite, and the session is saved.
            case "music":
                SoundPlayer.play("click.mp3");
                GameApplication.getSession().setting.musicOn = ((CheckBox)actor).isChecked();
                SoundPlayer.setMusicMuted(!GameApplication.getSession().setting.musicOn);
                GameApplication.saveSession();
                break;




        }
    }

    /**
     * Sets each animated group to scale 0 and schedules it to grow back to 1 over 0.4 seconds with
     * a swingOut ease.
     */
    @Override
    public void reset() {
        super.reset();

        Actor musicGroup = find("gr_music", Actor.class);
        Actor soundGroup = find("gr_sound", Actor.class);
        Actor levelButton = find("level", Actor.class);
        Actor continueButton = find("continue", Actor.class);
        Actor homeButton = find("home", Actor.class);

        // staggered pop-in of the buttons
        musicGroup.setScale(0);
        soundGroup.setScale(0);
        levelButton.setScale(0);
        continueButton.setScale(0);
        homeButton.setScale(0);
        // With a step of 0.07 the starts are sound 0.1, music 0.17, level 0.24, continue 0.31 and
        // home 0.38 seconds; the sound delay is the literal 0.1f, which equals the starting
        // animDelay.
        animDelay = 0.1f;
        soundGroup.addAction(delay(0.1f, scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
        musicGroup.addAction(delay(animDelay += 0.07f, scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
        levelButton.addAction(delay(animDelay += 0.07f, scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
        continueButton.addAction(delay(animDelay += 0.07f, scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
        homeButton.addAction(delay(animDelay += 0.07f, scaleTo(1, 1, 0.4f, Interpolation.swingOut)));

    }


    /**
     * Each bindClick path begins with the group name "pause" given to registerGroup, followed by
     * the child group names set in the constructor.
     */
    void registerListeners() {
        GameApplication.getHud().registerGroup("pause", this);
        GameApplication.getHud().registerHandler("pauseHandler", this);

        GameApplication.getHud().bindClick("pause/btn_close", "pauseHandler", "hide", 0, null);
        GameApplication.getHud().bindClick("pause/gr_music/btn_music", "pauseHandler", "music", 0, null);
        GameApplication.getHud().bindClick("pause/gr_sound/btn_sound", "pauseHandler", "sound", 0, null);
        GameApplication.getHud().bindClick("pause/level", "pauseHandler", "level", 0, null);
        // Bound to "hide" rather than a separate action, so continue and close behave the same.
        GameApplication.getHud().bindClick("pause/continue", "pauseHandler", "hide", 0, null);
        GameApplication.getHud().bindClick("pause/home", "pauseHandler", "home", 0, null);
    }


}
