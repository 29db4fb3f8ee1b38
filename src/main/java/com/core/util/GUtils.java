/*
 * Builds flat-coloured Image overlays that all share one white one-pixel texture, created on first
 * use.
 */
package com.core.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class GUtils {
    private static Texture white;

    /**
     * A plain rectangle of the given colour and alpha, drawn from one white pixel. The alpha is in
     * the drawable's tint, so fading the image in brings it back to that alpha, not to opaque.
     */
    public static Image createOverlay(Color color, float width, float height, float alpha) {
        // The texture is made once and reused by every later overlay; the pixmap is only needed to
        // fill it, so it is disposed right after.
        if (white == null) {
            Pixmap pixel = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixel.setColor(Color.WHITE);
            pixel.fill();
            white = new Texture(pixel);
            pixel.dispose();
        }
        // Only r, g and b are taken from color; its own alpha is replaced by the alpha argument.
        Image overlay = new Image(new TextureRegionDrawable(white).tint(new Color(color.r, color.g, color.b, alpha)));
        overlay.setSize(width, height);
        return overlay;
    }
}
