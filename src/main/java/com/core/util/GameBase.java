/*
 * Drives the application frame by frame: each render clears to black, lets the current screen
 * draw, then advances and draws the shared stage on top. Screen switches go through
 * setCurrentScreen, which also moves screens in and out of the input multiplexer behind the stage,
 * so the stage sees input first.
 */
package com.core.util;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Runs the current GameScreen and ScreenSize's stage. Subclasses set up ScreenSize in create()
 * before the first screen is set.
 */
public abstract class GameBase implements ApplicationListener {
    private GameScreen currentScreen;

    public GameScreen getCurrentScreen() {
        return currentScreen;
    }

    /** Hides the current screen, then enters and shows the new one and routes input to it. */
    public void setCurrentScreen(GameScreen screen) {
        // hide runs before the old screen loses input; on the first switch there is no old screen.
        if (currentScreen != null) {
            currentScreen.hide();
            ScreenSize.getInputProcessor().removeProcessor(currentScreen);
        }
        currentScreen = screen;
        // The screen must not be null; it is added after the stage, so it only gets events the
        // stage leaves unhandled.
        ScreenSize.getInputProcessor().addProcessor(screen);
        screen.enter();
        screen.show();
    }

    @Override
    public void render() {
        ScreenUtils.clear(0, 0, 0, 1);
        if (currentScreen != null)
            currentScreen.render();
        Stage stage = ScreenSize.getStage();
        stage.act(Gdx.graphics.getDeltaTime());
        stage.getViewport().apply();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // true re-centres the camera, so the design area stays in the middle of the window.
        ScreenSize.getStage().getViewport().update(width, height, true);
        if (currentScreen != null)
            currentScreen.resize(width, height);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Only the current screen is disposed; screens switched away earlier were only hidden.
        if (currentScreen != null)
            currentScreen.dispose();
        ScreenSize.getStage().dispose();
    }
}
