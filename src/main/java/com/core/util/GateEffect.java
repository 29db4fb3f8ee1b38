/*
 * Masks a group's children to a rectangle with a scissor: draw applies the group transform,
 * flushes, clips, draws the children and flushes again before ending the clip.
 */
package com.core.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group whose children are drawn only inside its clip bounds (in the group's own coordinates),
 * so they vanish as they pass an edge.
 */
public class GateEffect extends Group {
    private final Rectangle clip = new Rectangle();

    public void setClipBounds(float x, float y, float width, float height) {
        clip.set(x, y, width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isTransform())
            applyTransform(batch, computeTransform());
        // Flushes what was batched before, so earlier actors are not cut by this clip.
        batch.flush();
        // clipBegin returns false for an area that is empty or falls outside the current scissor,
        // and then no child is drawn.
        if (clipBegin(clip.x, clip.y, clip.width, clip.height)) {
            drawChildren(batch, parentAlpha);
            // Children must reach the GPU while the scissor is still set.
            batch.flush();
            clipEnd();
        }
        if (isTransform())
            resetTransform(batch);
    }
}
