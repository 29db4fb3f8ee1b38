/*
 * Base for screens driven by GameBase: only enter is required, the other hooks do nothing by
 * default, and as an InputAdapter every input callback returns false unless overridden. setScreen
 * works only while the running application listener is a GameBase, since it casts to it.
 */
package com.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;

/**
 * A screen of the game. GameBase calls enter() and then show() each time the screen becomes
 * current, hide() when another takes its place, and render() every frame before the stage is
 * drawn. Keys and touches the stage leaves unhandled reach the current screen.
 */
public abstract class GameScreen extends InputAdapter {

    /** Builds or refreshes the screen's content; runs on every switch to this screen. */
    public abstract void enter();

    public void show() {
    }

    public void hide() {
    }

    public void render() {
    }

    public void resize(int width, int height) {
    }

    public void dispose() {
    }

    /** Makes the given screen the current one. */
    public void setScreen(GameScreen screen) {
        ((GameBase) Gdx.app.getApplicationListener()).setCurrentScreen(screen);
    }
}
