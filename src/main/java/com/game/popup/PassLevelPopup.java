/*
 * Shows the level-passed popup: a rotating light effect behind a header, a background panel, title
 * and description labels, and a continue button. The popup registers as group "passLevel" with
 * handler "passLevelHandler". "show" plays the victory sound and adds the popup to the HUD.
 * "continue" starts play again from level 1 through the play handler and then hides the popup.
 * "locale_change" reloads the text bundle and rewrites the three text labels.
 */
package com.game.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.util.SoundPlayer;
import com.core.utils.hud.skin.ActorCallback;
import com.core.utils.hud.widget.ImageBuilder;
import com.core.utils.hud.widget.LabelBuilder;
import com.core.utils.hud.widget.NinePatchPanelBuilder;
import com.game.GameApplication;
import com.game.board.LevelScene;

public class PassLevelPopup extends Popup implements ActorCallback {
    public PassLevelPopup() {
        setSize(645f, 720f);

        ImageBuilder iBuilder1 = ImageBuilder.create();
        iBuilder1.setImagePath("vic_effect");
        iBuilder1.setPosition(0, -180);
        iBuilder1.setLayer(3);
        // With a centered origin, the scale and the endless rotation turn the light around its
        // middle.
        iBuilder1.setOrigin(Align.center);
        iBuilder1.setScaleXY(1.5f, 1.5f);
        iBuilder1.setGroupName("light_eff");
        iBuilder1.setParent(this);
        final Image light = (Image) iBuilder1.build();

        ImageBuilder iBuilder2 = ImageBuilder.create();
        iBuilder2.setImagePath("header_win");
        iBuilder2.setPosition(0, -122);
        iBuilder2.setLayer(3);
        iBuilder2.setParent(this);
        iBuilder2.build();

        ImageBuilder iBuilder = ImageBuilder.create();
        iBuilder.setPatch("popup_small", 0, 0, 260, 160);
        // The panel fills the popup, which was sized to 645 by 720 above.
        iBuilder.setSize(getWidth(), getHeight());
        iBuilder.setLayer(1);
        iBuilder.setParent(this);
        iBuilder.build();

        LabelBuilder bBuilder = LabelBuilder.create();
        bBuilder.setText(bundle.get("congratulation"));
        bBuilder.setFontName("font_title_lost");
        bBuilder.setPosition(0, -35);
        bBuilder.setLayer(3);
        bBuilder.setGroupName("title");
        bBuilder.setParent(this);
        bBuilder.build();

        LabelBuilder bBuilder2 = LabelBuilder.create();
        bBuilder2.setText(bundle.get("pass_level_desc"));
        bBuilder2.setFontName("font_normal");
        bBuilder2.setWrap(true, 580f);
        bBuilder2.setPosition(0, 20);
        bBuilder2.setLayer(1);
        bBuilder2.setGroupName("lb_desc");
        bBuilder2.setParent(this);
        bBuilder2.build();

        NinePatchPanelBuilder pBuilder = NinePatchPanelBuilder.create();
        pBuilder.setImagePath("btn_long_green");
        pBuilder.setPosition(0, 80);
        pBuilder.setLayer(5);
        pBuilder.setGroupName("continue");
        pBuilder.setParent(this);
        // The button's children are reached as "continue/ic" and "continue/lb"; locale_change
        // looks up the label by that path.
        pBuilder.addChildren(
                NinePatchPanelBuilder.create().setImagePath("ic_continue").setPosition(30, 17).setLayer(12)
                        .setGroupName("ic"),
                LabelBuilder.create().setText(bundle.get("continue")).setFontName("font_normal").setPosition(40, 0).setLayer(1)
                        .setGroupName("lb"));
        pBuilder.build();

        registerHandlers();
        // Rotates 10 degrees every 0.1 s forever, so 100 degrees a second for as long as the popup
        // exists.
        light.addAction(Actions.forever(Actions.rotateBy(10, 0.1f)));
    }

    @Override
    public void onAction(Actor actor, String method, int param, Object data) {
        switch (method) {
            case "locale_change":
                reloadBundle();
                find("title", Label.class).setText(bundle.get("congratulation"));
                find("lb_desc", Label.class).setText(bundle.get("pass_level_desc"));
                find("continue/lb", Label.class).setText(bundle.get("continue"));
                break;
            case "show":
                SoundPlayer.play("victory.mp3");
                setX(0f);
                GameApplication.getHud().addToLayer(this, Align.center);
                reset();
                break;
            case "continue":
                // Continue always restarts at level 1 and passes that level as the param of the
                // "play" dispatch.
                LevelScene.currentLevel = 1;
                GameApplication.getHud().dispatch("playHandler", "play", LevelScene.currentLevel, null);
                hidePopup();
                break;
            case "hide":
                SoundPlayer.play("click.mp3");
                hidePopup();
                break;
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    void registerHandlers() {
        GameApplication.getHud().registerGroup("passLevel", this);
        GameApplication.getHud().registerHandler("passLevelHandler", this);
        // Only the continue button is bound here; its click reaches onAction as "continue".
        GameApplication.getHud().bindClick("passLevel/continue", "passLevelHandler", "continue", 0, null);
    }
}
