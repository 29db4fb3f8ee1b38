/*
 * Reuses HudWidget's progress and animation and replaces only how the revealed part is cut and
 * placed.
 */
package com.core.utils.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A HudWidget whose unlocked image is revealed from the bottom up.
 */
public class AnimatedSlider extends HudWidget {

    public AnimatedSlider(TextureRegion locked, TextureRegion unlocked, float minValue, float maxValue) {
        super(locked, unlocked, minValue, maxValue);
    }

    @Override
    void drawRevealed(Batch batch, float share) {
        // E.g. a 64-pixel-high image at share 0.25 gives h = 16, taken from region y 48 and drawn
        // over the bottom quarter of the actor.
        int h = (int) (unlocked.getRegionHeight() * share);
        // Region y runs down from the top, so the bottom rows start at height - h.
        part.setRegion(unlocked, 0, unlocked.getRegionHeight() - h, unlocked.getRegionWidth(), h);
        drawRegion(batch, part, 0, 0, getWidth(), getHeight() * share);
    }
}
