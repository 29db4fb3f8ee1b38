/*
 * Builds a scene2d Image from one of three sources that build() checks in turn: a theme drawable
 * named by imagePath, a nine-patch, or a colored overlay made by GUtils, with an empty Image when
 * none is set. Each source setter clears the sources that build() checks before it, so the source
 * set last wins.
 */
package com.core.utils.hud.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.core.util.GUtils;

public class ImageBuilder extends ActorBuilder<Image> {
    private NinePatch patch;
    private Color overlayColor;
    private float overlayAlpha;
    public String imagePath;

    public static ImageBuilder create(){
        return new ImageBuilder();
    }

    public ImageBuilder(){
        super();
    }

    @Override
    public Image build(){
        Image result;
        if (imagePath != null){
            result = new Image(theme.getDrawable(imagePath));
            // A zero width or height keeps the drawable's own size on that axis; only nonzero
            // values replace it.
            if (width != 0)
                result.setWidth(width);
            if (height != 0)
                result.setHeight(height);
        }
        else{
            if (patch != null){
                result = new Image(patch);
                // The nine-patch is sized to width and height as given, and both are 0 when unset.
                result.setSize(width, height);
            }
            else{
                if (overlayColor != null){
                    result = GUtils.createOverlay(overlayColor, width, height, overlayAlpha);
                }
                else
                    result = new Image();
            }
        }

        applyTo(result);
        return result;
    }

    public ImageBuilder setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public ImageBuilder setPatch(String text, int l, int r, int t, int b){
        this.patch = theme.getNinePatch(text, l, r, t, b);
        // Cleared because build() checks imagePath before the patch.
        this.imagePath = null;

        return this;
    }

    public ImageBuilder setOverlay(String color, float alpha){
        // Color.valueOf takes a hex string, and clearing the other two sources lets the overlay
        // win in build().
        this.overlayColor = Color.valueOf(color);
        this.overlayAlpha = alpha;

        imagePath = null;
        patch = null;

        return this;
    }



}
