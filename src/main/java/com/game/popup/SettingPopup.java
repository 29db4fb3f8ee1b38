/*
 * Builds the settings popup: a panel, a title, a close button, music and sound checkbox toggles
 * and a grid of language flags, one cell for each entry of LangDto.langs. The constructor fills
 * the grid, and registerListeners registers the popup with the HUD as "setting" and
 * "settingHandler", binds each flag to an action named by its language code, and highlights the
 * saved locale. Clicking a flag calls selectLocale, which highlights that cell and stores the
 * locale id in the session; the popup then refreshes its own title and sends "locale_change" to
 * the other named handlers. reset replays a staggered pop-in over the toggles and the flags.
 */
package com.game.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.model.dto.LangDto;
import com.core.util.SoundPlayer;
import com.core.utils.hud.ComposedWidget;
import com.core.utils.hud.HudSelectBox;
import com.core.utils.hud.skin.ActorCallback;
import com.core.utils.hud.widget.ActorBuilder;
import com.core.utils.hud.widget.CheckBoxBuilder;
import com.core.utils.hud.widget.ImageBuilder;
import com.core.utils.hud.widget.LabelBuilder;
import com.core.utils.hud.widget.NinePatchPanelBuilder;
import com.core.utils.hud.widget.ScrollGroupBuilder;
import com.core.utils.hud.widget.StackBuilder;
import com.game.GameApplication;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

public class SettingPopup extends Popup implements ActorCallback {



    /**
     * Builds the children in the same order as PausePopup, using the same group names for panel,
     * title, close button and toggles.
     */
    public SettingPopup() {
        setSize(645, 619);
        ActorBuilder panel = ImageBuilder.create()
                .setPatch("popup_small", 0, 0, 260, 160)
                .setSize(getWidth(), getHeight())
                .setLayer(1)
                .setParent(this);
        panel.build();

        ActorBuilder labelTitle = LabelBuilder.create()
                .setText(bundle.get("setting"))
                .setFontName("font_title_lost")
                .setPosition(0, -40)
                .setLayer(3)
                .setGroupName("title")
                .setParent(this);
        labelTitle.build();

        ActorBuilder btnClose = NinePatchPanelBuilder.create()
                .setImagePath("btn_close")
                .setPosition(6, -28)
                .setLayer(18)
                .setGroupName("btn_close")
                .setParent(this);
        btnClose.build();


        // Same toggle layout and paths as PausePopup, so both popups read and write the same
        // session music and sound flags.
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



        // With 3 columns of 130-wide cells and a spacing of 25, one row takes 3 × 130 + 2 × 25 =
        // 440 of the 580 width; scrolling is turned off in both directions.
        ActorBuilder languages = ScrollGroupBuilder.create()
                .setColumns(3)
                .setSpacing(25)
                .setScrollingDisabled(true, true)
                .setPosition(0, -100)
                .setLayer(1)
                .setSize(580, 400)
                .setParent(this)
                .setGroupName("grid");
        // The grid builder produces a HudSelectBox, and the cast depends on that.
        HudSelectBox select = (HudSelectBox) languages.build();

        // languages are keyed from 1
        for (int k = 1; k <= LangDto.langs.size; k++) {
            LangDto lang = LangDto.langs.get(k);
            // Each cell is added under its language code, which gives the "grid/<code>" path used
            // by find and bindClick.
            select.addItem(buildLangCell(lang), lang.code);
        }

        registerListeners();
    }


    /**
     * Handles the same show, hide and toggle actions as PausePopup, plus one case for each
     * supported language code.
     */
    @Override
    public void onAction(Actor actor, String action, int code, Object obj) {
        switch (action) {
            case "show":
                setX(0);
                // Copies the saved flags into the checkboxes each time the popup is shown, since
                // PausePopup may have changed them.
                find("gr_music/btn_music", CheckBox.class).setChecked(GameApplication.getSession().setting.musicOn);
                find("gr_sound/btn_sound", CheckBox.class).setChecked(GameApplication.getSession().setting.soundOn);
                GameApplication.getHud().addToLayer(this, Align.center);
                reset();
                break;

            // Only the title has localized text in this popup; the flags are images, so nothing
            // else needs updating.
            case "locale_change":
                reloadBundle();
                find("title", Label.class).setText(bundle.get("setting"));
                break;

            case "hide":
                SoundPlayer.play("click.mp3");
                hidePopup();
                break;

            case "sound":
                SoundPlayer.play("click.mp3");
                GameApplication.getSession().setting.soundOn = ((CheckBox)actor).isChecked();
                SoundPlayer.setSoundMuted(!GameApplication.getSession().setting.soundOn);
                GameApplication.saveSession();
                break;

            case "music":
                // Mirrors the sound case for music: the checkbox state goes into the session, the
                // music mute is set to its opposite, and the session is saved.
                SoundPlayer.play("click.mp3");
                GameApplication.getSession().setting.musicOn = ((CheckBox)actor).isChecked();
                SoundPlayer.setMusicMuted(!GameApplication.getSession().setting.musicOn);
                GameApplication.saveSession();
                break;

            // The action string is the lang.code bound in registerListeners; only these six codes
            // reach this branch, and any other code falls through with no effect.
            case "en":
            case "fr":
            case "vi":
            case "id":
            case "es":
            case "pt":
                SoundPlayer.play("click.mp3");
                // selectLocale runs first, so the session already holds the new locale id when
                // this popup and the other handlers react to locale_change.
                selectLocale(action);
                // Calls this popup directly, because its own handler name is not in the dispatch
                // list below.
                onAction(actor, "locale_change", 0, null);
                // Sends the same locale_change to every listed handler by name, including the one
                // PausePopup registers; a screen added later needs its handler name added here to
                // follow a language change.
                GameApplication.getHud().dispatch("failedHandler", "locale_change", 0, null);
                GameApplication.getHud().dispatch("victoryHandler", "locale_change", 0, null);
                GameApplication.getHud().dispatch("pauseHandler", "locale_change", 0, null);
                GameApplication.getHud().dispatch("levelHandler", "locale_change", 0, null);
                GameApplication.getHud().dispatch("shopHandler", "locale_change", 0, null);
                GameApplication.getHud().dispatch("giftProgressHandler", "locale_change", 0, null);
                GameApplication.getHud().dispatch("passLevelHandler", "locale_change", 0, null);
                GameApplication.getHud().dispatch("homeHandler", "locale_change", 0, null);
                GameApplication.getHud().dispatch("playHandler", "locale_change", 0, null);
                GameApplication.getHud().dispatch("giftRewardHandler", "locale_change", 0, null);
                break;


        }
    }

    /**
     * Gives the two toggles and every flag cell a scale pop-in, with each element starting later
     * than the one before.
     */
    @Override
    public void reset() {
        super.reset();
        Actor musicGroup = find("gr_music", Actor.class);
        Actor soundGroup = find("gr_sound", Actor.class);

        musicGroup.setScale(0);
        soundGroup.setScale(0);
        // Sound starts at 0.2 s and music at 0.27 s; the flags then add 0.05 each, so the first
        // two flags start at 0.32 s and 0.37 s.
        animDelay = 0.2f;
        soundGroup.addAction(delay(0.2f, scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
        musicGroup.addAction(delay(animDelay += 0.07f, scaleTo(1, 1, 0.4f, Interpolation.swingOut)));

        for (int k = 1; k <= LangDto.langs.size; k++) {
            LangDto lang = LangDto.langs.get(k);
            // Relies on the grid cell named by the language code; buildLangCell's centre origin
            // makes it scale from its middle.
            Actor cell = find("grid/" + lang.code, Actor.class);
            cell.setScale(0);
            cell.addAction(delay(animDelay += 0.05f, scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
        }

    }


    /**
     * Dims every flag to LIGHT_GRAY and hides every selection overlay, then shows only the chosen
     * one at full WHITE; loc must be one of the grid's language codes for its flag and effect
     * paths to resolve.
     */
    public void selectLocale(String loc) {
        for (int k = 1; k <= LangDto.langs.size; k++) {

            LangDto lang = LangDto.langs.get(k);
            find("grid/" + lang.code + "/flag", Actor.class).setColor(Color.LIGHT_GRAY);
            find("grid/" + lang.code + "/effect", Actor.class).setVisible(false);
        }

        find("grid/" + loc + "/flag", Actor.class).setColor(Color.WHITE);
        find("grid/" + loc + "/effect", Actor.class).setVisible(true);
        // Stores the locale id that LangDto maps from the code, not the code string itself.
        GameApplication.getSession().setting.setLocaleId(LangDto.getLocaleByCode(loc));
    }


    /**
     * Registration happens once, from the constructor, after the grid cells exist.
     */
    void registerListeners() {
        GameApplication.getHud().registerGroup("setting", this);
        GameApplication.getHud().registerHandler("settingHandler", this);

        GameApplication.getHud().bindClick("setting/btn_close", "settingHandler", "hide", 0, null);
        GameApplication.getHud().bindClick("setting/gr_music/btn_music", "settingHandler", "music", 0, null);
        GameApplication.getHud().bindClick("setting/gr_sound/btn_sound", "settingHandler", "sound", 0, null);

        // Each flag's click action is its own language code, which onAction matches against its
        // list of codes.
        for (int k = 1; k <= LangDto.langs.size; k++) {
            LangDto lang = LangDto.langs.get(k);
            GameApplication.getHud().bindClick("setting/grid/" + lang.code, "settingHandler",
                    lang.code, 0, null);
        }
        // Highlights the saved locale as the popup is created, so the grid shows the current
        // language before any click.
        selectLocale(GameApplication.getSession().setting.locale);
    }


    /**
     * Stacks the flag image and a hidden "language_select" overlay in one 130 by 116 cell;
     * selectLocale toggles the overlay through its "effect" group name.
     */
    ComposedWidget buildLangCell(LangDto lang) {

        return (ComposedWidget) StackBuilder.create()
                .setSize(130, 116)
                .setLayer(1)
                .setOrigin(Align.center)
                .setGroupName(lang.code)
                .addChildren(ImageBuilder.create()
                                .setImagePath(lang.resKey)
                                .setPosition(0, 0)
                                .setLayer(1)
                                .setGroupName("flag"),
                        ImageBuilder.create()
                                .setImagePath("language_select")
                                .setPosition(0, 0)
                                .setLayer(1)
                                .setVisible(false)
                                .setGroupName("effect")
                ).build();
    }


}
