/*
 * Static holder of the stage that the rest of the game draws into. setup must run once, before any
 * other method: it creates the Stage, one Group per Layer in enum order so later layers draw on
 * top, and the InputMultiplexer registered with libGDX.
 */
package com.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * The virtual screen: its design size, the one Stage with a group per Layer, and the input
 * processor that feeds the stage first and then the current screen.
 */
public class ScreenSize {
    private static float width;
    private static float height;
    private static Stage stage;
    private static Group[] layers;
    private static InputMultiplexer input;

    /**
     * The world is at least width x height; it may extend up to maxWidth x maxHeight to fill other
     * aspect ratios, where 0 means without limit.
     */
    public static void setup(float width, float height, float maxWidth, float maxHeight) {
        ScreenSize.width = width;
        ScreenSize.height = height;
        // ExtendViewport keeps the width x height area fully visible and widens the world on one
        // axis, up to the maximum, instead of showing bars.
        stage = new Stage(new ExtendViewport(width, height, maxWidth, maxHeight));
        layers = new Group[Layer.values().length];
        for (int i = 0; i < layers.length; i++) {
            layers[i] = new Group();
            stage.addActor(layers[i]);
        }
        input = new InputMultiplexer(stage);
        // Replaces any input processor set before.
        Gdx.input.setInputProcessor(input);
    }

    public static float getWidth() {
        return width;
    }

    public static float getHeight() {
        return height;
    }

    public static Stage getStage() {
        return stage;
    }

    /** Holds the stage and, after it, the current screen (GameBase swaps that one in). */
    public static InputMultiplexer getInputProcessor() {
        return input;
    }

    /** Adds the actor on top of the layer; an actor already there stays where it is. */
    public static void addToLayer(Layer layer, Actor actor) {
        layers[layer.ordinal()].addActor(actor);
    }

    /** Makes the actor fill the screen and the only content of the mode's layer. */
    public static void apply(ScreenMode mode, Actor actor) {
        // Uses the design size, not the extended world, e.g. a 720x1280 design extended to
        // 800x1280 on a wider display still gives a 720x1280 actor.
        actor.setSize(width, height);
        // Clearing first removes the previous screen's root from the stage when the next one is
        // applied.
        layers[mode.layer.ordinal()].clearChildren();
        addToLayer(mode.layer, actor);
    }
}
