/*
 * Draws a progress bar from two images: the locked one always in full, the unlocked one cut to the
 * shown share. Values go through setValue or setProgress into progress; act moves shown toward it
 * each frame and draw uses shown, so an unanimated change appears at the next draw.
 */
package com.core.utils.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Shows the locked image and, over it, the part of the unlocked image that the progress (0 to
 * 100) reveals, from the left. An animated change fills at 100 per second.
 */
public class HudWidget extends Actor {
    final TextureRegion locked;
    final TextureRegion unlocked;
    final TextureRegion part = new TextureRegion();
    final float minValue;
    final float maxValue;
    /**
     * 0 leaves values unrounded.
     */
    float stepSize;
    float progress;
    /**
     * The progress currently drawn, 0 to 100, trailing progress while animating.
     */
    float shown;

    public HudWidget(TextureRegion locked, TextureRegion unlocked, float minValue, float maxValue) {
        this.locked = locked;
        this.unlocked = unlocked;
        this.minValue = minValue;
        this.maxValue = maxValue;
        setSize(locked.getRegionWidth(), locked.getRegionHeight());
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    /**
     * The value is rounded to the step size and taken as a share of the range; without a range it
     * is the progress itself.
     */
    public void setValue(float value, boolean animate) {
        // E.g. range 0 to 50, step 5, value 12: rounded to 10, giving progress 10 * 100 / 50 = 20.
        if (stepSize > 0)
            value = Math.round(value / stepSize) * stepSize;
        setProgress(maxValue > minValue ? (value - minValue) * 100 / (maxValue - minValue) : value, animate);
    }

    public void setProgress(float progress, boolean animate) {
        // Clamping keeps the share passed to drawRevealed within 0 to 1.
        this.progress = MathUtils.clamp(progress, 0, 100);
        if (!animate)
            shown = this.progress;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // At 100 per second a 60 fps frame moves about 1.7, so going from 0 to 50 takes half a
        // second; min and max stop it exactly on the target.
        if (shown < progress)
            shown = Math.min(progress, shown + 100 * delta);
        else
            shown = Math.max(progress, shown - 100 * delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        // Tints both images with the actor colour and the parent's alpha.
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        drawRegion(batch, locked, 0, 0, getWidth(), getHeight());
        drawRevealed(batch, shown / 100);
    }

    void drawRevealed(Batch batch, float share) {
        // Truncated to whole pixels, e.g. width 200 at share 0.333 gives 66.
        int w = (int) (unlocked.getRegionWidth() * share);
        part.setRegion(unlocked, 0, 0, w, unlocked.getRegionHeight());
        drawRegion(batch, part, 0, 0, getWidth() * share, getHeight());
    }

    /**
     * Draws the region over the given local area, with this actor's origin, scale and rotation.
     */
    void drawRegion(Batch batch, TextureRegion region, float x, float y, float width, float height) {
        // Origin minus the offset keeps rotation and scale about the actor's origin even for a
        // part drawn at an offset.
        batch.draw(region, getX() + x, getY() + y, getOriginX() - x, getOriginY() - y, width, height,
                getScaleX(), getScaleY(), getRotation());
    }
}
