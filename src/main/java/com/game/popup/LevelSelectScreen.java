/*
 * Shows a level picker for one of two difficulty modes. For each mode it builds a
 * sideways-scrolling pager of pages holding levelsPerPage level tiles, plus a row of page dots; a
 * "show" call picks the mode and only that mode's pager and dots stay visible. HUD clicks come
 * back as onAction calls keyed by a method string: page forward and back, level choice, close, and
 * refreshing a level that was unlocked. Each frame, act snaps the pager to the nearest page once
 * it loses scroll focus, and reset replays the entrance animation for the page holding the saved
 * level. act and reset both read mode, which "show" or "selectLevel" sets.
 */
package com.game.popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.core.model.composite.Level;
import com.core.util.SoundPlayer;
import com.core.utils.hud.ComposedWidget;
import com.core.utils.hud.HudSelectBox;
import com.core.utils.hud.skin.ActorCallback;
import com.core.utils.hud.widget.ImageBuilder;
import com.core.utils.hud.widget.LabelBuilder;
import com.core.utils.hud.widget.NinePatchPanelBuilder;
import com.core.utils.hud.widget.ScrollGroupBuilder;
import com.core.utils.hud.widget.StackBuilder;
import com.game.GameApplication;
import com.game.board.Difficulty;
import com.game.board.LevelScene;

public class LevelSelectScreen extends Popup implements ActorCallback {
    /**
     * Page size used for all page math: a level sits on page (level-1)/levelsPerPage, so level 25
     * is on page 2, and that page starts at level 25.
     */
    int levelsPerPage = 12;
    /**
     * Each mode has its own pager and dot row; only the pair for the current mode is visible.
     */
    HudSelectBox difficultPages, easyPages, difficultDots, easyDots;
    Difficulty mode;
    /**
     * Hold each pager's scroll focus from the last frame, so act can notice the frame where focus
     * is lost.
     */
    boolean difficultWasFocused, easyWasFocused;

    /**
     * Builds every widget and fills the pages and dots; registerHandlers runs last, after every
     * path its click bindings name has been added.
     */
    public LevelSelectScreen() {
        ImageBuilder iBuilder = ImageBuilder.create();
        iBuilder.setImagePath("bg_level");
        iBuilder.setSize(720f, 1700f);
        iBuilder.setLayer(1);
        iBuilder.setParent(this);
        iBuilder.build();

        ScrollGroupBuilder gBuilder = ScrollGroupBuilder.create();
        gBuilder.setColumns(0);
        gBuilder.setSpacing(96);
        gBuilder.setScrollingDisabled(false, true);
        gBuilder.setRows(1);
        gBuilder.setPosition(0, 50);
        gBuilder.setLayer(1);
        gBuilder.setSize(getWidth(), getHeight());
        gBuilder.setParent(this);
        gBuilder.setGroupName("grid");
        // The group names form the paths that find uses later, e.g. "grid/grLevel12/grLv13" is the
        // tile for level 13 on the second page.
        difficultPages = gBuilder.build();

        ScrollGroupBuilder gBuilder2 = ScrollGroupBuilder.create();
        gBuilder2.setColumns(0);
        gBuilder2.setSpacing(96);
        gBuilder2.setScrollingDisabled(false, true);
        gBuilder2.setRows(1);
        gBuilder2.setPosition(0, 50);
        gBuilder2.setLayer(1);
        gBuilder2.setSize(getWidth(), getHeight());
        gBuilder2.setParent(this);
        gBuilder2.setGroupName("gridEasy");
        // The easy pager is built just like the difficult one, but under "gridEasy", so its tiles
        // live under separate paths.
        easyPages = (HudSelectBox) gBuilder2.build();

        NinePatchPanelBuilder pBuilder2 = NinePatchPanelBuilder.create();
        pBuilder2.setImagePath("btn_back");
        pBuilder2.setPosition(30, 30);
        pBuilder2.setLayer(10);
        pBuilder2.setGroupName("btn_close");
        pBuilder2.setParent(this);
        pBuilder2.build();

        NinePatchPanelBuilder pBuilder3 = NinePatchPanelBuilder.create();
        pBuilder3.setImagePath("ic_continue");
        pBuilder3.setPosition(20, 0);
        pBuilder3.setLayer(9);
        // The same arrow image as btn_next, turned 180 degrees so that it points back.
        pBuilder3.setRotation(180);
        pBuilder3.setGroupName("btn_pre");
        pBuilder3.setParent(this);
        pBuilder3.build();

        NinePatchPanelBuilder pBuilder4 = NinePatchPanelBuilder.create();
        pBuilder4.setImagePath("ic_continue");
        pBuilder4.setPosition(20, 0);
        pBuilder4.setLayer(17);
        pBuilder4.setGroupName("btn_next");
        pBuilder4.setParent(this);
        pBuilder4.build();

        LabelBuilder bBuilder = LabelBuilder.create();
        // Placeholder text only; "show" replaces it with the mode name.
        bBuilder.setText(getBundle().get("easy"));
        bBuilder.setPositionAndLayer(0, 50, 3);
        bBuilder.setGroupName("lb_mode");
        bBuilder.setParent(this);
        bBuilder.build();

        // One page for each levelsPerPage levels, named by the index it starts at: with maxLevel
        // 30 the pages are grLevel0, grLevel12 and grLevel24.
        for (int i = 0; i < Level.maxLevel; i = i + levelsPerPage)
            difficultPages.addItem(buildPage(i, Difficulty.DIFFICULT), "grLevel" + i);
        for (int i = 0; i < Level.maxLevelEasy; i = i + levelsPerPage)
            easyPages.addItem(buildPage(i, Difficulty.EASY), "grLevelEasy" + i);

        // With no fling time, a drag does not coast on; the page position comes from the scrollTo
        // calls in this class.
        difficultPages.setFlingTime(0f);
        // Scroll focus is held only while the pointer is over the pager; act watches for that
        // focus going away in order to snap.
        difficultPages.addListener(new InputListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                // getStage is null while the popup is not on a stage, so the focus change is
                // skipped.
                if (getStage() != null)
                    getStage().setScrollFocus(difficultPages);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (getStage() != null)
                    getStage().setScrollFocus(null);
            }
        });
        easyPages.setFlingTime(0f);
        easyPages.addListener(new InputListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (getStage() != null)
                    getStage().setScrollFocus(easyPages);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (getStage() != null)
                    getStage().setScrollFocus(null);
            }
        });

        // Page dots only mark the page; they take no touch and do not scroll.
        ScrollGroupBuilder dotBuilder = ScrollGroupBuilder.create();
        dotBuilder.setColumns(0);
        dotBuilder.setSpacing(5);
        dotBuilder.setScrollingDisabled(true, true);
        dotBuilder.setRows(1);
        dotBuilder.setTouchable(false);
        dotBuilder.setPosition(0, -400);
        dotBuilder.setLayer(1);
        dotBuilder.setSize(getWidth(), 100);
        dotBuilder.setGroupName("grDot");
        dotBuilder.setParent(this);
        difficultDots = dotBuilder.build();

        // Dot count equals the page count: with maxLevel 30, (30-1)/12 is 2, so dots 1 to 3 are
        // built. Dot names start at 1 while page indexes start at 0.
        for (int i = 0; i <= (Level.maxLevel - 1) / levelsPerPage; i++) {
            StackBuilder dBuilder = StackBuilder.create();
            dBuilder.setSize(35, 35);
            // Each dot stacks a plain ring under a selected ring; only the first page's selected
            // ring starts visible.
            dBuilder.addChildren(
                    ImageBuilder.create().setImagePath("ring_level").setLayer(1).setGroupName("dot"),
                    ImageBuilder.create().setImagePath("ring_level_select").setLayer(1).setGroupName("dot_select").setVisible(i == 0));
            ComposedWidget dot = dBuilder.build();
            difficultDots.addItem(dot, "dot" + (i + 1));
        }

        dotBuilder = ScrollGroupBuilder.create();
        dotBuilder.setColumns(0);
        dotBuilder.setSpacing(5);
        dotBuilder.setScrollingDisabled(true, true);
        dotBuilder.setRows(1);
        dotBuilder.setTouchable(false);
        dotBuilder.setPosition(0, -400);
        dotBuilder.setLayer(1);
        dotBuilder.setSize(getWidth(), 100);
        // Both dot rows share the name "grDot"; the code reaches them through their fields, not by
        // path.
        dotBuilder.setGroupName("grDot");
        dotBuilder.setParent(this);
        easyDots = dotBuilder.build();

        for (int i = 0; i <= (Level.maxLevelEasy - 1) / levelsPerPage; i++) {
            StackBuilder dBuilder = StackBuilder.create();
            dBuilder.setSize(35, 35);
            dBuilder.addChildren(
                    ImageBuilder.create().setImagePath("ring_level").setLayer(1).setGroupName("dot"),
                    ImageBuilder.create().setImagePath("ring_level_select").setLayer(1).setGroupName("dot_select").setVisible(i == 0));
            ComposedWidget dot = dBuilder.build();
            easyDots.addItem(dot, "dot" + (i + 1));
        }

        registerHandlers();
    }

    /**
     * A negative page is ignored. A page past the last one still goes to scrollTo, but the dots
     * stay as they are. Otherwise every selected ring is hidden and the ring for the page is
     * shown, so exactly one dot stays marked.
     */
    private void scrollEasyTo(int page) {
        if (page < 0)
            return;
        // Pages are one popup width wide, so page n starts at x = n * width.
        easyPages.scrollTo(getWidth() * page, 0, getWidth(), 800);

        if (page > (Level.maxLevelEasy - 1) / levelsPerPage)
            return;

        for (int i = 0; i <= (Level.maxLevelEasy - 1) / levelsPerPage; i++)
            easyDots.getItem("dot" + (i + 1) + "/dot_select", Actor.class).setVisible(false);
        easyDots.getItem("dot" + (page + 1) + "/dot_select", Actor.class).setVisible(true);
    }

    /**
     * If the pager is more than half a page from the page holding curLevel, this only schedules a
     * scroll there 0.2 s later and plays nothing. Otherwise the close button, the tiles of that
     * page and every dot grow from scale 0 to 1. Each start is delayed a little more than the last
     * by adding to animDelay, so they appear one after another.
     */
    private void animateDifficultEntrance() {
        // Page of the saved level, e.g. curLevel 13 gives (13-1)/12 = 1.
        final int page = (GameApplication.getSession().level.curLevel - 1) / levelsPerPage;
        // scrollX divided by width is the page position as a fraction, e.g. 1080 / 720 = 1.5 when
        // halfway between pages 1 and 2.
        if (Math.abs(difficultPages.getScrollX() / getWidth() - page) > 0.5f) {
            addAction(Actions.delay(0.2f, Actions.run(() -> scrollDifficultTo(page))));
            return;
        }

        Actor a = find("btn_close", Actor.class);
        a.setScale(0f);
        a.addAction(Actions.delay(animDelay += 0.05f, Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut)));

        for (int i = 1; i <= levelsPerPage; i++) {
            // Level numbers on this page; the loop stops after maxLevel, so with a max of 30 the
            // last page animates only levels 25 to 30.
            int level = page * levelsPerPage + i;
            if (level > Level.maxLevel)
                break;
            a = find("grid/grLevel" + (page * levelsPerPage) + "/grLv" + level, Actor.class);
            a.setScale(0f);
            a.addAction(Actions.delay(animDelay += 0.04f, Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut)));
        }

        // If the saved level lies past the last page, the dots are not animated.
        if (page > (Level.maxLevel - 1) / levelsPerPage)
            return;

        for (int i = 0; i <= (Level.maxLevel - 1) / levelsPerPage; i++) {
            a = difficultDots.getItem("dot" + (i + 1), Actor.class);
            a.setScale(0f);
            a.addAction(Actions.delay(animDelay += 0.04f, Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut)));
        }
    }

    /**
     * Same steps as animateDifficultEntrance, but with curLevelEasy, maxLevelEasy, the easy pager
     * and the "gridEasy/grLevelEasy" paths.
     */
    private void animateEasyEntrance() {
        final int page = (GameApplication.getSession().level.curLevelEasy - 1) / levelsPerPage;
        if (Math.abs(easyPages.getScrollX() / getWidth() - page) > 0.5f) {
            addAction(Actions.delay(0.2f, Actions.run(() -> scrollEasyTo(page))));
            return;
        }

        Actor a = find("btn_close", Actor.class);
        a.setScale(0f);
        a.addAction(Actions.delay(animDelay += 0.05f, Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut)));

        for (int i = 1; i <= levelsPerPage; i++) {
            int level = page * levelsPerPage + i;
            if (level > Level.maxLevelEasy)
                break;
            a = find("gridEasy/grLevelEasy" + (page * levelsPerPage) + "/grLv" + level, Actor.class);
            a.setScale(0f);
            a.addAction(Actions.delay(animDelay += 0.04f, Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut)));
        }

        if (page > (Level.maxLevelEasy - 1) / levelsPerPage)
            return;

        for (int i = 0; i <= (Level.maxLevelEasy - 1) / levelsPerPage; i++) {
            a = easyDots.getItem("dot" + (i + 1), Actor.class);
            a.setScale(0f);
            a.addAction(Actions.delay(animDelay += 0.04f, Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut)));
        }
    }

    /**
     * Same as scrollEasyTo, for the difficult pager and dots: negative pages are ignored and pages
     * past the last scroll without moving the dots.
     */
    private void scrollDifficultTo(int page) {
        if (page < 0)
            return;
        difficultPages.scrollTo(getWidth() * page, 0, getWidth(), 800);

        if (page > (Level.maxLevel - 1) / levelsPerPage)
            return;

        for (int i = 0; i <= (Level.maxLevel - 1) / levelsPerPage; i++)
            difficultDots.getItem("dot" + (i + 1) + "/dot_select", Actor.class).setVisible(false);
        difficultDots.getItem("dot" + (page + 1) + "/dot_select", Actor.class).setVisible(true);
    }

    @Override
    public void onAction(Actor actor, String method, int param, Object data) {
        switch (method) {
            case "locale_change":
                reloadBundle();
                break;
            case "show":
                System.out.println("game mode: " + data);
                mode = (Difficulty) data;
                boolean isEasy = mode.equals(Difficulty.EASY);
                // Only the chosen mode's pager and dots stay visible; the other pair stays built
                // but hidden.
                difficultPages.setVisible(!isEasy);
                difficultDots.setVisible(!isEasy);
                easyPages.setVisible(isEasy);
                easyDots.setVisible(isEasy);
                if (isEasy)
                    find("lb_mode", Label.class).setText(getBundle().get("mode") + ": " + getBundle().get("easy"));
                else
                    find("lb_mode", Label.class).setText(getBundle().get("mode") + ": " + getBundle().get("difficult"));
                setX(0f);
                GameApplication.getHud().addToLayer(this, Align.center);
                // reset runs after the popup is on the HUD, so the entrance animation plays for
                // the mode just chosen.
                reset();
                break;
            case "btn_next":
                if (mode.equals(Difficulty.DIFFICULT))
                    scrollDifficultTo((int) ((difficultPages.getScrollX() + getWidth() / 2) / getWidth()) + 1);
                else
                    scrollEasyTo((int) ((easyPages.getScrollX() + getWidth() / 2) / getWidth()) + 1);
                break;
            case "btn_pre":
                if (mode.equals(Difficulty.DIFFICULT))
                    scrollDifficultTo((int) ((difficultPages.getScrollX() + getWidth() / 2) / getWidth()) - 1);
                else
                    scrollEasyTo((int) ((easyPages.getScrollX() + getWidth() / 2) / getWidth()) - 1);
                break;
            case "selectLevel":
                mode = (Difficulty) data;
                // A level above the saved progress for its mode is locked, so the click is
                // ignored; levels up to and including the saved one can be played.
                if (mode.equals(Difficulty.DIFFICULT) && GameApplication.getSession().level.curLevel < param
                        || mode.equals(Difficulty.EASY) && GameApplication.getSession().level.curLevelEasy < param)
                    return;
                SoundPlayer.play("click.mp3");
                // The chosen level and difficulty are handed over through LevelScene's static
                // fields before the play screen is shown.
                LevelScene.currentLevel = param;
                LevelScene.difficulty = mode;
                GameApplication.getGameScreen().setScreen(GameApplication.getPlayScreen());
                hidePopup();
                break;
            case "hide":
                SoundPlayer.play("click.mp3");
                hidePopup();
                // Closing returns to the home popup by dispatching "actionShow" to the home
                // handler.
                GameApplication.getHud().dispatch("homeHandler", "actionShow", 0, null);
                break;
            case "unlock":
                // only a level at or beyond the current progress needs its board refreshed
                if (data.equals(Difficulty.EASY) && param < GameApplication.getSession().level.curLevelEasy
                        || data.equals(Difficulty.DIFFICULT) && param < GameApplication.getSession().level.curLevel)
                    return;
                // Start index of the page holding the level: param 25 gives (24/12)*12 = 24, so
                // the page path is "grLevel24".
                int page = (param - 1) / levelsPerPage * levelsPerPage;
                ComposedWidget c;
                if (data.equals(Difficulty.DIFFICULT))
                    c = find("grid/grLevel" + page + "/grLv" + param, ComposedWidget.class);
                else
                    c = find("gridEasy/grLevelEasy" + page + "/grLv" + param, ComposedWidget.class);

                // A level outside the built pages has no tile, and nothing changes.
                if (c == null)
                    return;
                // Switches the tile to the unlocked look: the plain board image, with its level
                // number shown.
                c.find("icon", Image.class).setDrawable(new TextureRegionDrawable(GameApplication.getScreenManager().getRegion("ui", "board_level")));
                c.find("lb_level", Actor.class).setVisible(true);
                break;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // snap to the nearest page once the pager loses scroll focus
        if (mode.equals(Difficulty.DIFFICULT)) {
            if (difficultWasFocused && !difficultPages.hasScrollFocus())
                scrollDifficultTo((int) ((difficultPages.getScrollX() + getWidth() / 2) / getWidth()));

            // Stored after the check, so the snap happens once on the frame where focus changes
            // from held to lost, and not on every frame after.
            difficultWasFocused = difficultPages.hasScrollFocus();
        } else if (mode.equals(Difficulty.EASY)) {
            if (easyWasFocused && !easyPages.hasScrollFocus())
                scrollEasyTo((int) ((easyPages.getScrollX() + getWidth() / 2) / getWidth()));

            easyWasFocused = easyPages.hasScrollFocus();
        }
    }

    @Override
    public void reset() {
        super.reset();

        if (mode.equals(Difficulty.DIFFICULT))
            animateDifficultEntrance();
        else
            animateEasyEntrance();
    }

    /**
     * Registers this popup as group "level" and handler "levelHandler". Each bindClick maps a
     * widget path to an onAction call with the given method, param and data.
     */
    void registerHandlers() {
        GameApplication.getHud().registerGroup("level", this);
        GameApplication.getHud().registerHandler("levelHandler", this);
        GameApplication.getHud().bindClick("level/btn_close", "levelHandler", "hide", 0, null);
        GameApplication.getHud().bindClick("level/btn_next", "levelHandler", "btn_next", 0, null);
        GameApplication.getHud().bindClick("level/btn_pre", "levelHandler", "btn_pre", 0, null);

        // Runs over the pages of the larger of the two modes. A level is bound only in the modes
        // that have it, with its number as param and its mode as data, both read by "selectLevel".
        for (int j = 0; j < Level.maxLevel || j < Level.maxLevelEasy; j = j + levelsPerPage)
            for (int i = 1; i <= levelsPerPage; i++) {
                int level = j + i;
                if (level <= Level.maxLevel) {
                    String btnName = "level/grid/grLevel" + j + "/grLv" + level;
                    GameApplication.getHud().bindClick(btnName, "levelHandler", "selectLevel", level, Difficulty.DIFFICULT);
                }

                if (level <= Level.maxLevelEasy) {
                    String btnName = "level/gridEasy/grLevelEasy" + j + "/grLv" + level;
                    GameApplication.getHud().bindClick(btnName, "levelHandler", "selectLevel", level, Difficulty.EASY);
                }
            }
    }

    /**
     * Builds one page of levelsPerPage tiles starting after begin, in a three-column group. Each
     * tile is a stack named grLv<level> with an "icon" image and an "lb_level" number label.
     * Locked tiles show the locked board and hide the number. Slots past the mode's last level are
     * still built but hidden: with begin 24 and a max of 30, tiles 31 to 36 are hidden.
     */
    Actor buildPage(int begin, Difficulty mode) {
        ScrollGroupBuilder gBuilder = ScrollGroupBuilder.create();
        gBuilder.setColumns(3);
        gBuilder.setSpacing(20);
        gBuilder.setScrollingDisabled(false, true);
        gBuilder.setRows(1);
        gBuilder.setPosition(0, 0);
        gBuilder.setSize(100, 100);
        gBuilder.setLayer(2);
        gBuilder.setParent(this);
        HudSelectBox group = gBuilder.build();

        for (int i = 1; i <= levelsPerPage; i++) {
            int level = begin + i;
            boolean locked;
            boolean visible;
            if (mode.equals(Difficulty.DIFFICULT)) {
                // Same lock rule that "selectLevel" uses to ignore clicks.
                locked = level > GameApplication.getSession().level.curLevel;
                visible = level <= Level.maxLevel;
            } else {
                locked = level > GameApplication.getSession().level.curLevelEasy;
                visible = level <= Level.maxLevelEasy;
            }

            StackBuilder sBuilder = StackBuilder.create();
            sBuilder.setSize(136, 131);
            sBuilder.setLayer(3);
            sBuilder.setGroupName("grLv" + level);
            sBuilder.addChildren(
                    ImageBuilder.create().setImagePath(locked ? "board_level_locked" : "board_level").setPosition(0, 0).setLayer(5)
                            .setGroupName("icon"),
                    LabelBuilder.create().setText(level + "").setFontName("font_normal").setFontScale(level < 100 ? 1.1f : 1f)
                            .setPosition(0, 0)
                            .setLayer(1).setGroupName("lb_level").setVisible(!locked));
            ComposedWidget ctrl = sBuilder.build();
            ctrl.setVisible(visible);
            group.addItem(ctrl, "grLv" + level);
        }
        return group;
    }
}
