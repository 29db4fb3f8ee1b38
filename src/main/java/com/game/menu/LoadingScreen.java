/*
 * Shows a loading screen with a logo and a growing nine-patch bar, and drives asset loading one
 * step per frame before switching to another screen. enter() builds the widget tree, start() arms
 * the main routine and stamps startTime, and render() then advances the current routine and
 * resizes the bar. The bar width blends the loader's reported fraction with the time passed since
 * start().
 */
package com.game.menu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.core.util.GameScreen;
import com.core.util.Layer;
import com.core.util.ScreenSize;
import com.core.util.SoundPlayer;
import com.core.utils.hud.ComposedWidget;
import com.core.utils.hud.widget.ImageBuilder;
import com.game.GameApplication;

import scene.particle.EffectFactory;

public class LoadingScreen extends GameScreen {
    /**
     * Root widget, created anew on each enter() and added to the UI layer; buildUi attaches the
     * overlay, logo and bar to it.
     */
    ComposedWidget stage;
    Image progressBar;
    /**
     * Set in buildUi, so bar sizing in render depends on enter() having run first.
     */
    float barMaxWidth;

    float progress;
    /**
     * Minimum wait in ms after queuing loads (step 2), and also the span over which the time share
     * of the bar fills.
     */
    float durationMs = 500;
    /**
     * Stamped by start(); both the step 2 wait and the bar's time share measure from it.
     */
    long startTime;
    /**
     * state picks the per-frame routine in render(): 1 runs the full load ending in the lobby, 2
     * runs the short wait ending in the play screen. step is the stage within that routine.
     */
    int state = -1;
    int step = 0;

    /**
     * Queues each sound effect through the screen manager, then asks SoundPlayer to play the
     * theme.
     */
    private void loadSounds() {
        GameApplication.getScreenManager().loadSound("click.mp3");
        GameApplication.getScreenManager().loadSound("collectGems.mp3");
        GameApplication.getScreenManager().loadSound("eat.mp3");
        GameApplication.getScreenManager().loadSound("fall.mp3");
        GameApplication.getScreenManager().loadSound("popup_lose.mp3");
        GameApplication.getScreenManager().loadSound("bonus.mp3");
        GameApplication.getScreenManager().loadSound("flyCoin.mp3");
        GameApplication.getScreenManager().loadSound("portal.mp3");
        GameApplication.getScreenManager().loadSound("score.mp3");
        GameApplication.getScreenManager().loadSound("hit.mp3");
        GameApplication.getScreenManager().loadSound("victory.mp3");
        GameApplication.getScreenManager().loadSound("reward_get.mp3");
        GameApplication.getScreenManager().loadSound("moving.mp3");
        SoundPlayer.playMusic("theme.mp3");
    }

    /**
     * Runs once per frame while state is 1. Step 1 queues every load in one frame, step 2 holds
     * until durationMs has passed, step 3 polls until the loader reports loaded, and step 4
     * switches to the lobby. Step 4 never increments, so it repeats on any further frame this
     * screen renders.
     */
    private void updateStepLogic() {
        switch (step) {
            case 1:
                loadSounds();
                createParticles();
                GameApplication.getScreenManager().loadAtlas("ui");
                GameApplication.getScreenManager().preload("gift");
                GameApplication.getScreenManager().preload("worm");
                step++;
                break;
            case 2:
                if (System.currentTimeMillis() - startTime >= durationMs) {
                    step++;
                }
                break;
            case 3:
                // Polling comes before the isLoaded check, so each frame advances loading and then
                // tests it.
                GameApplication.getScreenManager().poll();
                if (GameApplication.getScreenManager().isLoaded()) {
                    step++;
                }
                break;
            case 4:
                setScreen(GameApplication.getLobbyScreen());
                break;
        }

    }

    /**
     * Short path: one idle frame, then poll until loaded and switch to the play screen.
     */
    private void updateWaitStep() {
        switch (step) {
            case 1:
                step++;
                break;
            case 2:
                GameApplication.getScreenManager().poll();
                if (GameApplication.getScreenManager().isLoaded()) {
                    setScreen(GameApplication.getPlayScreen());
                    step++;
                }
                break;
        }
    }

    /**
     * The loader's share is squeezed to the first 5% in states 1 and 2. Only a loader fraction of
     * 1 (1 * 0.05 = 0.05) adds the time share, up to 90%. For example, 250 ms after start() gives
     * 0.05 + 0.5 * 0.9 = 0.5, which is 325 px. The most reached is 0.95, or 617.5 px.
     */
    private void updateProgressBar() {
        progress = GameApplication.getScreenManager().getLoader().getProgress();
        if (state == 1 || state == 2) {
            progress *= 0.05f;
            if (progress >= 0.05f) {
                long elapsed = System.currentTimeMillis() - startTime;
                // Caps elapsed at durationMs, so norm stays at or below 1.
                float timeNorm = elapsed > durationMs ? (long) durationMs : elapsed;
                float norm = timeNorm / durationMs;
                progress += norm * 0.9f;
            }
        }
        // A loader at 50% in state 1 gives 0.025 * 650 = 16.25 px, which is raised to the 152 px
        // floor.
        float width = MathUtils.clamp(progress * barMaxWidth, 152, barMaxWidth);
        progressBar.setWidth(width);
    }

    /**
     * Builds one EffectFactory per effect name, each with "particle" and the same numeric
     * arguments; the instances are not kept here.
     */
    private void createParticles() {
        new EffectFactory("rain", "particle", 1, 3);
        new EffectFactory("thunder_strike", "particle", 1, 3);
        new EffectFactory("money_tick", "particle", 1, 3);
        new EffectFactory("EFF_FARM_EVENT.p", "particle", 1, 3);
        new EffectFactory("EFF_VEG_APERTURE01.p", "particle", 1, 3);
    }

    /**
     * Lays out a full-screen tinted overlay, a logo 100 px above center, and the bar at x 50, 200
     * px below center. The NinePatch borders are 51 left, 64 right and 20 top and bottom, so
     * widening the bar stretches only its middle.
     */
    void buildUi() {
        ImageBuilder builder = ImageBuilder.create();
        builder.setOverlay("75BDF9", 1.0F);
        builder.setSize(ScreenSize.getWidth(), ScreenSize.getHeight());
        builder.setPosition(0, 0);
        builder.setLayer(1);
        builder.setParent(stage);
        builder.build();
        Image logo = new Image(new Texture("loading/logo.png"));
        stage.addActor(logo);
        logo.setPosition(stage.getX(Align.center), stage.getY(Align.center) + 100, Align.center);

        barMaxWidth = 650;

        progressBar = new Image(new NinePatch(new Texture("loading/loading.png"), 51, 64, 20, 20));

        progressBar.setPosition(50, stage.getY(Align.center) - 200);
        stage.addActor(progressBar);

    }

    @Override
    public void resize(int width, int height) {
        // The platform is flushed before the base class handles the new size.
        GameApplication.getPlatform().flush();
        super.resize(width, height);
    }

    @Override
    public void render() {
        // Before start(), state is -1 and matches no case, so only the bar is updated; that call
        // needs the widgets built by enter().
        switch (state) {
            case 1:
                updateStepLogic();
                break;
            case 2:
                updateWaitStep();
                break;
        }
        updateProgressBar();
    }

    @Override
    public void enter() {
        stage = new ComposedWidget(ScreenSize.getWidth(), ScreenSize.getHeight());
        ScreenSize.addToLayer(Layer.ui, stage);
        buildUi();
    }

    /**
     * Starts the main routine at its first step and sets the reference time for the wait and the
     * bar.
     */
    public void start() {
        step = 1;
        state = 1;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void dispose() {

    }

}
